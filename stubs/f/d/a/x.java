/* Stand-in for the download library behind f.d.a and f.d.b, which no registry serves: the network a download may use; every download here may use any. */
package f.d.a;

public enum x {
    ALL
}
