package unnamed;

import java.util.LinkedHashMap;

/**
 * The map JSON objects with String keys are read into: it keeps the keys in the order they came.
 */
public class SortedLinkedMap<K, V> extends LinkedHashMap<K, V> {
}
