package unnamed;

/**
 * What MiscUtils.apply makes of a Source.
 */
public class Outcome {
}
