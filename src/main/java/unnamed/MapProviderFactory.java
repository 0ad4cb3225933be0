/*
 * Each createMap call wraps the stored provider in a new LibraryEntry with status OK.
 */
package unnamed;

public final class MapProviderFactory extends MapFactoryBase {
    public final MapProvider provider;

    public MapProviderFactory(MapProvider mapProvider) {
        this.provider = mapProvider;
    }

    @Override
    public final LibraryEntry createMap() {
        return new LibraryEntry(PendingTask.OK, this.provider);
    }
}
