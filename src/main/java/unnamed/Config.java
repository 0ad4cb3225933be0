package unnamed;

/**
 * The settings MiscUtils.getConfig hands out.
 */
public class Config {
}
