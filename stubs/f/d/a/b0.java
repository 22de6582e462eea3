/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: a request to download a url to a file. */
package f.d.a;

import android.net.Uri;

public class b0 {

    final String url;
    final String file;

    public b0(String url, Uri file) {
        this.url = url;
        this.file = file.getPath();
    }

    /** Every download runs at the one priority there is. */
    public void j(y priority) {
    }

    /** Every download may use any network. */
    public void i(x networkType) {
    }

    public int getId() {
        return (url + "\n" + file).hashCode();
    }
}
