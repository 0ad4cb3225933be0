package unnamed;

/**
 * The arguments of one pick: what a call hands the picker when it needs a connection. Pickers in
 * this program choose without looking at them.
 */
public abstract class ProviderInput {
}
