/*
 * Shrinks a text view's font until its text fits the padded content box, and turns
 * {t[...]s[...]c[...]} blocks in its initial text into styled spans. Setters for text, text size,
 * line limits and minimum size all lead to fitText, which fills the box and asks findFontSize for
 * a pixel size. findFontSize reuses a size cached per text length or runs binarySearch, which
 * probes sizes through sizeTester. The requested text size is kept only as the upper bound, and
 * fitText does nothing until init has run at the end of a constructor.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.talvotro.motorcar.ResourceIds;

import java.util.Calendar;

public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Copy of the view's paint made in init; sizeTester changes its size while probing, so the
     * displayed paint is untouched.
     */
    private TextPaint textPaint;
    private String dateFlag;
    /**
     * Upper bound for the fit search in pixels, set by the setTextSize overloads; the size
     * actually shown comes from findFontSize.
     */
    private float textSize;
    /**
     * Line limit read by getMaxLines and the tester; -1 means no limit, and 1 selects the
     * single-line measurement.
     */
    private int maxLines;
    private SpanStyle currentStyle;
    private float lineSpacingMult = 1.0f;
    private float lineSpacingAdd = 0.0f;
    private float minTextSize = 20;
    private boolean useCache = true;
    /**
     * Key letter and accumulated value of the block part being parsed; styleValue is null outside
     * brackets, which stops characters being appended.
     */
    private String styleKey;
    private String styleValue;
    /**
     * True between single quotes inside a t value, where characters are kept literally.
     */
    private boolean inQuote = false;
    private RectF availableSpace;
    /**
     * Fitted sizes keyed by text length; cleared when the text size or the view size changes.
     */
    private SparseIntArray sizeCache;
    private int layoutWidth;
    /**
     * Stays false until init runs, making fitText a no-op during construction.
     */
    private boolean initialized;

    public class SpanStyle
    {
        /**
         * A color or scale left at 0 means no span of that kind is added for the block.
         */
        public int color = 0;
        public float sizeScale = 0;
        public String text;
    }

    // Bounds of the text measured at a tested size
    private RectF textBounds = new RectF();

    // Interface to apply for different text sizes
    private interface SizeTester {
        /**
         * Checks whether the text fits at the given size.
         *
         * @param suggestedSize
         *            Size of text to be tested
         * @param availableSpace
         *            available space in which text must fit
         * @return an integer < 0 if after applying {@code suggestedSize} to
         *         text, it takes less space than {@code availableSpace}, > 0
         *         otherwise
         */
        public int testSize(final int suggestedSize, final RectF availableSpace);
    }

    // Size tester object
    private final SizeTester sizeTester = new SizeTester() {
        // Returns -1 when the text fits at the given size and 1 otherwise. One line is measured as
        // font spacing high and text width wide; more lines are wrapped at layoutWidth with the
        // stored spacing, rejected if they exceed maxLines, and sized by total height and widest
        // line.
        @TargetApi(16)
        @Override
        public int testSize(final int suggestedSize, final RectF availableSpace) {
            textPaint.setTextSize(suggestedSize);
            String text = getText().toString();

            boolean singleline = getMaxLines() == 1;

            if (singleline) {
                textBounds.bottom = textPaint.getFontSpacing();
                textBounds.right = textPaint.measureText(text);
            } else {
                StaticLayout layout = new StaticLayout(text, textPaint,
                        layoutWidth,
                        Layout.Alignment.ALIGN_NORMAL, lineSpacingMult,
                        lineSpacingAdd, true);

                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }

                textBounds.bottom = layout.getHeight();
                int maxWidth = -1;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (maxWidth < layout.getLineWidth(i)) {
                        maxWidth = (int) layout.getLineWidth(i);
                    }
                }
                textBounds.right = maxWidth;
            }

            // Moving the bounds to the origin matches availableSpace, which also starts at 0,0, so
            // contains compares sizes only.
            textBounds.offsetTo(0, 0);

            if (availableSpace.contains(textBounds)) {
                // May be too small, don't worry we will find the best match
                return -1;
            } else {
                // Too big
                return 1;
            }
        }
    };

    public AutoResizeTextView(Context context) {
        super(context);

        // Text given at construction is parsed before init, so the setText call inside
        // parseStyledText does not trigger a fit.
        if (containsChar('{')) {
            parseStyledText();
        }

        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray t = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.AutoResizeTextView);
        // Attribute 0 of the styleable names a font file loaded from the assets fonts folder.
        String fontFamily = t.getString(0);
        if(fontFamily!=null){
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFamily);
            setTypeface(type);
        }

        if (containsChar('{')) {
            parseStyledText();
        }

        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray t = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.AutoResizeTextView);
        String fontFamily = t.getString(0);
        if(fontFamily!=null){
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFamily);
            setTypeface(type);
        }

        if (containsChar('{')) {
            parseStyledText();
        }

        init();
    }

    public boolean containsChar(char c) {
        String s = String.valueOf(getText());
        return s.indexOf(c) > -1;
    }

    private void init() {
        // Runs last in each constructor; textSize starts as the size already set on the view.
        textPaint = new TextPaint(getPaint());
        textSize = getTextSize();
        availableSpace = new RectF();
        sizeCache = new SparseIntArray();

        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = -1;
        }
        initialized = true;
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        // super.setText also runs inside TextView's constructor, before this class's fields are
        // assigned; fitText returns early then because initialized is false.
        super.setText(text, type);
        // A null text is measured as empty.
        String text2 = text == null ? "" : text.toString();
        fitText(text2);
    }

    @Override
    public void setTextSize(final float size) {
        // The value is taken as sp and converted to pixels; the cache is cleared because stored
        // sizes were capped by the old bound.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        sizeCache.clear();
        fitText(getText().toString());
    }

    @Override
    public void setMaxLines(final int maxlines) {
        super.setMaxLines(maxlines);
        // The local field drives getMaxLines and the tester, while super keeps its own copy for
        // layout.
        maxLines = maxlines;

        resizeText();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;

        resizeText();
    }

    @Override
    public void setSingleLine(final boolean singleline) {
        super.setSingleLine(singleline);
        if (singleline) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }

        resizeText();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;

        resizeText();
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        final Context c = getContext();
        final Resources r;
        // Without a context, the display metrics come from the system resources.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        sizeCache.clear();
        fitText(getText().toString());
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);
        // Kept for the StaticLayout in multi-line tests; no re-fit happens here, so the spacing
        // counts from the next fit.
        lineSpacingMult = mult;
        lineSpacingAdd = add;
    }

    /**
     * Set the lower text size limit and resize the text
     *
     * @param minTextSize
     */
    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
        resizeText();
    }

    private void resizeText() {
        fitText(getText().toString());
    }

    /**
     * Resize the text size with default width and height
     */
    private void fitText(String text) {
        if (!initialized) {
            // this is especially important to return before setText() is called in the constructor!
            return;
        }
        final int minSize = (int) minTextSize;
        final int maxSize = (int) textSize;
        // Example: a measured size of 300 by 100 with 10 px compound padding on every side gives a
        // 280 by 80 box.
        final int targetHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (layoutWidth < 0) {
            // Not measured yet; onSizeChanged resizes once the size is known.
            return;
        }
        availableSpace.right = layoutWidth;
        availableSpace.bottom = targetHeight;
        // Using the super overload applies the fitted size without replacing textSize, which the
        // overrides in this class would do.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findFontSize(minSize, maxSize, sizeTester, availableSpace));
    }

    private int findFontSize(int minSize, int maxSize, SizeTester sizeTester,
                             RectF availableSpace) {
        int size = 0;
        if (!useCache) {
            // Boring straightforward way: no cache used
            size = binarySearch(minSize, maxSize, sizeTester, availableSpace);
        } else { // Caching values way
            String text = getText().toString();
            // Texts of equal length share a cached size, as "12:30" and "08:45" do; a stored 0
            // reads as a miss because SparseIntArray returns 0 for absent keys.
            int textLength = (text == null) ? 0 : text.length();
            size = sizeCache.get(textLength);
            if (size == 0) {
                size = binarySearch(minSize, maxSize, sizeTester, availableSpace);
                // Cache result
                sizeCache.put(textLength, size);
            }
        }
        return size;
    }

    /**
     * Binary search for best size
     *
     * @param start
     *            Lower bound for search
     * @param end
     *            Upper bound for search
     * @param sizeTester
     *            Test to pass for every size in range
     * @param availableSpace
     *            Space which text must fit in
     * @return best size for text
     */
    private static int binarySearch(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        // Searches start to end - 1, so end itself is never probed. A fit raises lo and records
        // the old lo; a miss records mid - 1. Example with start 20 and end 24: 21 fits (lastBest
        // 20, lo 22), 22 does not (hi 21, lastBest 21), and 21 is returned. If end is not above
        // start, start is returned untested.
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.testSize(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest;

    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Each edit re-fits; during construction fitText returns early.
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // textView size is only known after first layout pass
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        // The cache was already cleared above; a re-fit runs only when a dimension actually
        // changed.
        if (w != oldw || h != oldh) {
            resizeText();
        }
    }

    // Turns {t[text]s[scale]c[color]} blocks of the text into styled spans
    private void parseStyledText() {
        // '{' starts a block, a letter t, s or c picks the key, '[' and ']' enclose its value, and
        // '}' emits the block; characters outside blocks are dropped. Example:
        // {t['Hi']s[1.5]c[#FF0000]} becomes "Hi" at 1.5 times size in red.
        CharSequence displayText = getText();
        SpannedTextBuilder builder = new SpannedTextBuilder();
        for (int i = 0; i < displayText.length(); i++)
        {
            String current = String.valueOf(displayText.charAt(i));
            if (current.equals("{")) {
                currentStyle = new SpanStyle();
                continue;
            }
            else if (current.equals("["))
            {
                styleValue = "";
                continue;
            }
            else if (current.equals("]"))
            {
                // Brackets are matched before quote handling, so ']' ends a value even inside
                // quotes. Float.parseFloat and Color.parseColor throw on malformed s or c values.
                if (styleKey.equals("t")) {
                    currentStyle.text = styleValue;
                }
                else if (styleKey.equals("s")) {
                    currentStyle.sizeScale = Float.parseFloat(styleValue);
                }
                else if (styleKey.equals("c")) {
                    currentStyle.color = Color.parseColor(styleValue);
                }
                styleValue = styleKey = null;
                continue;
            }
            else if (current.equals("}")) {
                // With the flag set, the t value is a DateFormat pattern filled with the current
                // time; t[D'HH:mm'] shows the current hour and minute.
                if (dateFlag != null && dateFlag.equals("D")) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    builder.append(
                            String.valueOf(DateFormat.format(currentStyle.text, calendar)),
                            currentStyle.sizeScale != 0 ? new RelativeSizeSpan(currentStyle.sizeScale) : null,
                            currentStyle.color != 0 ? new ForegroundColorSpan(currentStyle.color) : null
                    );
                } else {
                    RelativeSizeSpan size = (currentStyle.sizeScale != 0) ? new RelativeSizeSpan(currentStyle.sizeScale) : null;
                    ForegroundColorSpan color = (currentStyle.color != 0) ? new ForegroundColorSpan(currentStyle.color) : null;
                    Log.i("Widget", "element.text "+currentStyle.text);
                    builder.append(currentStyle.text, size, color);
                }
                // Clearing all parse state lets the next '{' start fresh.
                currentStyle = null;
                styleKey = styleValue = dateFlag = null;
                continue;
            }
            // Before a bracket opens, only t, s and c become keys; other letters are ignored.
            if (currentStyle != null && styleKey == null)
            {
                if (current.equals("t"))
                    styleKey = "t";
                else if (current.equals("s"))
                    styleKey = "s";
                else if (current.equals("c"))
                    styleKey = "c";
            }
            else if (currentStyle != null &&
                    styleKey != null &&
                    styleValue != null)
            {
                if (styleKey.equals("t"))
                {
                    // An unquoted D sets the date flag. Unquoted characters are not kept, except
                    // '@', which becomes a newline as a quoted one does.
                    if (!inQuote && current.equals("D")) {
                        dateFlag = "D";
                    }
                    if (current.equals("'")) {
                        if (inQuote) {
                            inQuote = false;
                        } else {
                            inQuote = true;
                        }
                    } else if (inQuote) {
                        if (current.equals("@")) {
                            styleValue += "\n";
                        } else {
                            styleValue += displayText.charAt(i);
                        }
                    } else {
                        if (current.equals("@")) {
                            styleValue += "\n";
                        }
                    }
                }
                else if (!Character.isWhitespace(displayText.charAt(i)))
                {
                    styleValue += displayText.charAt(i);
                }
            }
        }

        // Replaces the raw markup with the built spans.
        setText(builder.build());
    }
}
