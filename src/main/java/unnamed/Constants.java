/*
 * Shares DefaultStyles.DEFAULT_STYLE as one static default style key.
 */
package unnamed;

public abstract class Constants {

    public static final StyleKey defaultStyle = DefaultStyles.DEFAULT_STYLE;
}
