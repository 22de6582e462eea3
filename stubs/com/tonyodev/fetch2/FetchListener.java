/*
 * Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: the listener of a download manager, called on the main thread. This manager calls
 * onStarted when a download starts, onError when it fails and x when it completes. The eight callbacks that
 * take only the download keep the short names that the app gives them, as its code does not show which is which.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public interface FetchListener {
    void B(Download download);

    void E(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    void onError(Download download, Error error, Throwable throwable);

    /**
     * Never called by this manager, unlike Fetch, which reports progress while a download runs;
     * poll getProgress instead.
     */
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks);

    void k(Download download);

    void o(Download download);

    void s(Download download);

    void t(Download download);

    void x(Download download);

    void z(Download download);
}
