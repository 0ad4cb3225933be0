package unnamed;

/**
 * An offer that an ItemFilter accepts or turns down, such as a transport provider found at run
 * time.
 */
public class FilterItem {
}
