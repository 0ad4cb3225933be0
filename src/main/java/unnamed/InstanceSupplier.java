/*
 * Asks two stateless questions per entry: a yes-or-no match, then an integer rank that is compared
 * across suppliers.
 */
package unnamed;

/**
 * One candidate implementation found for a platform: checkType tells whether the entry is one it
 * serves, getAppLoadScore how well it fits here (the highest score wins).
 */
public interface InstanceSupplier {
    boolean checkType(Object entry);

    int getAppLoadScore(Object entry);
}
