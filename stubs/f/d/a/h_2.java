/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: the record of one download. */
package f.d.a;

public class h_2 {

    final int id;
    final String url;
    final String file;
    volatile d0 status = d0.QUEUED;
    volatile l_2 error = l_2.NONE;
    /** Percent written, or -1 while the length is unknown. */
    volatile int progress;

    h_2(b0 request) {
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

    public d0 getStatus() {
        return status;
    }

    /** Progress in percent. */
    public int L() {
        return progress;
    }

    /** Why the download failed, or NONE. */
    public l_2 v0() {
        return error;
    }
}
