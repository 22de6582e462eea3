/* Stand-in for the nullable annotation that the download library's listener parameters carry. */
package n.b.a;

public @interface e_2 {
}
