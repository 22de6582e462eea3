/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: the downloader's kind. This one's downloader uses one connection a file, whatever the kind. */
package com.tonyodev.fetch2core;

public interface Downloader {

    enum FileDownloaderType {
        PARALLEL
    }
}
