package unnamed;

/**
 * What MiscUtils.write writes an Item to.
 */
public class Target {
}
