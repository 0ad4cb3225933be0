package unnamed;

/**
 * The options of one image load or encode, handed through loaders, decoders and encoders.
 */
public final class Options {
}
