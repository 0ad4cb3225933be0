/*
 * Adapts a platform LocaleList to the LocaleCollection interface. The constructor converts an
 * untyped object to a LocaleList through LocaleListHelper. Each query on the held list (index
 * lookup, size, emptiness, hash and text form) is delegated to that helper or to
 * CallbackDispatcher.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleCollection {
    public final LocaleList localeList;

    public LocaleListWrapper(Object localeListObject) {
        this.localeList = LocaleListHelper.toLocaleList(localeListObject);
    }

    @Override
    public final boolean equals(Object other) {
        // Only a LocaleCollection can be equal. Equality compares the unwrapped lists.
        if (!(other instanceof LocaleCollection)) {
            return false;
        }
        Object local = ((LocaleCollection)other).unwrap();
        // The other collection's unwrapped list is compared with this list, so two wrappers around
        // equal lists compare equal.
        return CallbackDispatcher.objectsEqual(local, this.localeList);
    }

    @Override  // unnamed.LocaleCollection
    public final Locale get(int index) {
        return LocaleListHelper.getLocale(this.localeList, index);
    }

    @Override
    public final int hashCode() {
        return LocaleListHelper.hashCodeOf(this.localeList);
    }

    @Override  // unnamed.LocaleCollection
    public final boolean isEmpty() {
        return LocaleListHelper.isEmpty(this.localeList);
    }

    @Override  // unnamed.LocaleCollection
    public final int size() {
        return LocaleListHelper.size(this.localeList);
    }

    @Override
    public final String toString() {
        return LocaleListHelper.toString(this.localeList);
    }

    @Override  // unnamed.LocaleCollection
    public final String toLanguageTags() {
        return CallbackDispatcher.toLanguageTags(this.localeList);
    }

    @Override  // unnamed.LocaleCollection
    public final Object unwrap() {
        // Returns the held LocaleList itself, which equals relies on when comparing against
        // another collection.
        return this.localeList;
    }
}
