/*
 * Holds an IconSource and its IconSettings in two public final fields, set once by the
 * constructor.
 */
package unnamed;

public final class IconPair {
    public final IconSource first;
    public final IconSettings second;

    public IconPair(IconSource first, IconSettings second) {
        this.first = first;
        this.second = second;
    }
}
