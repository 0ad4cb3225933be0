/*
 * Mutable holder that message code fills field by field; each getter multiplies a weight by a
 * screen size, e.g. maxImageHeightWeight 0.5f and screenHeight 1920 give 960.
 */
package unnamed;

/**
 * Layout settings of an in-app message window: its size (-1 is MATCH_PARENT, -2 WRAP_CONTENT),
 * window flags and gravity, whether it slides in, and the largest image it may show, as a share
 * of the screen.
 */
public final class BannerMessage2 {
    public Integer width;
    public Integer height;
    public Integer windowFlags;
    public Integer gravity;
    public Boolean animated;
    public Float maxImageHeightWeight;
    public Float maxImageWidthWeight;
    public Integer screenHeight;
    public Integer screenWidth;

    public final int getMaxHeight() {
        // The weight and screen fields are unboxed here, so both must be set before calling; the
        // product is truncated toward zero by the cast.
        return (int) (maxImageHeightWeight * screenHeight);
    }

    public final int getMaxWidth() {
        return (int) (maxImageWidthWeight * screenWidth);
    }
}
