/*
 * Stand-in for the app's backend, https://backend.example/system/action.php, a link-to-media service that
 * cannot be had here. It takes the POSTed form field "url", reads the page at that link and answers the
 * JSON that the app parses, from the page's own media tags: og:title, og:description and og:image give the
 * title, caption and thumbnail; each og:video (type mp4) and og:image (type jpg) is a format with its url
 * as found in the page, labelled by the og:video:height or og:image:height that follows it (else by its
 * type) and sized by the file's own length. A page it cannot read gets status 502.
 * It listens on 127.0.0.1:443 with the key that tools/android-build.sh makes; the hosts file and trust
 * store that surefire's argLine names point the app's address at it.
 */
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import helpers.MediaInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern PROPERTY = Pattern.compile("property=\"([^\"]*)\"");
    private static final Pattern CONTENT = Pattern.compile("content=\"([^\"]*)\"");

    private static HttpsServer server;

    /** Starts the server once, and returns it. */
    public static synchronized HttpsServer start() throws GeneralSecurityException, IOException {
        if (server == null) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore key = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                key.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(key, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/system/action.php", BackendServer::answer);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return server;
    }

    /** Answers one POST; public so that a test can put it back after serving another reply. */
    public static void answer(HttpExchange exchange) throws IOException {
        String link = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            if (field.startsWith("url=")) {
                link = URLDecoder.decode(field.substring(4), UTF_8);
            }
        }
        byte[] reply;
        int status = 200;
        try {
            reply = describe(link).toString().getBytes(UTF_8);
        } catch (IOException | JSONException e) {
            reply = ("Cannot read " + link + ": " + e).getBytes(UTF_8);
            status = 502;
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    private static JSONObject describe(String link) throws IOException, JSONException {
        String page;
        try (InputStream in = new URL(link).openStream()) {
            page = new String(in.readAllBytes(), UTF_8);
        }
        List<String[]> tags = new ArrayList<>();
        Matcher meta = META.matcher(page);
        while (meta.find()) {
            Matcher property = PROPERTY.matcher(meta.group());
            Matcher content = CONTENT.matcher(meta.group());
            if (property.find() && content.find()) {
                tags.add(new String[] {property.group(1), content.group(1)});
            }
        }
        JSONArray formats = new JSONArray();
        for (int i = 0; i < tags.size(); i++) {
            String property = tags.get(i)[0];
            if (!property.equals("og:video") && !property.equals("og:image")) {
                continue;
            }
            String type = property.equals("og:video") ? "mp4" : "jpg";
            String quality = type;
            for (int j = i + 1; j < tags.size() && tags.get(j)[0].startsWith(property + ":"); j++) {
                if (tags.get(j)[0].equals(property + ":height")) {
                    quality = tags.get(j)[1] + "p";
                }
            }
            formats.put(new JSONObject().put(MediaInfo.KEY_QUALITY, quality).put(MediaInfo.KEY_URL, tags.get(i)[1])
                    .put(MediaInfo.KEY_TYPE, type).put(MediaInfo.KEY_SIZE, size(tags.get(i)[1])));
        }
        return new JSONObject().put(MediaInfo.KEY_TITLE, first(tags, "og:title"))
                .put(MediaInfo.KEY_CAPTION, first(tags, "og:description"))
                .put(MediaInfo.KEY_THUMBNAIL, first(tags, "og:image"))
                .put(MediaInfo.KEY_FORMATS, formats);
    }

    private static String first(List<String[]> tags, String property) {
        for (String[] tag : tags) {
            if (tag[0].equals(property)) {
                return tag[1];
            }
        }
        return "";
    }

    /** The file's length as the app shows it, or "" when the file cannot be had. */
    private static String size(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("&amp;", "&")).openConnection();
            connection.setRequestMethod("HEAD");
            long length = connection.getResponseCode() / 100 == 2 ? connection.getContentLengthLong() : -1;
            connection.disconnect();
            if (length < 0) {
                return "";
            }
            return length < 1024 * 1024 ? String.format(Locale.US, "%.1f KB", length / 1024.0)
                    : String.format(Locale.US, "%.1f MB", length / (1024.0 * 1024));
        } catch (IOException e) {
            return "";
        }
    }
}
