/*
 * Draws a gradient color bar and, in a second row, an optional alpha bar on the left half and a
 * brightness bar on the right half, then turns touches on them into three positions: colorPosition
 * in 0..colorRange, alphaPosition in 0..alphaMax and brightPosition in 0..200. onSizeChanged lays
 * out the bar, samples colorRange + 1 colors through pickColor into cachedColors and applies any
 * color given earlier through pendingColor. getColor reads that cache, blends toward white or
 * black by brightPosition and may apply alphaValue. Listeners get onColorChange on touches and
 * once after the first draw, and onColorSave when a drag ends.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.AnimationStyleable;
import androidx.core.graphics.ColorUtils;
import unnamed.OnColorChangeListener;
import unnamed.OnColorSaveListener;

public class ColorSeekBar extends View {

    /**
     * Color for each integer position 0..colorRange, refilled in onSizeChanged; getColor falls
     * back to pickColor when colorPosition is not covered, for example while the list is still
     * empty.
     */
    public final ArrayList<Integer> cachedColors;
    public final Context context;
    public Bitmap bitmap;
    public Paint barPaint;
    public RectF barRect;
    /**
     * Gradient stops, replaced in the constructor when a colors resource is given. The same array
     * feeds the drawn LinearGradient and pickColor, and both space the stops evenly, so the
     * touched spot and the reported color agree.
     */
    public int gradientColors[] = {
            0xff000000,
            0xff9900ff,
            0xff0000ff,
            0xff00ff00,
            0xff00ffff,
            0xffff0000,
            0xffff00ff,
            0xffff6600,
            0xffffff00,
            0xffffffff,
            0xff000000};

    public final int disabledColor;
    public final Paint disabledPaint;
    public OnColorChangeListener onColorChangeListener;
    public OnColorSaveListener onColorSaveListener;

    public final Paint abar;

    public final Paint colorThumb;
    public final Paint colorPaint;

    public final boolean vertical;
    /**
     * Upper end of alphaPosition; alphaValue is 255 minus alphaPosition, so with 200 the alpha
     * runs from 255 at the left end down to 55 at the right. It is also the alpha of the solid end
     * of the thumb halos and the alpha bar gradient.
     */
    public final int alphaMax;
    public final int cornerRadius;

    public boolean showAlphaBar;
    public final boolean showBrightBar;
    public boolean showThumb;
    public int thumbSize;
    public boolean draggingColorBar;
    public int barWidth;
    public int barHeight;
    public int barStart;
    public int barEnd;
    /**
     * Brightness value in 0..200: 100 leaves the color unchanged, lower values blend toward black
     * and higher values toward white.
     */
    public int brightPosition;
    public float thumbRadius;
    public int barGap;
    public int barMargin;
    /**
     * Color given to setColor before layout; -1 means nothing is waiting, and onSizeChanged
     * applies any other value once the cache exists.
     */
    public int pendingColor;
    public boolean ready;
    /**
     * Starts true so the first onDraw that has a bitmap reports the initial color once, then it is
     * cleared.
     */
    public boolean notifyOnDraw;
    public int alphaValue;
    public int colorPosition;
    public int alphaPosition;
    public final Paint thumbPaint;
    /**
     * Number of steps on the color bar; colorPosition is clamped to 0..colorRange and the cache
     * holds colorRange + 1 entries.
     */
    public final int colorRange;
    public RectF alphaBarRect;
    public boolean draggingAlphaBar;
    public RectF brightBarRect;
    public final Paint brightPaint;
    public boolean draggingBrightBar;
    public ColorSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.showAlphaBar = false;
        this.showBrightBar = true;
        this.thumbSize = 20;
        this.barHeight = 2;
        this.barGap = 0;
        this.brightPosition = 100;
        this.barMargin = 5;
        this.alphaMax = 200;
        this.cachedColors = new ArrayList<>();
        this.pendingColor = -1;
        this.ready = false;
        this.notifyOnDraw = true;
        this.showThumb = true;
        this.colorPaint = new Paint();
        this.abar = new Paint();
        this.thumbPaint = new Paint();
        this.brightPaint = new Paint();
        this.disabledPaint = new Paint();
        this.colorThumb = new Paint();
        this.context = context;

        // Attributes are read by index from the ColorSeekBar styleable, with the given defaults
        // when absent; dimension defaults go through dpToPx, so they scale with screen density.
        TypedArray a = context.obtainStyledAttributes(attr, AnimationStyleable.ColorSeekBar, 0, 0);
        int colorsId = a.getResourceId(6, 0);
        this.colorRange = a.getInteger(9, 150);
        this.colorPosition = a.getInteger(5, 0);
        this.alphaPosition = a.getInteger(0, 0);
        this.disabledColor = a.getInteger(7, Color.GRAY);
        this.vertical = a.getBoolean(8, false);
        this.showAlphaBar = a.getBoolean(10, false);
        this.showThumb = a.getBoolean(11, true);
        int backgroundColor = a.getColor(4, 0);
        this.barHeight = (int) a.getDimension(1, dpToPx(2));
        this.cornerRadius = (int) a.getDimension(3, 0);
        this.thumbSize = (int) a.getDimension(12, dpToPx(30));
        this.barMargin = (int) a.getDimension(2, dpToPx(5));
        a.recycle();

        this.disabledPaint.setAntiAlias(true);
        this.disabledPaint.setColor(this.disabledColor);

        // A colors resource replaces the default stops. In the layout editor it is read as strings
        // and parsed with Color.parseColor; at runtime it is read as a typed array, with black for
        // an entry that holds no color.
        if (colorsId != 0) {
            if (this.isInEditMode()) {
                String[] temp = this.context.getResources().getStringArray(colorsId);
                this.gradientColors = new int[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    this.gradientColors[i] = Color.parseColor(temp[i]);
                }
            } else {
                TypedArray ta = this.context.getResources().obtainTypedArray(colorsId);
                this.gradientColors = new int[ta.length()];
                for (int i = 0; i < ta.length(); i++) {
                    this.gradientColors[i] = ta.getColor(i, Color.BLACK);
                }
                ta.recycle();
            }
        }
        this.setBackgroundColor(backgroundColor);
    }

    /**
     * Grows the rectangle by thumbRadius on every side, so a touch on the part of the thumb that
     * overhangs a thin bar still counts; the grown edges themselves are excluded.
     */
    public final boolean hitTest(RectF bar, float x, float y) {
        return (bar.left - this.thumbRadius < x) && (x < (bar.right + this.thumbRadius)) && bar.top - this.thumbRadius < y && y < bar.bottom + this.thumbRadius;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 2 dp at density 2.75 is 5.5, plus 0.5
     * gives 6 px.
     */
    public final int dpToPx(float dp) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Maps a position to an opaque color by linear interpolation between evenly spaced stops; the
     * barWidth factors cancel, so the fraction is position / colorRange. With 11 stops and
     * colorRange 150, position 80 gives step 0.533 and p 5.33, a third of the way from stop 5 to
     * stop 6. Positions at or past either end return the first or last stop.
     */
    public final int pickColor(int position) {
        float pos = (position / (this.colorRange * 1.0f))*this.barWidth;
        float maxPosition = this.barWidth * 1.0f;
        float step = pos / maxPosition;
        int bound = this.gradientColors.length - 1;
        if (step <= 0.0) {
            return this.gradientColors[0];
        }
        if (step >= 1.0f) {
            return this.gradientColors[bound];
        }
        // Index i of the lower stop and the fraction p toward stop i + 1; step below 1 keeps i + 1
        // inside the array.
        float p = step * bound;
        int i = (int) p;
        p = p - i;
        int c0 = this.gradientColors[i];
        int c1 = this.gradientColors[i + 1];
        // linear interpolation of each channel between the two neighbouring colors
        int red = Math.round((Color.red(c1) - Color.red(c0)) * p) + Color.red(c0);
        int green = Math.round((Color.green(c1) - Color.green(c0)) * p) + Color.green(c0);
        int blue = Math.round(p * (Color.blue(c1) - Color.blue(c0))) + Color.blue(c0);
        return Color.rgb(red, green, blue);
    }

    /**
     * When the cache covers colorPosition, the cached color is blended by brightPosition and
     * useAlpha replaces its alpha with alphaValue. When it does not, for example before the first
     * onSizeChanged, the color comes from pickColor and brightness is not applied.
     */
    public final int getColor(boolean useAlpha) {
        if (this.colorPosition >= this.cachedColors.size()) {
            int color = this.pickColor(this.colorPosition);
            return useAlpha ? color : Color.argb(this.getAlphaValue(), Color.red(color), Color.green(color), Color.blue(color));
        } else {
            int color = this.cachedColors.get(this.colorPosition);
            int brightColor = color;

            // Above 100 the blend toward white is (brightPosition - 100) / 100, so 150 mixes in 50
            // % white; below 100 the blend toward black is 1 - brightPosition / 100, so 25 gives
            // 75 % black. Exactly 100 keeps the cached color.
            if (this.brightPosition > 100) {
                float frac = (this.brightPosition - 100.0f) / 100;
                brightColor = ColorUtils.blendARGB(this.cachedColors.get(this.colorPosition), Color.WHITE, frac);
            } else if (this.brightPosition < 100) {
                float frac = 1 - (this.brightPosition / 100.0f);
                brightColor = ColorUtils.blendARGB(this.cachedColors.get(this.colorPosition), Color.BLACK, frac);
            }

            return useAlpha ? Color.argb(this.getAlphaValue(), Color.red(brightColor), Color.green(brightColor), Color.blue(brightColor)) : brightColor;
        }
    }

    /**
     * The cross axis is sized only for AT_MOST or UNSPECIFIED; EXACTLY keeps the parent's size.
     * With thumbSize 30, barHeight 2 and margin 5 this gives 37 px, or 69 px with the alpha or
     * brightness bar shown.
     */
    @Override
    public final void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        int widthMode = MeasureSpec.getMode(width);
        int heightMode = MeasureSpec.getMode(height);
        int noAlpha = this.barHeight;
        int alpha = this.barHeight * 2;
        int barNoAlpha = this.thumbSize;
        int barAlpha = this.thumbSize * 2;
        // With neither extra bar shown, only one row of thumb and bar height is reserved.
        if (!this.showAlphaBar && !this.showBrightBar) {
            barAlpha = barNoAlpha;
            alpha = noAlpha;
        }
        // In vertical mode the drawing is rotated, so the cross axis to size is the width.
        if (this.vertical) {
            if ((widthMode == MeasureSpec.AT_MOST) || (widthMode == MeasureSpec.UNSPECIFIED)) {
                this.setMeasuredDimension(barAlpha + alpha + this.barMargin, height);
            }
        } else {
            if ((heightMode == MeasureSpec.AT_MOST) || (heightMode == MeasureSpec.UNSPECIFIED)) {
                this.setMeasuredDimension(width, barAlpha + alpha + this.barMargin);
            }
        }
    }

    /**
     * Recomputes the geometry from the new size, rebuilds the bar gradient and the color cache,
     * and marks the view ready. With width 400, no padding and thumbSize 30: thumbRadius 15,
     * barStart 15, barEnd 385, barWidth 370, bar top 15, barGap 13.
     */
    @Override
    public final void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);
        if (this.vertical) {
            // The vertical bitmap swaps width and height because onDraw rotates the canvas before
            // drawing it.
            this.bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_4444);
        } else {
            this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        }
        this.bitmap.eraseColor(0x00000000);
        // The bar is inset by thumbRadius at each end so the thumb stays inside the view at
        // positions 0 and colorRange.
        this.thumbRadius = this.thumbSize / (2f);
        int bottom = this.getHeight() - this.getPaddingBottom() - (int) this.thumbRadius;
        int left = this.getPaddingLeft() + (int) this.thumbRadius;
        int right = this.getWidth() - this.getPaddingRight() - (int) this.thumbRadius;

        this.barStart = left;
        this.barEnd = right;

        if (vertical) {
            barEnd = bottom;
        }
        // The variable is reused as the top edge of the bar, thumbRadius below the top padding.
        left = this.getPaddingTop() + (int) this.thumbRadius;
        this.barWidth = this.barEnd - this.barStart;
        this.barRect = new RectF(barStart, (float) left, barEnd, (float) left + this.barHeight);

        // The gradient runs along the bar with no explicit stop positions, so the stops are evenly
        // spaced, as pickColor assumes.
        LinearGradient gradient = new LinearGradient(barRect.left, 0f, barRect.right, 0f, this.gradientColors, null, Shader.TileMode.CLAMP);
        this.barPaint = new Paint();
        this.barPaint.setShader(gradient);
        this.barPaint.setAntiAlias(true);

        // The cache is rebuilt only for a positive bar width; it gets colorRange + 1 entries, so
        // index colorRange is valid.
        if (this.barWidth >= 1) {
            this.cachedColors.clear();
            for (int i = 0; i <= this.colorRange; i++) {
                this.cachedColors.add(this.pickColor(i));
            }
        }
        this.alphaValue = 255 - this.alphaPosition;
        // Half the space between the alpha and brightness bars, one thirtieth of the width: 400 px
        // gives 13.
        this.barGap = w / 30;

        // ready is set first so that setColor, called here for a pending color, looks it up in the
        // fresh cache instead of storing it again.
        this.ready = true;
        if (this.pendingColor != -1) {
            this.setColor(this.pendingColor);
        }
    }

    /**
     * Draws in horizontal coordinates: the background bitmap, the main bar and its thumb, then the
     * alpha and brightness bars with their thumbs. alphaBarRect and brightBarRect are created
     * here, so touch hit tests use the geometry of the last draw.
     */
    @Override
    public final void onDraw(Canvas c) {
        Log.i("onDraw634643636", "onDraw");

        // No bitmap exists until onSizeChanged has run, so nothing of the bar is drawn before
        // layout.
        if (this.bitmap == null) {
            super.onDraw(c);
            return;
        }

        // Rotating, shifting and mirroring let the horizontal drawing code below render a vertical
        // bar; onTouchEvent swaps x and y to match.
        if (this.vertical) {
            c.rotate(-90);
            c.translate(-getHeight(), 0);
            c.scale(-1, 1, getHeight() / 2f, getWidth() / 2f);
        }

        // Thumb offset from barStart: colorPosition 75 of 150 on a 370 px bar gives 185.
        float position = (this.colorPosition / (this.colorRange * 1.0F)) * barWidth;
        this.colorPaint.setAntiAlias(true);
        // lastColor is the plain bar color at the position, used for the thumb dots and the middle
        // of the brightness gradient; finalColor adds brightness and alpha.
        int lastColor = this.isEnabled() ? this.pickColor(this.colorPosition) : this.disabledColor;
        int finalColor = this.isEnabled() ? this.getColor(true) : this.disabledColor;
        // Two stops from finalColor at alpha alphaMax to fully transparent, used for the radial
        // thumb halos and the alpha bar.
        int[] colors = {Color.argb(alphaMax, Color.red(finalColor), Color.green(finalColor), Color.blue(finalColor)), Color.argb(0, Color.red(finalColor), Color.green(finalColor), Color.blue(finalColor))};
        this.colorPaint.setColor(lastColor);

        c.drawBitmap(this.bitmap, 0f, 0f, null);

        c.drawRoundRect(barRect, cornerRadius, cornerRadius, (this.isEnabled()) ? this.barPaint : this.disabledPaint);
        if (this.showThumb) {
            float centerX = position + this.barStart;
            float centerY = barRect.top + barRect.height() / 2;
            // A solid dot of radius barHeight / 2 + 5 in lastColor, overlaid by a radial halo of
            // radius thumbSize / 2.
            float outerRadius = this.barHeight / 2f + 5;
            c.drawCircle(centerX, centerY, outerRadius, this.colorPaint);
            RadialGradient grad = new RadialGradient(centerX, centerY, this.thumbRadius, colors, null, Shader.TileMode.MIRROR);
            this.colorThumb.setAntiAlias(true);
            this.colorThumb.setShader(grad);
            c.drawCircle(centerX, centerY, this.thumbSize / 2f, this.colorThumb);
        }

        // Top of the second row is thumbSize + thumbRadius + barHeight + barMargin, so thumbSize
        // 30, barHeight 2 and margin 5 give 52.
        int rowTop = (int) (this.thumbSize + this.thumbRadius + this.barHeight + this.barMargin);

        if (this.showAlphaBar) {
            // The alpha bar takes the left half of the bar width minus barGap.
            this.alphaBarRect = new RectF(this.barStart, rowTop, this.barStart + this.barWidth / 2 - this.barGap, rowTop + this.barHeight);
            this.abar.setAntiAlias(true);
            Shader shader2 = new LinearGradient(alphaBarRect.left, 0f, alphaBarRect.right, 0f, colors, null, Shader.TileMode.CLAMP);
            this.abar.setShader(shader2);

            c.drawRect(this.alphaBarRect, this.abar);

            if (this.showThumb) {
                // Thumb x is alphaPosition / alphaMax along the alpha bar: position 100 with
                // barWidth 370 and barGap 13 gives 0.5 × 172 + 15 = 101.
                float centerX = this.alphaPosition / (float) alphaMax * (barWidth / 2f - barGap) + barStart;
                float centerY = alphaBarRect.top + alphaBarRect.height() / 2;
                float outerRadius = barHeight / 2f + 5;
                c.drawCircle(centerX, centerY, outerRadius, colorPaint);
                RadialGradient grad = new RadialGradient(centerX, centerY, thumbRadius, colors, null, Shader.TileMode.MIRROR);
                thumbPaint.setAntiAlias(true);
                thumbPaint.setShader(grad);
                c.drawCircle(centerX, centerY, thumbSize / 2f, thumbPaint);
            }
        }

        if (this.showBrightBar) {
            // The brightness bar runs from barGap past the middle of the bar to barEnd, the right
            // half minus the gap.
            this.brightBarRect = new RectF(this.barStart + this.barWidth / 2 + this.barGap, rowTop, this.barEnd, rowTop + this.barHeight);
            this.brightPaint.setAntiAlias(true);

            // Black, then the plain bar color at the middle, then white, matching brightPosition
            // 100 as the neutral point.
            Shader shader = new LinearGradient(this.getWidth() / 2 + this.barGap, 0f, this.barEnd, 0f, new int[]
                    {Color.BLACK, lastColor, Color.WHITE}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            this.brightPaint.setShader(shader);
            c.drawRect(this.brightBarRect, this.brightPaint);

            if (this.showThumb) {
                // Thumb x is brightPosition / 200 across the brightness bar, so 100 sits at its
                // centre.
                float centerX = this.brightPosition / 200.0f * (barWidth / 2f - barGap) + barStart + barWidth / 2f + barGap;
                float centerY = brightBarRect.top + brightBarRect.height() / 2;
                float outerRadius = barHeight / 2f + 5;
                c.drawCircle(centerX, centerY, outerRadius, colorPaint);
                RadialGradient grad = new RadialGradient(centerX, centerY, thumbRadius, colors, null, Shader.TileMode.MIRROR);
                thumbPaint.setAntiAlias(true);
                thumbPaint.setShader(grad);
                c.drawCircle(centerX, centerY, thumbSize / 2f, thumbPaint);
            }
        }

        // One-shot report of the initial color after the first full draw.
        if (this.notifyOnDraw) {
            if (this.onColorChangeListener != null) {
                onColorChangeListener.onColorChange(this.getColor());
            }

            this.notifyOnDraw = false;
        }

        super.onDraw(c);
    }

    /**
     * Consumes every event. ACTION_DOWN takes the first bar hit, tested in the order color, alpha,
     * brightness, and sets its dragging flag; ACTION_MOVE keeps updating that bar even after the
     * finger leaves it; ACTION_UP or ACTION_CANCEL reports onColorSave and clears the flags. A
     * disabled view swallows touches without reacting.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return true;
        }

        // In vertical mode the axes are swapped to undo the canvas rotation used in onDraw.
        float x = this.vertical ? event.getY() : event.getX();
        float y = this.vertical ? event.getX() : event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (this.hitTest(this.barRect, x, y)) {
                    this.draggingColorBar = true;
                    // Offset along the bar scaled to steps: x 200 with barStart 15 and barWidth
                    // 370 gives 185 / 370 × 150 = 75; setColorBarPosition clamps the value and
                    // redraws.
                    float position = (x - this.barStart);
                    this.setColorBarPosition((int) ((position / barWidth) * colorRange));

                    if (this.onColorChangeListener != null) {
                        this.onColorChangeListener.onColorChange(this.getColor());
                    }
                } else if (this.alphaBarRect != null && this.hitTest(this.alphaBarRect, x, y)) {
                    float position = (x - this.barStart);
                    // The alpha bar starts at barStart, so the offset over its width is scaled to
                    // 0..alphaMax and then clamped: 86 px along a 172 px bar gives 100.
                    position = ((position / this.alphaBarRect.width()) * this.alphaMax) + 0f;
                    this.alphaPosition = (int) position;
                    if (this.alphaPosition < 0) {
                        this.alphaPosition = 0;
                    } else if (this.alphaPosition > this.alphaMax) {
                        this.alphaPosition = this.alphaMax;
                    }
                    this.alphaValue = 255 - this.alphaPosition;
                    this.draggingAlphaBar = true;

                    if (this.onColorChangeListener != null) {
                        this.onColorChangeListener.onColorChange(this.getColor());
                    }

                    this.invalidate();
                } else if (this.hitTest(this.brightBarRect, x, y)) {
                    // The offset is measured from the left edge of the brightness bar, scaled to
                    // 0..200 and clamped.
                    float position = (x - (this.barStart + this.barWidth / 2.0F + this.barGap));
                    position = (position / this.brightBarRect.width()) * 200.0F;
                    if (position > 200.0F) {
                        this.brightPosition = 200;
                    } else if (position < 0.0F) {
                        this.brightPosition = 0;
                    } else {
                        this.brightPosition = (int) position;
                    }
                    this.draggingBrightBar = true;
                    if (this.onColorChangeListener != null) {
                        this.onColorChangeListener.onColorChange(this.getColor());
                    }
                    this.invalidate();
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Stops a scrolling parent from taking over the gesture while a bar is dragged.
                this.getParent().requestDisallowInterceptTouchEvent(true);

                if (this.draggingColorBar) {
                    float position = (x - this.barStart);
                    this.setColorBarPosition((int) ((position / this.barWidth) * this.colorRange));

                } else if (this.draggingAlphaBar) {
                    float position = (x - this.barStart);
                    position = ((position / this.alphaBarRect.width()) * this.alphaMax) + 0f;
                    this.alphaPosition = (int) position;
                    if (this.alphaPosition < 0) {
                        this.alphaPosition = 0;
                    } else if (this.alphaPosition > this.alphaMax) {
                        this.alphaPosition = this.alphaMax;
                    }
                    this.alphaValue = 255 - this.alphaPosition;
                    this.invalidate();
                } else if (this.draggingBrightBar) {
                    float position = (x - (this.barStart + this.barWidth / 2.0F + this.barGap));
                    position = (position / this.brightBarRect.width()) * 200.0F;
                    if (position > 200.0F) {
                        this.brightPosition = 200;
                    } else if (position < 0.0F) {
                        this.brightPosition = 0;
                    } else {
                        this.brightPosition = (int) position;
                    }
                    this.invalidate();
                }
                // One change notification per move event, sent only while some bar is being
                // dragged.
                if (this.onColorChangeListener != null && (this.draggingAlphaBar || this.draggingColorBar || this.draggingBrightBar)) {
                    this.onColorChangeListener.onColorChange(this.getColor());
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // onColorSave fires only if the gesture started on a bar; all drag flags then
                // reset for the next ACTION_DOWN.
                if (this.onColorSaveListener != null && (this.draggingAlphaBar || this.draggingColorBar || this.draggingBrightBar)) {
                    this.onColorSaveListener.onColorSave(this.colorPosition, this.alphaPosition, this.brightPosition, this.getColor());
                }

                this.draggingColorBar = false;
                this.draggingAlphaBar = false;
                this.draggingBrightBar = false;

                break;
            }

            default:
                break;
        }

        return true;
    }

    /**
     * The argument goes through dpToPx; setting the layout params again requests a new layout, so
     * onMeasure uses the new margin.
     */
    public void setBarMargin(float marginInPixels) {
        barMargin = dpToPx(marginInPixels);
        setLayoutParams(getLayoutParams());
        invalidate();
    }

    public int getAlphaValue() {
        return this.alphaValue;
    }

    public void setColor(int color) {
        // Alpha is dropped before the lookup because the cached colors are opaque.
        int newColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        // Before onSizeChanged the cache is empty, so the color is stored and applied later.
        if (!this.ready) {
            this.pendingColor = color;
            return;
        }
        // Only an exact match in the cache is found; otherwise indexOf returns -1 and
        // setColorBarPosition clamps it to 0, the first stop.
        int position = this.cachedColors.indexOf(newColor);
        this.setColorBarPosition(position);
    }

    public void setColorBarPosition(int position) {
        this.colorPosition = position;
        // Clamps to 0..colorRange, then schedules a redraw.
        this.colorPosition = Math.min(position, this.colorRange);
        this.colorPosition = Math.max(this.colorPosition, 0);
        this.invalidate();
    }

    public void setAlphaBarPosition(int position) {
        // alphaValue follows as 255 minus the position, so position 0 gives 255, fully opaque.
        this.alphaPosition = position;
        this.alphaValue = 255 - this.alphaPosition;
        this.invalidate();
    }

    public void setBrightBarPosition(int position) {
        this.brightPosition = position;
        this.invalidate();
    }

    public int getColor() {
        // Alpha is included only while the alpha bar is shown.
        return (this.getColor(this.showAlphaBar));
    }

    public void setShowAlphaBar(boolean show) {
        this.showAlphaBar = show;
        // Setting the layout params again triggers a new measure, since the reserved height
        // depends on showAlphaBar; listeners are told because the reported color may gain or lose
        // alpha.
        this.setLayoutParams(this.getLayoutParams());
        this.invalidate();
        if (this.onColorChangeListener != null) {
            this.onColorChangeListener.onColorChange(this.getColor());
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener colorListener) {
        this.onColorChangeListener = colorListener;
    }

    public void setOnColorSaveListener(OnColorSaveListener saveListener) {
        this.onColorSaveListener = saveListener;
    }

    public void setShowThumb(boolean show) {
        this.showThumb = show;
        this.invalidate();
    }

    /**
     * onDraw and onTouchEvent read isEnabled(), so a disabled bar draws in disabledColor and
     * ignores touches.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

}
