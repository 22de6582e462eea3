/*
 * Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: the download manager. Every manager shares one record of downloads, so each sees what another
 * queued; each runs its own downloads off the main thread, at most the configured number at once, and
 * calls its listeners on the main thread.
 */
package com.tonyodev.fetch2;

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

public class Fetch {

    private static final List<Download> DOWNLOADS = new CopyOnWriteArrayList<>();

    private final FetchConfiguration config;
    private final ThreadPoolExecutor executor;
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private Fetch(FetchConfiguration config) {
        this.config = config;
        executor = new ThreadPoolExecutor(config.concurrentLimit, config.concurrentLimit, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static final class Impl {
        public static Fetch getInstance(FetchConfiguration config) {
            return new Fetch(config);
        }
    }

    /**
     * Records the request as queued, tells onQueued, and downloads it when a place is free. Every
     * request can be queued here, so onError is never told. Either callback may be null.
     */
    public void enqueue(Request request, Consumer<Request> onQueued, Consumer<Error> onError) {
        // Listeners are not told onQueued here, unlike Fetch, which calls each listener's
        // onQueued; the onQueued callback runs at once on the calling thread, where Fetch posts it
        // to the main thread.
        Download download = new Download(request);
        DOWNLOADS.add(download);
        if (onQueued != null) {
            onQueued.accept(request);
        }
        executor.execute(() -> run(download));
    }

    /** Answers with every download of the app, in the order queued. */
    public void getDownloads(Consumer<List<Download>> callback) {
        // Answers at once on the calling thread, unlike Fetch, which answers later on the main
        // thread.
        callback.accept(new ArrayList<>(DOWNLOADS));
    }

    /** Answers with the download of that id, or null. */
    public void getDownload(int id, Consumer<Download> callback) {
        // Queuing the same request again adds a second record with the same id, and the last one
        // is found; Fetch keeps one download per id.
        Download found = null;
        for (Download download : DOWNLOADS) {
            if (download.id == id) {
                found = download;
            }
        }
        callback.accept(found);
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    private void run(Download download) {
        Error error = Error.CONNECTION_FAILED;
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
        download.status = error == Error.NONE ? Status.COMPLETED : Status.FAILED;
        Error result = error;
        Throwable throwable = failure;
        mainThread.post(() -> {
            for (FetchListener listener : listeners) {
                if (result == Error.NONE) {
                    listener.x(download);
                } else {
                    listener.onError(download, result, throwable);
                }
            }
        });
    }

    /** Called once the file is being written; a retry of a started download tells no one again. */
    private void started(Download download) {
        if (download.status == Status.DOWNLOADING) {
            return;
        }
        download.status = Status.DOWNLOADING;
        mainThread.post(() -> {
            for (FetchListener listener : listeners) {
                listener.onStarted(download, Collections.emptyList(), 0);
            }
        });
    }
}
