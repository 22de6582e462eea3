/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: a download manager's configuration. */
package f.d.a;

import android.content.Context;

import f.d.b.f_2;

public class n_2 {

    final int concurrentLimit;
    final int retries;
    final w downloader;

    private n_2(a builder) {
        concurrentLimit = builder.concurrentLimit;
        retries = builder.retries;
        downloader = builder.downloader;
    }

    public static class a {
        private int concurrentLimit = 1;
        private int retries;
        private w downloader = new w(new w.a(), f_2.a.PARALLEL);

        /** This stand-in needs no context. */
        public a(Context context) {
        }

        /** At most this many downloads of the manager run at once. */
        public a l(int concurrentLimit) {
            this.concurrentLimit = concurrentLimit;
            return this;
        }

        /** A download whose connection fails is tried again up to this many times. */
        public a i(int retries) {
            this.retries = retries;
            return this;
        }

        public a p(w downloader) {
            this.downloader = downloader;
            return this;
        }

        public n_2 a() {
            return new n_2(this);
        }
    }
}
