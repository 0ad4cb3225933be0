/*
 * Keeps an untyped list of entries and scans it in insertion order, so the first matching
 * registration wins. findDecoder casts each entry to DecoderEntry and the transcoder lookups cast
 * to TranscoderEntry, so each registry must hold only the entry type its lookups expect. The JSON
 * constructor fills the list with JsonEntry objects instead.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConverterRegistry {

    public final ArrayList entries;

    /**
     * itemType only affects initial capacity: 1 reserves 20 slots, and every other value uses the
     * default.
     */
    public ConverterRegistry(int itemType) {
        switch (itemType) {
            case 1:
                entries = new ArrayList<>(20);
                break;
            case 2:
                entries = new ArrayList<>();
                break;
            case 4:
                entries = new ArrayList<>();
                break;
            case 5:
                entries = new ArrayList<>();
                break;
            default:
                entries = new ArrayList<>();
                break;
        }
    }

    /**
     * Matches when the entry's class equals or is a supertype of the requested one; returns null,
     * rather than throwing, when nothing matches.
     */
    public synchronized jc2 findDecoder(Class resourceClass) {
        int size = entries.size();
        for (int index = 0; index < size; index++) {
            DecoderEntry memoizedDecoder = (DecoderEntry) entries.get(index);
            if (memoizedDecoder.resourceClass.isAssignableFrom(resourceClass)) {
                return memoizedDecoder.decoder;
            }
        }

        return null;
    }

    public synchronized ResourceTranscoder findTranscoder(Class resourceClass, Class transcodeClass) {
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return Transcoders.unit;
        }
        int size = entries.size();
        for (int index = 0; index < size; index++) {
            TranscoderEntry transcoder = (TranscoderEntry) entries.get(index);
            // Example: an entry from Object to String satisfies a request from Integer to
            // CharSequence, since Object accepts Integer and String is a CharSequence.
            if (transcoder.fromClass.isAssignableFrom(resourceClass)
                    && transcodeClass.isAssignableFrom(transcoder.toClass)) {
                return transcoder.transcoder;
            }
        }

        // Reached only when no entry matches and the resource class is not already assignable to
        // the target.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    public synchronized ArrayList getTranscodeClasses(Class resourceClass, Class transcodeClass) {
        ArrayList classes = new ArrayList();

        if (transcodeClass.isAssignableFrom(resourceClass)) {
            classes.add(transcodeClass);
            return classes;
        }
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            TranscoderEntry entry = (TranscoderEntry) entries.get(i);
            if (entry.fromClass.isAssignableFrom(resourceClass)
                    && transcodeClass.isAssignableFrom(entry.toClass)
                    && !classes.contains(entry.toClass)) {
                classes.add(entry.toClass);
            }
        }
        return classes;
    }

    /**
     * A null array yields an empty list, and elements that are not JSON objects are skipped.
     */
    public ConverterRegistry(JSONArray array) {
        ArrayList arrayList = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    arrayList.add(new JsonEntry(obj));
                }
            }
        }
        this.entries = arrayList;
    }

}
