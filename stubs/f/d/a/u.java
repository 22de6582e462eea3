/*
 * Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: the listener of a download manager, called on the main thread. This manager calls a when a
 * download starts, b when it fails and x when it completes.
 */
package f.d.a;

import f.d.b.d_2;

import java.util.List;

public interface u {
    void B(h_2 download);

    void E(h_2 download);

    void F(h_2 download, boolean flag);

    void a(h_2 download, List<? extends d_2> parts, int partCount);

    void b(h_2 download, l_2 error, Throwable throwable);

    void e(h_2 download, long etaMillis, long bytesPerSecond);

    void f(h_2 download, d_2 part, int partCount);

    void k(h_2 download);

    void o(h_2 download);

    void s(h_2 download);

    void t(h_2 download);

    void x(h_2 download);

    void z(h_2 download);
}
