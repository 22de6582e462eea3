/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: the record of one download. */
package com.tonyodev.fetch2;

public class Download {

    final int id;
    final String url;
    final String file;
    volatile Status status = Status.QUEUED;
    volatile Error error = Error.NONE;
    /** Percent written, or -1 while the length is unknown. */
    volatile int progress;

    Download(Request request) {
        id = request.getId();
        url = request.url;
        file = request.file;
    }

    public int getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public Status getStatus() {
        return status;
    }

    /** Progress in percent. */
    public int getProgress() {
        return progress;
    }

    /** Why the download failed, or NONE. */
    public Error getError() {
        return error;
    }
}
