/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: a download's priority; every download here runs at the same one, in the order queued. */
package f.d.a;

public enum y {
    HIGH
}
