/*
 * Holds the int constant DEFAULT, 0; loading the class also constructs two Locales with empty
 * language and country.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleConstants {
    public static final int DEFAULT = 0;

    static {
        new Locale("", "");
        new Locale("", "");
    }
}
