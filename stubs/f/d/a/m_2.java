/*
 * Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: the download manager. Every manager shares one record of downloads, so each sees what another
 * queued; each runs its own downloads off the main thread, at most the configured number at once, and
 * calls its listeners on the main thread.
 */
package f.d.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class m_2 {

    private static final List<h_2> DOWNLOADS = new CopyOnWriteArrayList<>();

    private final n_2 config;
    private final ThreadPoolExecutor executor;
    private final Set<u> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private m_2(n_2 config) {
        this.config = config;
        executor = new ThreadPoolExecutor(config.concurrentLimit, config.concurrentLimit, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static final class a {
        public static m_2 c(n_2 config) {
            return new m_2(config);
        }
    }

    /**
     * Records the request as queued, tells onQueued, and downloads it when a place is free. Every
     * request can be queued here, so onError is never told. Either callback may be null.
     */
    public void E1(b0 request, Consumer<b0> onQueued, Consumer<l_2> onError) {
        h_2 download = new h_2(request);
        DOWNLOADS.add(download);
        if (onQueued != null) {
            onQueued.accept(request);
        }
        executor.execute(() -> run(download));
    }

    /** Answers with every download of the app, in the order queued. */
    public void J0(Consumer<List<h_2>> callback) {
        callback.accept(new ArrayList<>(DOWNLOADS));
    }

    /** Answers with the download of that id, or null. */
    public void m1(int id, Consumer<h_2> callback) {
        h_2 found = null;
        for (h_2 download : DOWNLOADS) {
            if (download.id == id) {
                found = download;
            }
        }
        callback.accept(found);
    }

    public void L0(u listener) {
        listeners.add(listener);
    }

    public void F(u listener) {
        listeners.remove(listener);
    }

    private void run(h_2 download) {
        l_2 error = l_2.CONNECTION_FAILED;
        IOException failure = null;
        for (int attempt = 0; attempt <= config.retries; attempt++) {
            try {
                error = config.downloader.download(download, () -> started(download));
                failure = null;
                break;
            } catch (IOException e) {
                failure = e;
            }
        }
        download.error = error;
        download.status = error == l_2.NONE ? d0.COMPLETED : d0.FAILED;
        l_2 result = error;
        Throwable throwable = failure;
        mainThread.post(() -> {
            for (u listener : listeners) {
                if (result == l_2.NONE) {
                    listener.x(download);
                } else {
                    listener.b(download, result, throwable);
                }
            }
        });
    }

    /** Called once the file is being written; a retry of a started download tells no one again. */
    private void started(h_2 download) {
        if (download.status == d0.DOWNLOADING) {
            return;
        }
        download.status = d0.DOWNLOADING;
        mainThread.post(() -> {
            for (u listener : listeners) {
                listener.a(download, Collections.emptyList(), 0);
            }
        });
    }
}
