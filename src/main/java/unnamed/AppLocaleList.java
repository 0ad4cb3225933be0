/*
 * Holds a locale collection picked by platform level: on API 24 and above it wraps a platform
 * locale list, and below that it uses a legacy collection built from the same array. forTags turns
 * a comma-separated tag string into such a list. Equality, hashing and text all come from the
 * wrapped collection.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public final class AppLocaleList {
    public static final AppLocaleList EMPTY = create();
    public final LocaleCollection impl;

    public AppLocaleList(LocaleCollection localeCollection) {
        this.impl = localeCollection;
    }

    public static AppLocaleList create(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new AppLocaleList(new LocaleListWrapper(LocaleListFactory.createLocaleList(localeArr)));
        }
        return new AppLocaleList(new LocaleListLegacy(localeArr));
    }

    public static AppLocaleList forTags(String str) {
        // A null or empty string returns the shared EMPTY instance, so no new list is built for
        // it.
        if (str == null || str.isEmpty()) {
            return EMPTY;
        }
        // A limit of -1 keeps empty trailing pieces, so "en," gives two entries, the second built
        // from an empty tag.
        String[] split = str.split(",", -1);
        int i = LocaleConstants.DEFAULT;
        Locale[] localeArr = new Locale[split.length];
        for (int i2 = 0; i2 < split.length; i2++) {
            localeArr[i2] = Locale.forLanguageTag(split[i2]);
        }
        return create(localeArr);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AppLocaleList) && this.impl.equals(((AppLocaleList) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
