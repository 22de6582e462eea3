/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: a download manager's configuration. */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {

    final int concurrentLimit;
    final int retries;
    final HttpUrlConnectionDownloader downloader;

    private FetchConfiguration(Builder builder) {
        concurrentLimit = builder.concurrentLimit;
        retries = builder.retries;
        downloader = builder.downloader;
    }

    public static class Builder {
        private int concurrentLimit = 1;
        private int retries;
        private HttpUrlConnectionDownloader downloader = new HttpUrlConnectionDownloader(new HttpUrlConnectionDownloader.HttpUrlConnectionPreferences(), Downloader.FileDownloaderType.PARALLEL);

        /** This stand-in needs no context. */
        public Builder(Context context) {
        }

        /** At most this many downloads of the manager run at once. */
        public Builder setDownloadConcurrentLimit(int concurrentLimit) {
            // Fetch rejects a negative limit here; this stub checks nothing, and a limit below one
            // fails only later, when ThreadPoolExecutor refuses it in the Fetch constructor.
            this.concurrentLimit = concurrentLimit;
            return this;
        }

        /** A download whose connection fails is tried again up to this many times. */
        public Builder setAutoRetryMaxAttempts(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder setHttpDownloader(HttpUrlConnectionDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
