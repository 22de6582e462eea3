/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: why a download failed. */
package f.d.a;

public enum l_2 {
    NONE,
    /** The file could not be written. */
    FILE_NOT_FOUND,
    /** The server answered with an HTTP error status. */
    REQUEST_NOT_SUCCESSFUL,
    /** The connection failed, also after the configured retries. */
    CONNECTION_FAILED
}
