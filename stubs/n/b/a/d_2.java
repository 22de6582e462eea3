/* Stand-in for the not-null annotation that the download library's listener parameters carry. */
package n.b.a;

public @interface d_2 {
}
