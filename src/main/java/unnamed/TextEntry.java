/*
 * Plain mutable holder of a title, description and count, with no behaviour.
 */
package unnamed;

public final class TextEntry {
    public int count;
    public String description;
    public String title;
}
