/*
 * Drives the paste tab against a local backend: a link is checked, its thumbnail appears, and the
 * download button opens the quality sheet with the reply's formats. It also covers unsupported and
 * unreadable links, the clipboard and shared-text paths, a reply the app cannot read, and a reply
 * that arrives after the tab was left.
 */
package com.evmevex.fullhdviddownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evmevex.fullhdviddownloader.activities.MainActivity;
import com.sun.net.httpserver.HttpsServer;

import backend.BackendServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

@RunWith(RobolectricTestRunner.class)
public class PasteUrlFragmentTest {

    /**
     * The page's tags give the title "A clip", a 1500-byte image and a 3072-byte video of height
     * 720.
     */
    private static String pageWithTwoFormats(String path) throws Exception {
        return TestApp.page(path, "og:title", "A clip",
                "og:image", TestApp.serve("/media/thumb.png", new byte[1500]),
                "og:video", TestApp.serve("/media/clip.mp4", new byte[3072]), "og:video:height", "720");
    }

    /**
     * True only when the image holds a drawable and its layout is visible, which shows that the
     * check finished and loaded the thumbnail.
     */
    private static boolean thumbnailShown(MainActivity activity) {
        return ((ImageView) activity.findViewById(R.id.imageViewContentImage)).getDrawable() != null
                && activity.findViewById(R.id.container_content_image_layout).getVisibility() == View.VISIBLE;
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showChecksASupportedLinkAndOffersItsFormats() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        TestApp.check(activity, pageWithTwoFormats("/facebook.com/videos/1"));
        TestApp.waitUntil(() -> thumbnailShown(activity));

        TestApp.tap(activity.findViewById(R.id.imgDownload));
        View sheet = dialog(activity, "QualityDialogFragment").requireView();
        assertEquals("A clip", text(sheet, R.id.textViewTitle));
        // The image is labelled by its type and the video by its height with a p, so 720 gives
        // "720p".
        assertEquals("jpg", text(sheet, R.id.txtQuality1));
        // Sizes are shown in KB with one decimal: 1500 / 1024 = 1.46 gives "1.5 KB", and 3072 /
        // 1024 gives "3.0 KB".
        assertEquals("1.5 KB", text(sheet, R.id.txtVidSize1));
        assertEquals("720p", text(sheet, R.id.txtQuality2));
        assertEquals("3.0 KB", text(sheet, R.id.txtVidSize2));
    }

    @Test
    public void otherLinksOpenTheUnsupportedSheetAndUnreadableOnesAToast() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        // This host is not a supported one, so the unsupported sheet opens instead.
        TestApp.check(activity, "https://example.org/videos/1");
        DialogFragment unsupported = dialog(activity, "UnsupportedLinkFragment");
        assertTrue(unsupported.getDialog().isShowing());
        TestApp.tap(unsupported.requireView().findViewById(R.id.close));
        assertNull(unsupported.getDialog());

        // A supported host whose page cannot be read gives a toast and no unsupported sheet.
        TestApp.check(activity, TestApp.link("/vimeo.com/gone"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is some issue"));
        assertNull(dialog(activity, "UnsupportedLinkFragment"));
    }

    @Test
    public void pasteChecksTheClipboardsLink() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        TestApp.tap(activity.findViewById(R.id.btndl));
        assertEquals("Empty clipboard!", ShadowToast.getTextOfLatestToast());

        String link = pageWithTwoFormats("/instagram.com/p/2");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip wraps the link in other words, and only the link itself must land in the text
        // field.
        clipboard.setPrimaryClip(ClipData.newPlainText("shared", "Look at " + link + " now"));
        TestApp.tap(activity.findViewById(R.id.btndl));
        assertEquals(link, ((EditText) activity.findViewById(R.id.webobo)).getText().toString());
        TestApp.waitForCheck();
        TestApp.waitUntil(() -> thumbnailShown(activity));
    }

    @Test
    public void aSharedLinkIsCheckedOnce() throws Exception {
        String link = pageWithTwoFormats("/tiktok.com/v/3");
        // The shared text arrives as the "url" extra with words before the link. The field must
        // hold just the link, and the check starts without a tap.
        MainActivity activity = TestApp.launch(new Intent().putExtra("url", "Watch this: " + link));
        assertEquals(link, ((EditText) activity.findViewById(R.id.webobo)).getText().toString());
        TestApp.waitForCheck();
        TestApp.waitUntil(() -> thumbnailShown(activity));

        // After the first check has settled, running onResume again must not show a new dialog, so
        // the shared link is not checked twice.
        TestApp.idle(1000);
        activity.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theReplyKeepsOnlyUsableFormatsWithDecodedUrls() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        // Both video tags are unusable, one empty and one "null", so only the image remains as a
        // format.
        TestApp.check(activity, TestApp.page("/reddit.com/r/4", "og:video", "", "og:video", "null",
                "og:image", TestApp.serve("/media/thumb.png?size=2&fit=1", new byte[1024]).replace("&", "&amp;")));
        TestApp.waitUntil(() -> thumbnailShown(activity));
        TestApp.tap(activity.findViewById(R.id.imgDownload));
        DialogFragment sheet = dialog(activity, "QualityDialogFragment");
        assertEquals("jpg", text(sheet.requireView(), R.id.txtQuality1));
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.layout_quality2).getVisibility());
        TestApp.tap(sheet.requireView().findViewById(R.id.cancel));
        assertNull(dialog(activity, "QualityDialogFragment"));

        // The backend's action handler is swapped for one that answers with plain HTML instead of
        // the expected reply.
        HttpsServer backend = BackendServer.start();
        backend.removeContext("/system/action.php");
        backend.createContext("/system/action.php", exchange -> {
            byte[] page = "<html>Busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        try {
            TestApp.check(activity, "https://reddit.com/r/5");
        } finally {
            backend.removeContext("/system/action.php");
            backend.createContext("/system/action.php", BackendServer::answer);
        }
        TestApp.tap(activity.findViewById(R.id.imgDownload));
        // After the unreadable reply no quality sheet opens, so the earlier link's formats are not
        // offered again.
        assertNull(dialog(activity, "QualityDialogFragment"));
    }

    @Test
    public void aCheckThatFailsAfterTheScreenIsLeftIsDropped() throws Exception {
        MainActivity activity = TestApp.launch(new Intent());
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        HttpsServer backend = BackendServer.start();
        backend.removeContext("/system/action.php");
        // The handler blocks until the latch opens and then answers 502 with no body, so the error
        // arrives only after the tab has changed.
        backend.createContext("/system/action.php", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
            answered.set(true);
        });
        try {
            ((EditText) activity.findViewById(R.id.webobo)).setText("https://vimeo.com/6");
            TestApp.tap(activity.findViewById(R.id.btnshow));
            // Switching to the queue replaces the paste fragment while its check is still waiting.
            TestApp.tap(activity.findViewById(R.id.queue));
            left.countDown();
            TestApp.waitUntil(answered::get);
            long end = System.currentTimeMillis() + 1000;
            TestApp.waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            backend.removeContext("/system/action.php");
            backend.createContext("/system/action.php", BackendServer::answer);
        }
        // No toast at all: the failure that came after the screen was left was dropped.
        assertNull(ShadowToast.getLatestToast());
    }
}
