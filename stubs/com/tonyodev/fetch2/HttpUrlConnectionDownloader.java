/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: the downloader, over HttpURLConnection, one connection a file. */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionDownloader {

    /** The connection's preferences. */
    public static class HttpUrlConnectionPreferences {
        int connectTimeoutMillis = 20_000;
        int readTimeoutMillis = 20_000;
    }

    private final HttpUrlConnectionPreferences preferences;

    public HttpUrlConnectionDownloader(HttpUrlConnectionPreferences preferences, Downloader.FileDownloaderType type) {
        this.preferences = preferences;
    }

    /**
     * Writes the download's url to its file, updating its progress, and runs started once the server
     * has answered with success and the file is open. Returns NONE when the whole body is written, else
     * the error; throws when the connection fails.
     */
    Error download(Download download, Runnable started) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(download.url).openConnection();
        connection.setConnectTimeout(preferences.connectTimeoutMillis);
        connection.setReadTimeout(preferences.readTimeoutMillis);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                return Error.REQUEST_NOT_SUCCESSFUL;
            }
            OutputStream file;
            try {
                // Opened fresh, so a file is always rewritten from its start; Fetch can resume a
                // partly written file with a range request, and this stub never does.
                file = new FileOutputStream(download.file);
            } catch (FileNotFoundException e) {
                return Error.FILE_NOT_FOUND;
            }
            long length = connection.getContentLengthLong();
            started.run();
            try (InputStream body = connection.getInputStream(); file) {
                byte[] buffer = new byte[8192];
                long written = 0;
                for (int n; (n = body.read(buffer)) != -1; ) {
                    file.write(buffer, 0, n);
                    written += n;
                    download.progress = length > 0 ? (int) (written * 100 / length) : -1;
                }
            }
            download.progress = 100;
            return Error.NONE;
        } finally {
            connection.disconnect();
        }
    }
}
