/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: a download's status. */
package f.d.a;

public enum d0 {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED
}
