/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: the downloader, over HttpURLConnection, one connection a file. */
package f.d.a;

import f.d.b.f_2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class w {

    /** The connection's preferences. */
    public static class a {
        int connectTimeoutMillis = 20_000;
        int readTimeoutMillis = 20_000;
    }

    private final a preferences;

    public w(a preferences, f_2.a type) {
        this.preferences = preferences;
    }

    /**
     * Writes the download's url to its file, updating its progress, and runs started once the server
     * has answered with success and the file is open. Returns NONE when the whole body is written, else
     * the error; throws when the connection fails.
     */
    l_2 download(h_2 download, Runnable started) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(download.url).openConnection();
        connection.setConnectTimeout(preferences.connectTimeoutMillis);
        connection.setReadTimeout(preferences.readTimeoutMillis);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                return l_2.REQUEST_NOT_SUCCESSFUL;
            }
            OutputStream file;
            try {
                file = new FileOutputStream(download.file);
            } catch (FileNotFoundException e) {
                return l_2.FILE_NOT_FOUND;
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
            return l_2.NONE;
        } finally {
            connection.disconnect();
        }
    }
}
