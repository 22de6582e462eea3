/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: a request to download a url to a file. */
package com.tonyodev.fetch2;

import android.net.Uri;

public class Request {

    final String url;
    final String file;

    public Request(String url, Uri file) {
        this.url = url;
        this.file = file.getPath();
    }

    /** Every download runs at the one priority there is. */
    public void setPriority(Priority priority) {
    }

    /** Every download may use any network. */
    public void setNetworkType(NetworkType networkType) {
    }

    /**
     * Equal url and file give equal ids, as in Fetch, but not Fetch's numbers.
     */
    public int getId() {
        return (url + "\n" + file).hashCode();
    }
}
