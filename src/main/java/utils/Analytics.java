/*
 * Logs screens and events to the Android log under one tag, and names the download folder and the
 * downloaded files.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Screen and event tracking, written to the log, and the names of downloaded files.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static final String DOWNLOAD_FOLDER = "FullHDVideoDownloader";

    public static void trackScreen(Activity activity) {
        Log.i(TAG, "screen: " + activity.getClass().getSimpleName());
    }

    public static void logEvent(String itemId, String itemName, String contentType, String event) {
        Log.i(TAG, "event: " + event + " (" + itemId + ", " + itemName + ", " + contentType + ")");
    }

    /**
     * The folder downloads are saved to, made when missing.
     */
    public static String getDownloadPath(Context context) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                DOWNLOAD_FOLDER);
        // When the folder already exists mkdirs does nothing, and the same path is returned.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * A new file name, without extension, for each download.
     */
    public static String getFileName() {
        // Takes the first eight hex characters of a random UUID, giving for example
        // "video_3f9a1c0e"; the caller adds the extension.
        return "video_" + UUID.randomUUID().toString().substring(0, 8);
    }
}
