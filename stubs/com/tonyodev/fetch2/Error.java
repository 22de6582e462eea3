/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: why a download failed. */
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    /** The file could not be written. */
    FILE_NOT_FOUND,
    /** The server answered with an HTTP error status. */
    REQUEST_NOT_SUCCESSFUL,
    /** The connection failed, also after the configured retries. */
    CONNECTION_FAILED
}
