package unnamed;

import android.util.SparseArray;

public final class SparseTrie {

    public TrieValue value;

    public final SparseArray children;


    public SparseTrie(int capacity) {
        this.children = new SparseArray(capacity);
    }

    // Descends one level per key position from i to i2, storing the value at the last node
    public final void insert(TrieValue entry, int i, int i2) {
        SparseTrie trie;
        // Children are keyed by entry.a(i). A missing child is created with capacity 1.
        int a2 = entry.a(i);
        SparseArray sparseArray = this.children;
        if (sparseArray == null) {
            trie = null;
        } else {
            trie = (SparseTrie) sparseArray.get(a2);
        }
        if (trie == null) {
            trie = new SparseTrie(1);
            this.children.put(entry.a(i), trie);
        }
        // Goes down i2 - i + 1 levels, so even when i equals i2 the value is stored one level
        // below this node. A repeated key path overwrites the earlier value.
        if (i2 > i) {
            trie.insert(entry, i + 1, i2);
        } else {
            trie.value = entry;
        }
    }

}
