/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: a part of a download. This one fetches each file in one part, so it reports none. */
package f.d.b;

public interface d_2 {
}
