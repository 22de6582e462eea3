package com.evmevex.fullhdviddownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evmevex.fullhdviddownloader.activities.MainActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import snaaptube.evmevex.freevideodownloader.vidmate.R;

/**
 * Starts the app as its host does here (the backend stand-in up, Picasso's provider created, MainActivity
 * launched), serves the tests' own pages and files on this machine, and taps as a user does.
 */
public final class TestApp {

    /**
     * Keyed by the request URI exactly as received, query included, so a served path must start
     * with / and match it. Server threads read while tests write, and serving a path again
     * replaces its body.
     */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static String base;

    public static MainActivity launch(Intent intent) throws Exception {
        BackendServer.start();
        // PicassoProvider hands Picasso its context, so it must exist before the activity loads
        // images during setup.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "snaaptube.evmevex.freevideodownloader.vidmate.com.squareup.picasso");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Serves body at path on this machine, and returns its link. A path under /slow/ sends half its body,
     * then waits.
     */
    public static String serve(String path, byte[] body) throws IOException {
        FILES.put(path, body);
        return link(path);
    }

    /** The link of path on this machine's server, which answers 404 for what it does not serve. */
    public static synchronized String link(String path) throws IOException {
        if (base == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] file = FILES.get(exchange.getRequestURI().toString());
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else if (exchange.getRequestMethod().equals("HEAD")) {
                    // A length of -1 sends no body, so for a HEAD the length is set by hand;
                    // BackendServer's size reads it.
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length);
                    OutputStream out = exchange.getResponseBody();
                    // For a 1000-byte body under /slow/, the first 500 bytes go out and are
                    // flushed so the client sees them, then the handler thread is held for a
                    // minute.
                    if (exchange.getRequestURI().getPath().startsWith("/slow/")) {
                        out.write(file, 0, file.length / 2);
                        out.flush();
                        sleep(60_000);
                    }
                    out.write(file);
                }
                exchange.close();
            });
            // A cached pool gives each request its own thread, so a slow response does not hold up
            // the rest.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            base = "http://localhost:" + server.getAddress().getPort();
        }
        return base + path;
    }

    /** Serves a page with these og: meta tags, given as property and content pairs, and returns its link. */
    public static String page(String path, String... tags) throws IOException {
        StringBuilder html = new StringBuilder("<html><head>\n");
        for (int i = 0; i < tags.length; i += 2) {
            // Tags come as property, content pairs: page("/p", "og:title", "Cat") writes one meta
            // line with property og:title and content Cat; an odd count throws at tags[i + 1].
            html.append("<meta property=\"").append(tags[i]).append("\" content=\"").append(tags[i + 1]).append("\">\n");
        }
        return serve(path, html.append("</head><body></body></html>").toString().getBytes());
    }

    /** Types the link, taps Show and waits for any answer of the backend. */
    public static void check(MainActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.webobo)).setText(link);
        tap(activity.findViewById(R.id.btnshow));
        waitForCheck();
    }

    /** Checks the link from the paste tab and opens the quality sheet of its formats. */
    public static QualityDialogFragment openQualities(MainActivity activity, String link) {
        tap(activity.findViewById(R.id.paste));
        check(activity, link);
        tap(activity.findViewById(R.id.imgDownload));
        return (QualityDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("QualityDialogFragment");
    }

    public static void waitForCheck() {
        // ShadowDialog keeps every dialog ever shown, so only a ProgressDialog still showing means
        // the check is pending.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Taps a view a second after the last tap, as the paste screen ignores quicker ones. */
    public static void tap(View view) {
        // The idle before the click spaces taps a second apart and runs pending work; idle(0) then
        // runs what the click posted for now.
        idle(1000);
        view.performClick();
        idle(0);
    }

    public static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 50 ms looper time and 20 ms real sleep, about 25 s emulated and 10
        // s real, so server and download threads get time to answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(50);
            sleep(20);
        }
        assertTrue("waited too long", condition.getAsBoolean());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
