/*
 * Supplies a single Provider to callers through getProvider.
 */
package unnamed;

public interface ItemSource
{

	Provider getProvider();
}
