/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: the downloader's kind. This one's downloader uses one connection a file, whatever the kind. */
package f.d.b;

public interface f_2 {

    enum a {
        PARALLEL
    }
}
