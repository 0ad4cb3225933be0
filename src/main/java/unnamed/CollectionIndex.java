/*
 * Groups parent paths by collection id. addDocument splits a collection path into its last segment
 * and the path above it, then files the parent under that id in setsByParentPath, creating each
 * set on first use.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public final class CollectionIndex
{
    /**
     * Keys are collection ids and values are sets of parent paths, so a repeated parent is stored
     * once.
     */
    public HashMap setsByParentPath;
    
    public CollectionIndex(final int kind) {
        switch (kind) {
            case 2: {
                this.setsByParentPath = new HashMap();
                return;
            }
            default: {
                this.setsByParentPath = new HashMap();
                new HashMap();
                return;
            }
        }
    }
    
    public boolean addDocument(final ResourcePath collectionPath) {
        final HashMap setsByParentPath = this.setsByParentPath;
        Logger4.hardAssert((boolean)(collectionPath.segments.size() % 2 == 1), "Expected a collection path.");
        final String collectionId = collectionPath.getLastSegment();
        // For segments [rooms, r1, messages], the id is messages and the parent is [rooms, r1];
        // add returns false if that parent was already listed.
        final ResourcePath parentPath = (ResourcePath)collectionPath.popLast();
        HashSet<ResourcePath> set = (HashSet<ResourcePath>)setsByParentPath.get((Object)collectionId);
        if (set == null) {
            set = new HashSet<ResourcePath>();
            setsByParentPath.put((Object)collectionId, (Object)set);
        }
        return set.add(parentPath);
    }
    
    public CollectionIndex() {
    }
}
