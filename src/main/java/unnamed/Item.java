package unnamed;

/**
 * One entry that MiscUtils.write writes to a Target.
 */
public class Item {
}
