package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The model loaders the image loader knows, each registered as a factory for one model class and
 * one data class. A factory that needs other loaders (a String loader that hands the parsed Uri
 * on, say) asks build for them while it is being built.
 */
public final class LoaderRegistry {

    private static final class Entry {
        final Class modelClass;
        final Class dataClass;
        final DataLoaderFactory factory;

        Entry(Class modelClass, Class dataClass, DataLoaderFactory factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    /** Entries whose factory is building right now, so a factory never gets itself back. */
    private final Set<Entry> building = new HashSet<>();

    /** Registers factory for loading modelClass models as dataClass data, after those already there. */
    public synchronized void append(Class modelClass, Class dataClass, DataLoaderFactory factory) {
        entries.add(new Entry(modelClass, dataClass, factory));
    }

    /**
     * A loader for modelClass models (or subclasses) giving dataClass data. With several matching
     * factories the loader asks each in registration order and uses the first that handles the
     * model. Throws IllegalStateException when no factory matches.
     */
    public synchronized DataFetcher build(Class modelClass, Class dataClass) {
        final List<DataFetcher> loaders = new ArrayList<>();
        for (Entry entry : entries) {
            if (building.contains(entry) || !entry.modelClass.isAssignableFrom(modelClass)
                    || !entry.dataClass.isAssignableFrom(dataClass)) {
                continue;
            }
            building.add(entry);
            try {
                loaders.add(entry.factory.createDecoder(this));
            } finally {
                building.remove(entry);
            }
        }
        if (loaders.isEmpty()) {
            throw new IllegalStateException("No loader registered for model " + modelClass
                    + " and data " + dataClass);
        }
        if (loaders.size() == 1) {
            return loaders.get(0);
        }
        return new DataFetcher() {
            @Override
            public boolean handles(Object model) {
                for (DataFetcher loader : loaders) {
                    if (loader.handles(model)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public LoadData buildLoadData(Object model, int width, int height, Options options) {
                for (DataFetcher loader : loaders) {
                    if (loader.handles(model)) {
                        LoadData loadData = loader.buildLoadData(model, width, height, options);
                        if (loadData != null) {
                            return loadData;
                        }
                    }
                }
                return null;
            }
        };
    }
}
