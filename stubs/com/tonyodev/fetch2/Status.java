/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: a download's status. */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED
}
