/*
 * A general-purpose holder whose behaviour is chosen by an integer kind and two untyped slots,
 * first and second, which each constructor fills with a different pair of objects. The largest
 * part builds view trees from compiled layout XML: inflateLayout walks the parser, keeps a stack
 * of open containers, and passes each element's attributes to a per-widget method that falls back
 * to the layout-parameter setters. Other methods cover frame logging through a Logger and Level, a
 * cross-process file lock, Gservices reads, purchase updates, retry and hedging stream callbacks,
 * backend lookup and header lists. Each method casts the slots to the types it expects, so a
 * holder must only get the calls that match the constructor that built it.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.core.PriorityGoalRow;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.provider.FontsContractCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.diagram.SnakeView;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.SeekArc;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each interface method below reads first and second through its own casts, so one class serves
 * many callback roles. An instance handed to a role other than the one its constructor prepared
 * fails with a ClassCastException or NullPointerException at the first cast use.
 */
public class MultiHolder implements FlagSource, PurchaseUpdateListener, TypeReader, Runnable, Startable, SpanHandler, StreamCallback, SingleCallback, OnApplyWindowInsetsListener, ResultListener2 {
    /**
     * Static holder read by unregisterObserver, which unregisters its observer and then resets
     * this field to null, even when it was already null.
     */
    public static MultiHolder instance;
    /**
     * Fixed by every constructor; the int constructor switches on it to fill the slots, and
     * toString uses it to pick the kind 16 format.
     */
    public final int kind;
    /**
     * First untyped slot, for example a Context for inflation and dip conversion, a Logger for
     * frame logging, a FileChannel for the lock, or the wrapped callback for the reactive
     * callbacks.
     */
    public Object first;
    /**
     * Second untyped slot paired with first, for example Resources for inflation, the Level for
     * logging, the FileLock, a RequestState, or the lazily built backend map.
     */
    public Object second;


    /**
     * Fills the slots from kind alone: 2 captures the current thread's Choreographer and Looper,
     * 10 two new empty lists, 15 the Logger and FINE level that isLoggable2 and the log methods
     * read; any other kind leaves both slots null.
     */
    public MultiHolder(int i) {
        kind = i;
        switch (kind) {
            case 2:
                // Choreographer.getInstance is per thread and throws IllegalStateException on a
                // thread without a Looper, so kind 2 must be built on a looper thread.
                this.first = Choreographer.getInstance();
                this.second = Looper.myLooper();
                break;
            case 10:
                this.first = new ArrayList();
                this.second = new ArrayList();
                break;
            case 15:
                // The Level ends up in second and the Logger in first, the order isLoggable2 and
                // the log methods cast them in.
                Level levelToLog = Level.FINE;
                Logger loggerToLog = Logger.getLogger(ErrorReporter.class.getName());
                Checks.checkNotNull(levelToLog, "level");
                this.second = levelToLog;
                Checks.checkNotNull(loggerToLog, "logger");
                this.first = loggerToLog;
                break;
            default:
                this.first = null;
                this.second = null;
                break;
        }
    }

    /**
     * Only the compiled forms of match_parent and wrap_content, the strings -1 and -2, set width
     * or height; any other size value leaves the field unchanged, and attributes other than these
     * three are ignored.
     */
    public static void setFrameLayoutParam(FrameLayout.LayoutParams lp, String attr, String value) {
        switch (attr) {
            case "layout_width":
                switch (value) {
                    case "-1":
                        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        break;
                    case "-2":
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        break;
                }
                break;
            case "layout_height":
                switch (value) {
                    case "-1":
                        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        break;
                    case "-2":
                        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        break;
                }
                break;
            case "layout_margin":
                // Every character but digits and dots is stripped before parsing, so 8.0dip
                // becomes 8.0 and then 8; the result is applied as raw pixels on all four sides
                // with no dip conversion, and a value left with no digits makes parseDouble throw
                // NumberFormatException.
                int margin = (int) Double.parseDouble(value.replaceAll("[^0-9.]", ""));
                lp.setMargins(margin, margin, margin, margin);
                break;
        }
    }

    /**
     * Same rules as setFrameLayoutParam, applied to LinearLayout parameters: only -1 and -2 change
     * width or height, and unknown attributes are ignored.
     */
    public static void setLinearLayoutParam(LinearLayout.LayoutParams lp, String attr, String value) {
        switch (attr) {
            case "layout_width":
                switch (value) {
                    case "-1":
                        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        break;
                    case "-2":
                        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        break;
                }
                break;
            case "layout_height":
                switch (value) {
                    case "-1":
                        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        break;
                    case "-2":
                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        break;
                }
                break;
            case "layout_margin":
                // Strips everything but digits and dots, so 12.5dip gives 12 pixels on each side
                // after the int cast truncates.
                int margin = (int) Double.parseDouble(value.replaceAll("[^0-9.]", ""));
                lp.setMargins(margin, margin, margin, margin);
                break;
        }
    }

    /**
     * Renders a buffer as hex for the log lines, capped at 64 bytes: a 40-byte buffer is shown in
     * full, while a 100-byte buffer shows the hex of snapshot(64) followed by three dots.
     */
    public static String describeBuffer(Buffer2 buffer) {
        long byteCount = buffer.size;
        if (byteCount <= 64) {
            return buffer.snapshot().hex();
        }
        // Here byteCount is over 64, so the min always yields 64.
        return buffer.snapshot((int) Math.min(byteCount, 64)).hex() + "...";
    }

    /**
     * Synchronized on the class so the unregister and the field reset cannot interleave with
     * another caller. The observer in second is the one the default branch of the Context and int
     * constructor registers.
     */
    public static synchronized void unregisterObserver() {
        MultiHolder holder = instance;
        if (holder != null) {
            Context context = (Context) holder.first;
            if (context != null && (GservicesObserver) holder.second != null) {
                context.getContentResolver().unregisterContentObserver((GservicesObserver) instance.second);
            }
        }
        // Cleared whether or not an observer was unregistered, so a second call does nothing.
        instance = null;
    }

    // Takes an exclusive file lock shared between processes; returns null if it cannot be taken.
    public static MultiHolder acquireLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // The lock file lives in the app's private files directory, so every process of the
            // same app contends for the same file.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks until an exclusive lock over the whole file is granted;
            // OverlappingFileLockException is thrown instead when this process already holds a
            // lock on it through another channel.
            lock = channel.lock();
            // Kind 7 with the channel in first and the lock in second, the layout releaseLock
            // expects; the caller holds both until it calls releaseLock.
            return new MultiHolder(channel, 7, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Releases whatever was obtained before the failure, lock before channel, so nothing
            // stays open when null is returned.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Converts density-independent pixels with the display density; at a density of 2.0, 16dp
     * gives 32.0 pixels. Callers truncate the float with an int cast.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources()
                        .getDisplayMetrics());
    }

    // Picks the image view class from the element's "tag" attribute.
    public static View createTaggedView(Context context, XmlResourceParser parser) {
        String tag = null;
        // Attributes are scanned from last to first and the loop stops at the first tag found, the
        // same tag attribute applyImageViewAttrs later applies to the view.
        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
            if (parser.getAttributeName(i).equals("tag")) {
                tag = parser.getAttributeValue(i);
                break;
            }
        }
        // An element with no tag attribute gets a plain AppCompatImageView, the same as an unknown
        // tag.
        if (tag == null) {
            return new AppCompatImageView(context, null);
        }
        // The four colour tags, iv_Art and crop share WidgetMirrorView; applyImageViewAttrs later
        // tints the four colour tags.
        switch (tag) {
            case "color1":
            case "color2":
            case "color3":
            case "color4":
            case "iv_Art":
            case "crop":
                return new WidgetMirrorView(context);
            case "widget":
                return new WidgetView(context, null);
            case "diagram":
                return new SnakeView(context);
            default:
                return new AppCompatImageView(context, null);
        }
    }

    /**
     * inflateLayout calls this only for a root ConstraintLayout. String.valueOf turns a missing
     * tag into the text null, so an untagged or null container falls through to a plain
     * ConstraintLayout.
     */
    public static ConstraintLayout createConstraintLayoutFor(ViewGroup container, Context context) {
        if (container != null) {
            String tag = String.valueOf(container.getTag());
            if (tag.equals("widget_base")) {
                return new WidgetFrameLayout(context);
            }
            if (tag.equals("fragment_base")) {
                FragmentBaseView layout = new FragmentBaseView(context);
                // The fragment base layout is retagged maket, so its tag no longer matches
                // fragment_base once it is built.
                layout.setTag("maket");
                return layout;
            }
        }
        return new ConstraintLayout(context);
    }

    /**
     * Instance method because dip sizes convert through the Context in first. Values come straight
     * from compiled XML attributes, so sizes arrive as text like 24.0dip and view references as @
     * followed by a decimal id.
     */
    public void applyConstraintParam(ConstraintLayout.LayoutParams cl, String attr, String value) {
        switch (attr) {
            case "layout_width": {
                switch (value) {
                    case "-1":
                        cl.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        break;
                    case "-2":
                        cl.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        break;
                    // A zero dip size becomes 0, which ConstraintLayout treats as
                    // match-constraint, sized by the constraints.
                    case "0.0dip":
                        cl.width = 0;
                        break;
                    default:
                        // Any other size drops the dip suffix and converts to pixels: 24.0dip
                        // becomes 24.0 and, at density 3.0, 72 pixels. A unit other than dip makes
                        // parseFloat throw NumberFormatException.
                        cl.width = (int) dpToPx((Context) first, Float.parseFloat(value.replaceAll("dip", "")));
                        break;
                }
                break;
            }
            case "layout_height": {
                switch (value) {
                    case "-1":
                        cl.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        break;
                    case "-2":
                        cl.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        break;
                    case "0.0dip":
                        cl.height = 0;
                        break;
                    default:
                        cl.height = (int) dpToPx((Context) first, Float.parseFloat(value.replaceAll("dip", "")));
                        break;
                }
                break;
            }
            // Start and end constraints are stored in the left and right fields, so both spellings
            // give the same result whatever the layout direction.
            case "layout_constraintLeft_toLeftOf":
            case "layout_constraintStart_toStartOf":
                // The anchor is a view id once the @ is removed; @2131230900 gives 2131230900.
                cl.leftToLeft = parseIntValue(value);
                break;
            case "layout_constraintRight_toRightOf":
            case "layout_constraintEnd_toEndOf":
                cl.rightToRight = parseIntValue(value);
                break;
            case "layout_constraintTop_toBottomOf":
                cl.topToBottom = parseIntValue(value);
                break;
            case "layout_constraintStart_toEndOf":
            case "layout_constraintLeft_toRightOf":
                cl.leftToRight = parseIntValue(value);
                break;
            case "layout_constraintEnd_toStartOf":
            case "layout_constraintRight_toLeftOf":
                cl.rightToLeft = parseIntValue(value);
                break;
            case "layout_constraintTop_toTopOf":
                cl.topToTop = parseIntValue(value);
                break;
            case "layout_constraintBottom_toTopOf":
                cl.bottomToTop = parseIntValue(value);
                break;
            case "layout_constraintBottom_toBottomOf":
                cl.bottomToBottom = parseIntValue(value);
                break;
            // The percent and the percent mode are set together; with a width of 0.0dip, a value
            // of 0.5 sizes the view at half its parent's width.
            case "layout_constraintWidth_percent":
                cl.matchConstraintPercentWidth = parseFloatOrZero(value);
                cl.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
                break;
            case "layout_constraintHeight_percent":
                cl.matchConstraintPercentHeight = parseFloatOrZero(value);
                cl.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
                break;
            case "layout_constraintHorizontal_bias":
                cl.horizontalBias = parseFloatOrZero(value);
                break;
            case "layout_constraintVertical_bias":
                cl.verticalBias = parseFloatOrZero(value);
                break;
            // The ratio text is passed through unparsed, for example 16:9 or H,1:1.
            case "layout_constraintDimensionRatio":
                cl.dimensionRatio = value;
                break;
            case "layout_margin":
                // Margins here are raw pixels, unlike the widths and heights above, which go
                // through dpToPx.
                int margin = (int) Double.parseDouble(value.replaceAll("[^0-9.]", ""));
                cl.setMargins(margin, margin, margin, margin);
                break;
            // Guide percent and orientation matter for Guideline views, which applyGuidelineAttrs
            // routes here.
            case "layout_constraintGuide_percent":
                cl.guidePercent = parseFloatOrZero(value);
                break;
            case "orientation":
                cl.orientation = parseIntValue(value);
                break;
        }

    }

    /**
     * Null becomes 0.0; any non-numeric text throws NumberFormatException. The boxed result is
     * unboxed into the float fields it is assigned to.
     */
    public static Float parseFloatOrZero(String value) {
        return value != null ? Float.parseFloat(value) : 0.0F;
    }

    public static int parseIntValue(String value) {
        return (value != null) ? Integer.parseInt(value.replaceAll("@", "")) : 0;
    }

    /**
     * Logs a DATA frame only when the held level is enabled. The first argument only selects the
     * direction prefix through ColorPrefsHelper.directionOf, the second is printed as the stream
     * id, and the payload appears as hex capped at 64 bytes by describeBuffer.
     */
    public void logData(int streamId, int buffer, Buffer2 source, int byteCount, boolean inFinished) {
        if (isLoggable2()) {
            ((Logger) first).log(((Level) second), ColorPrefsHelper.directionOf(streamId) + " DATA: streamId=" + buffer + " endStream=" + inFinished + " length=" + byteCount + " bytes=" + describeBuffer(source));
        }
    }

    /**
     * Same gating as logData; the first argument picks the direction and the long is printed as
     * the ping payload, with ack always false.
     */
    public void logPing(int type, long buffer) {
        if (isLoggable2()) {
            ((Logger) first).log(((Level) second), ColorPrefsHelper.directionOf(type) + " PING: ack=false bytes=" + buffer);
        }
    }

    /**
     * Logs a stream reset; the second argument is printed as the stream id and the error code
     * through its own string form.
     */
    public void logRstStream(int i, int buffer, StreamErrorCode errorCode) {
        if (isLoggable2()) {
            ((Logger) first).log(((Level) second), ColorPrefsHelper.directionOf(i) + " RST_STREAM: streamId=" + buffer + " errorCode=" + errorCode);
        }
    }

    /**
     * Logs a SETTINGS frame, listing only the keys the frame marks as set.
     */
    public void logSettings(int i, FrameSettings settings) {
        if (isLoggable2()) {
            // EnumMap iterates in the declaration order of SettingKey, so the logged map has a
            // stable order however the frame was filled.
            EnumMap<SettingKey, Integer> map = new EnumMap<>(SettingKey.class);
            for (SettingKey key : SettingKey.values()) {
                // Each key's id indexes both the set flags and the values array.
                if (settings.isSet(key.id)) {
                    map.put(key, Integer.valueOf(settings.values[key.id]));
                }
            }
            ((Logger) first).log(((Level) second), ColorPrefsHelper.directionOf(i) + " SETTINGS: ack=false settings=" + map.toString());
        }
    }

    /**
     * Logs a window update; the long is printed as the window size increment.
     */
    public void logWindowUpdate(int i, int buffer, long statusCode) {
        if (isLoggable2()) {
            ((Logger) first).log(((Level) second), ColorPrefsHelper.directionOf(i) + " WINDOW_UPDATE: streamId=" + buffer + " windowSizeIncrement=" + statusCode);
        }
    }

    /**
     * Delivers a font lookup result to the callback in first through the executor in second, never
     * directly on the calling thread. A result of 0 means success and passes the typeface; any
     * other value is passed on as the failure reason.
     */
    public void onTypefaceResult(TypefaceResult fontResult) {
        Executor executor = (Executor) this.second;
        FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) this.first;
        int result = fontResult.result;
        if (result == 0) {
            // Copied into locals so the lambdas capture values rather than reading the result
            // object later.
            Typeface typeface = fontResult.typeface;
            executor.execute(() -> callback.onTypefaceRetrieved(typeface));
            return;
        }
        executor.execute(() -> callback.onTypefaceRequestFailed(result));
    }

    /**
     * Undoes acquireLock: releases the lock in second, then closes the channel in first. Both
     * calls share one try, so if release throws, close is skipped and only the logged error
     * remains.
     */
    public void releaseLock() {
        try {
            ((FileLock) this.second).release();
            ((FileChannel) this.first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Applies one image element's attributes to an already created image view, with the Resources
     * in second for drawables and tints. Attributes are read from last to first; view-level ones
     * are set directly and all others go to the setter matching the runtime type of llp.
     */
    public void applyImageViewAttrs(XmlResourceParser mXmlPullParser, AppCompatImageView mLayout, ViewGroup.MarginLayoutParams llp) {
        String currentTag = null;
        Resources res = (Resources) second;
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "srcCompat":
                case "src":
                    // src holds a compiled drawable reference such as @2131165300, which
                    // parseIntValue turns into the resource id.
                    mLayout.setImageDrawable(res.getDrawable(parseIntValue(val)));
                    break;
                case "adjustViewBounds":
                    mLayout.setAdjustViewBounds(val.equals("true"));
                    break;
                case "scaleType":
                    // Compiled scaleType values are indexes: 0 MATRIX, 1 FIT_XY, 2 FIT_START, 3
                    // FIT_CENTER, 4 FIT_END, 5 CENTER, 6 CENTER_CROP and 7 CENTER_INSIDE; any
                    // other value keeps the current scale type.
                    switch (val) {
                        case "0":
                            mLayout.setScaleType(ImageView.ScaleType.MATRIX);
                            break;
                        case "1":
                            mLayout.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case "2":
                            mLayout.setScaleType(ImageView.ScaleType.FIT_START);
                            break;
                        case "3":
                            mLayout.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                        case "4":
                            mLayout.setScaleType(ImageView.ScaleType.FIT_END);
                            break;
                        case "5":
                            mLayout.setScaleType(ImageView.ScaleType.CENTER);
                            break;
                        case "6":
                            mLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        case "7":
                            mLayout.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            break;
                    }
                    break;
                case "visibility":
                    // Compiled visibility values are 0 visible, 1 invisible and 2 gone; other
                    // values leave visibility unchanged. Every apply method below uses the same
                    // mapping.
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    // Remembered so the tint can be chosen after the loop.
                    currentTag = val;
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }

        // Parameters are attached only after every attribute has written into llp, so the view
        // receives the finished set once.
        mLayout.setLayoutParams(llp);
        // Tinting runs after the loop so it acts on the drawable that src set, whatever the
        // attribute order; each colour tag picks one of four shared colours from MyMethods, and
        // other tags get no tint.
        if (currentTag != null) {
            switch (currentTag) {
                case "color1":
                    MiscUtils.tintLayers(mLayout, MyMethods.wallpaperColor, res);
                    break;
                case "color2":
                    MiscUtils.tintLayers(mLayout, MyMethods.widgetColor, res);
                    break;
                case "color3":
                    MiscUtils.tintLayers(mLayout, MyMethods.nameColor, res);
                    break;
                case "color4":
                    MiscUtils.tintLayers(mLayout, MyMethods.titleColor, res);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Applies a text element's attributes; colour resources resolve through the Resources in
     * second. Same reverse attribute order and layout-param fallback as the other apply methods.
     */
    public void applyTextViewAttrs(XmlResourceParser mXmlPullParser, AppCompatTextView mLayout, ViewGroup.MarginLayoutParams llp) {

        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "text":
                    mLayout.setText(val);
                    break;
                case "textColor":
                    // A literal colour such as #FF112233 is parsed directly; anything else is
                    // treated as a colour resource reference like @2131099700.
                    if (val.startsWith("#")) {
                        try {
                            mLayout.setTextColor(Color.parseColor(val));
                        } catch (IllegalArgumentException e) {
                            // unparsable colours are ignored
                        }
                    } else {
                        try {
                            int textColor = Integer.parseInt(val.replace("@", ""));
                            // On API 23 and later the colour is looked up through
                            // CompatApi.getColorCompat; older releases use the single-argument
                            // Resources.getColor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                textColor = CompatApi.getColorCompat(((Resources) second), textColor);
                            } else {
                                textColor = ((Resources) second).getColor(textColor);
                            }
                            mLayout.setTextColor(textColor);
                        } catch (NumberFormatException e) {
                            // unparsable colour references are ignored
                        }
                    }
                    break;
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "gravity":
                    // Integer.decode accepts the hex form of compiled gravity values, so 0x11
                    // becomes 17, centred in both directions.
                    mLayout.setGravity(Integer.decode(val));
                    break;
                case "autoSizeMinTextSize":
                case "autoSizeMaxTextSize":
                    // Either size attribute switches on uniform auto-sizing with fixed bounds
                    // instead of the attribute's value: 5 to 100 in steps of 10, unit 2, which is
                    // TypedValue.COMPLEX_UNIT_SP.
                    mLayout.setAutoSizeTextTypeUniformWithConfiguration(5, 100, 10, 2);
                    break;
                case "autoSizeTextType":
                    // 0 turns auto-sizing off and 1 selects uniform auto-sizing with default
                    // bounds.
                    mLayout.setAutoSizeTextTypeWithDefaults(parseIntValue(val));
                    break;
                case "lines":
                    mLayout.setLines(parseIntValue(val));
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }
        mLayout.setLayoutParams(llp);
    }

    /**
     * Applies only visibility, tag and id to the container itself; every other attribute, such as
     * width, height, constraints or margins, goes into llp through the setter that matches its
     * runtime type.
     */
    public void applyConstraintLayoutAttrs(XmlResourceParser mXmlPullParser, ConstraintLayout mLayout, ViewGroup.MarginLayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }

        mLayout.setLayoutParams(llp);

    }

    /**
     * Same handling as applyConstraintLayoutAttrs, for a FrameLayout container.
     */
    public void applyFrameLayoutAttrs(XmlResourceParser mXmlPullParser, FrameLayout mLayout, ViewGroup.MarginLayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }
        mLayout.setLayoutParams(llp);
    }

    /**
     * Same handling as applyConstraintLayoutAttrs, for a SeekBar; progress attributes are not read
     * here.
     */
    public void applySeekBarAttrs(XmlResourceParser mXmlPullParser, SeekBar mLayout, ViewGroup.MarginLayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }
        mLayout.setLayoutParams(llp);
    }

    /**
     * Applies SeekArc attributes; sizes in dip convert to pixels through the Context in first, so
     * arcWidth 4.0dip at density 2.0 gives 8 pixels.
     */
    public void applySeekArcAttrs(XmlResourceParser mXmlPullParser, SeekArc mLayout, ViewGroup.MarginLayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            Context c = (Context) first;

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;

                case "progress":
                    mLayout.setProgress(parseIntValue(val));
                    break;
                case "progressColor":
                    // Colour values must be literal # strings; Color.parseColor throws
                    // IllegalArgumentException otherwise, and nothing here catches it.
                    mLayout.setProgressColor(Color.parseColor(val));
                    break;
                case "progressWidth":
                    mLayout.setProgressWidth((int) dpToPx(c, Float.parseFloat(val.replaceAll("dip", ""))));
                    break;
                case "arcColor":
                    mLayout.setArcColor(Color.parseColor(val));
                    break;
                case "arcWidth":
                    mLayout.setArcWidth((int) dpToPx(c, Float.parseFloat(val.replaceAll("dip", ""))));
                    break;
                case "startAngle":
                    mLayout.setStartAngle(parseIntValue(val));
                    break;
                case "sweepAngle":
                    mLayout.setSweepAngle(parseIntValue(val));
                    break;
                case "rotation":
                    // The rotation is read as an integer, so a value with a fraction such as 45.5
                    // throws NumberFormatException.
                    mLayout.setRotation(parseIntValue(val));
                    break;
                case "max":
                    mLayout.setMax(parseIntValue(val));
                    break;
                case "clockwise":
                    // Boolean attributes compare with the exact text true; any other value, TRUE
                    // included, gives false.
                    mLayout.setClockwise(val.equals("true"));
                    break;
                case "enabled":
                    mLayout.setEnabled(val.equals("true"));
                    break;
                case "roundEdges":
                    mLayout.setRoundedEdges(val.equals("true"));
                    break;
                case "padding":
                    int padding = (int) dpToPx(c, Float.parseFloat(val.replaceAll("dip", "")));
                    mLayout.setPadding(padding, padding, padding, padding);
                    break;

                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }
        mLayout.setLayoutParams(llp);
    }

    /**
     * Guideline params are always ConstraintLayout.LayoutParams, so unmatched attributes, including guide
     * percent and orientation, go straight to applyConstraintParam.
     */
    public void applyGuidelineAttrs(XmlResourceParser mXmlPullParser, Guideline mLayout, ConstraintLayout.LayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    applyConstraintParam(llp, attr, val);
                    break;
            }
        }
        // Parameters are set last, so the guide percent and orientation written into llp are in
        // place when the Guideline receives them.
        mLayout.setLayoutParams(llp);
    }

    /**
     * Same handling as applyConstraintLayoutAttrs, for a LinearLayout container.
     */
    public void applyLinearLayoutAttrs(XmlResourceParser mXmlPullParser, LinearLayout mLayout, ViewGroup.MarginLayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }

        mLayout.setLayoutParams(llp);
    }

    /**
     * Same handling as applyConstraintLayoutAttrs, for a SnakeView.
     */
    public void applySnakeViewAttrs(XmlResourceParser mXmlPullParser, SnakeView mLayout, ViewGroup.MarginLayoutParams llp) {
        for (int i = mXmlPullParser.getAttributeCount() - 1; i >= 0; i--) {
            String attr = mXmlPullParser.getAttributeName(i);
            String val = mXmlPullParser.getAttributeValue(i);

            switch (attr) {
                case "visibility":
                    switch (val) {
                        case "0":
                            mLayout.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            mLayout.setVisibility(View.INVISIBLE);
                            break;
                        case "2":
                            mLayout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "tag":
                    mLayout.setTag(val);
                    break;
                case "id":
                    mLayout.setId(parseIntValue(val));
                    break;
                default:
                    if (llp instanceof ConstraintLayout.LayoutParams) {
                        applyConstraintParam((ConstraintLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof FrameLayout.LayoutParams) {
                        setFrameLayoutParam((FrameLayout.LayoutParams) llp, attr, val);
                    } else if (llp instanceof LinearLayout.LayoutParams) {
                        setLinearLayoutParam((LinearLayout.LayoutParams) llp, attr, val);
                    }
                    break;
            }
        }
        mLayout.setLayoutParams(llp);
    }


    /**
     * Returns the Type held in first.
     */
    @Override
    public Type getType() {
        return ((Type) first);
    }

    /**
     * Forwards the subscription to the SingleCallback in first; onError and onSuccess forward to
     * the same callback.
     */
    @Override
    public void onSubscribe(Disposable t) {
        ((SingleCallback) first).onSubscribe(t);
    }


    /**
     * Reads a named value using the Context in first, returning null when there is no Context, the
     * user is still locked, or the read fails. Once a check finds the user unlocked, the result is
     * cached in DirectBootState.unlocked and later calls skip the check.
     */
    @Override
    public Object readGservicesValue(String name) {
        Context context = (Context) first;
        if (context != null) {
            // The locked-user check applies only where DirectBootState reports support; elsewhere
            // the read goes straight ahead.
            if (DirectBootState.isSupported()) {
                boolean unlocked = true;
                if (!DirectBootState.unlocked) {
                    // Double-checked under the class lock so one thread queries UserManager while
                    // others wait and then see the cached flag.
                    synchronized (DirectBootState.class) {
                        if (!DirectBootState.unlocked) {
                            // Up to two attempts: a NullPointerException from UserManager drops
                            // the cached manager and retries, and attempt 3 lands in the else
                            // branch, which counts as locked.
                            int attempt = 1;
                            while (true) {
                                if (attempt <= 2) {
                                    if (DirectBootState.userManager == null) {
                                        DirectBootState.userManager = context.getSystemService(UserManager.class);
                                    }
                                    UserManager userManager = DirectBootState.userManager;
                                    // With no UserManager the loop stops with unlocked still true,
                                    // so the read proceeds as if unlocked.
                                    if (userManager == null) {
                                        break;
                                    }
                                    try {
                                        // Locked means not yet unlocked while the user is running;
                                        // a user that is not running does not block the read.
                                        if (!userManager.isUserUnlocked() && userManager.isUserRunning(android.os.Process.myUserHandle())) {
                                            unlocked = false;
                                        }
                                    } catch (NullPointerException e) {
                                        Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                                        DirectBootState.userManager = null;
                                        attempt++;
                                        continue;
                                    }
                                } else {
                                    unlocked = false;
                                }
                                // Once unlocked, the cached UserManager is no longer needed and is
                                // dropped.
                                if (unlocked) {
                                    DirectBootState.userManager = null;
                                }
                                break;
                            }
                            // Only a positive result is cached; a locked result leaves the flag
                            // false so the next call checks again.
                            if (unlocked) {
                                DirectBootState.unlocked = unlocked;
                            }
                        }
                    }
                }
                // values cannot be read while the user is still locked
                if (!unlocked) {
                    return null;
                }
            }
            try {
                // GservicesQuery receives this holder and the key before invoke runs the lookup.
                GservicesQuery task = new GservicesQuery();
                task.first = this;
                task.second = name;
                Object result;
                try {
                    result = task.invoke();
                } catch (SecurityException unused) {
                    // retry with the caller's identity cleared
                    long identity = Binder.clearCallingIdentity();
                    // Binder.clearCallingIdentity makes the retry run under this process's
                    // identity instead of the incoming caller's; the finally block restores it
                    // even if the retry throws.
                    try {
                        result = task.invoke();
                    } finally {
                        Binder.restoreCallingIdentity(identity);
                    }
                }
                // The result is cast to String, so the value must be text or null.
                return (String) result;
            } catch (SecurityException | NullPointerException | IllegalStateException e) {
                // These failures are logged and end in the null return below.
                Log.e("GservicesLoader", "Unable to read GServices for: " + name, e);
            }
        }
        return null;
    }

    /**
     * Handles an in-app purchase update for the BillingManager in second and reports it to the
     * listener in first. A non-zero response code returns without notifying.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        BillingManager mgr = (BillingManager) second;
        if (result.responseCode != 0) {
            return;
        }
        // Starts at 2 and drops to 1 once a purchase not in state 4 is found, so 2 after the loop
        // means the list was empty or every purchase was in state 4.
        mgr.inappRetries = 2;
        for (Purchase x : (List<Purchase>) list) {
            // A purchase with no purchaseState counts as 1 and is not skipped.
            if (x.json.optInt("purchaseState", 1) == 4) {
                continue;
            }
            // A missing acknowledged flag defaults to true, so only an explicit false triggers
            // acknowledgement.
            if (x.json.optBoolean("acknowledged", true) == false) {
                mgr.acknowledgePurchase(x);
            }
            mgr.inappRetries = 1;
            // Only the first qualifying purchase is examined.
            break;
        }
        BillingManager.notifyCallback(mgr, (OnEventListener) first, "inapp");
    }

    /**
     * Wraps the call so it goes through the executor in second; with no executor the original call
     * is returned unchanged.
     */
    @Override
    public Object read(Call delegate) {
        Executor executor = (Executor) second;
        return executor == null ? delegate : new ExecutorCall(executor, delegate);
    }

    /**
     * Removes the finished source from the manager's pending set while holding manager.lock.
     */
    @Override
    public void onResult(ReviewTask task) {
        ReviewConnection manager = (ReviewConnection) this.first;
        TaskSource tw = (TaskSource) this.second;
        synchronized (manager.lock) {
            manager.pendingSources.remove(tw);
        }
    }

    /**
     * Called when headers arrive on one attempt, with the attempt in first and the shared
     * RequestState in second. Only the attempt that wins the commit has its headers passed on and
     * returns tokens to the throttle.
     */
    @Override
    public void onHeaders(ResultInfo metadata) {
        // Retried attempts report their count in the attempts header; discarding first leaves
        // exactly one value, for example 2 on the third attempt.
        if (((CompletionEvent2) first).attempt > 0) {
            HeaderKey key = RequestState.ATTEMPTS_KEY;
            metadata.discard(key);
            metadata.put(key, String.valueOf(((CompletionEvent2) first).attempt));
        }
        RequestState request = (RequestState) second;
        // commit may return follow-up work, which runs here.
        Runnable runnable = request.commit((CompletionEvent2) first);
        if (runnable != null) {
            runnable.run();
        }
        if (((RequestState) second).state.winner == (CompletionEvent2) first) {
            RetryThrottle throttle = ((RequestState) second).throttle;
            if (throttle != null) {
                // give back tokens to the throttle, capped at its maximum
                AtomicInteger tokens = throttle.tokenCount;
                int current;
                int max;
                // Compare-and-set loop: reads the count, stops if it is already at the maximum,
                // otherwise stores count plus tokenRatio capped at the maximum; with 7 tokens,
                // ratio 1 and maximum 10 it stores 8, and a lost race retries with the new count.
                do {
                    current = tokens.get();
                    max = throttle.maxTokens;
                } while (current != max && !tokens.compareAndSet(current, Math.min(throttle.tokenRatio + current, max)));
            }
            ((RequestState) second).listenerExecutor.execute(() -> ((RequestState) second).listener.onHeaders(metadata));
        }
    }

    /**
     * Returns the SpanBuilder built by applySpanText, or null when no span was ever applied.
     */
    @Override
    public Object getResult() {
        return (SpanBuilder) first;
    }

    /**
     * Delivers messages only from the winning attempt; headers must already have chosen a winner,
     * which checkState enforces.
     */
    @Override
    public void onMessage(MessageSource messageProducer) {
        StreamState masterState = ((RequestState) second).state;
        Checks.checkState("Headers should be received prior to messages.",
                masterState.winner != null);
        // A losing attempt's messages are drained and each stream closed, so none is left open for
        // a result that goes unused.
        if (masterState.winner != ((CompletionEvent2) first)) {
            InputStream message;
            Logger a = StreamUtil.log;
            while ((message = messageProducer.next()) != null) {
                StreamUtil.closeQuietly(message);
            }
            return;
        }
        ((RequestState) second).listenerExecutor.execute(() -> ((RequestState) second).listener.onMessage(messageProducer));
    }

    /**
     * Decides what follows when one attempt's transport closes, with the attempt in first and the
     * shared RequestState in second: deliver a cancellation close, commit and close the listener,
     * start a transparent retry, leave the result to other hedges, or schedule a retry with
     * backoff. Paths that do not return early end by committing this attempt.
     */
    @Override
    public void onTransportComplete(PendingTask pendingTask, ProgressState rpcProgress, ResultInfo metadata2) {
        // Stays -1 when the pushback header is present but not a number, which later counts as a
        // negative pushback; null means the header was absent.
        Integer pushbackMillis = -1;
        // The closed state and the recorded status code are updated together under the request
        // lock.
        synchronized (((RequestState) second).lock) {
            RequestState requestState = (RequestState) second;
            requestState.state = requestState.state.withClosed((CompletionEvent2) first);
            InsightLog insight = ((RequestState) second).insight;
            int code = pendingTask.value;
            insight.entries.add(String.valueOf(code));
        }
        // The in-flight count reaching Integer.MIN_VALUE routes straight to deliverClose on the
        // listener executor, skipping every retry decision.
        int inFlight = ((RequestState) second).inFlight.decrementAndGet();
        boolean hedgingPushback = false;
        if (inFlight == Integer.MIN_VALUE) {
            ((RequestState) second).listenerExecutor.execute(() -> ((RequestState) second).deliverClose());
            return;
        }
        // An attempt flagged over its limit is committed with no retry.
        if (((CompletionEvent2) first).overLimit) {
            Runnable runnable = ((RequestState) second).commit(((CompletionEvent2) first));
            if (runnable != null) {
                runnable.run();
            }
            if (((RequestState) second).state.winner == ((CompletionEvent2) first)) {
                ((RequestState) second).closeListener(pendingTask, rpcProgress, metadata2);
            }
            return;
        }
        // Miscarried attempts are retried transparently, but past 1000 such retries the call is
        // closed with an INTERNAL status that keeps the original cause.
        if (rpcProgress == ProgressState.MISCARRIED && ((RequestState) second).transparentRetries.incrementAndGet() > 1000) {
            Runnable runnable = ((RequestState) second).commit(((CompletionEvent2) first));
            if (runnable != null) {
                runnable.run();
            }
            if (((RequestState) second).state.winner == ((CompletionEvent2) first)) {
                PendingTask newPendingTask =
                        new PendingTask(StatusCode.INTERNAL.value, null, null)
                                .withDescription("Too many transparent retries. Might be a bug in gRPC")
                                .withCause(pendingTask.cause);
                ((RequestState) second).closeListener(newPendingTask, rpcProgress, metadata2);
            }
            return;
        }
        // Retry and hedging decisions are made only while no attempt has won.
        if (((RequestState) second).state.winner == null) {
            // MISCARRIED always qualifies; REFUSED qualifies once per call, because the
            // compareAndSet from false to true succeeds only the first time.
            if (rpcProgress == ProgressState.MISCARRIED
                    || rpcProgress == ProgressState.REFUSED && ((RequestState) second).noMoreTransparentRetry.compareAndSet(
                    false, true)) {
                // transparent retry
                CompletionEvent2 newSubstream =
                        ((RequestState) second).createSubstream((((CompletionEvent2) first)).attempt, true);
                // A null substream ends handling here with no commit.
                if (newSubstream == null) {
                    return;
                }
                // With hedging, the new substream takes the old one's place in the state, under
                // the lock.
                if (((RequestState) second).hedging) {
                    synchronized (((RequestState) second).lock) {
                        ((RequestState) second).state =
                                ((RequestState) second).state.withReplaced(((CompletionEvent2) first), newSubstream);
                    }
                }
                ((RequestState) second).callExecutor.execute(() -> ((RequestState) second).drain(newSubstream));
                return;
            }
            // DROPPED never retries; with hedging it freezes further hedges, then falls through to
            // the commit.
            if (rpcProgress == ProgressState.DROPPED) {
                if (((RequestState) second).hedging) {
                    ((RequestState) second).freezeHedging();
                }
            } else {
                ((RequestState) second).noMoreTransparentRetry.set(true);
                if (((RequestState) second).hedging) {
                    // hedging
                    String delayStr = (String) metadata2.get(RequestState.PUSHBACK_KEY);
                    if (delayStr != null) {
                        try {
                            pushbackMillis = Integer.valueOf(delayStr);
                        } catch (NumberFormatException e) {
                            // an unparsable pushback counts as negative
                        }
                    } else {
                        pushbackMillis = null;
                    }

                    RequestState requestState = (RequestState) second;
                    // The failure is non-fatal when its code is in the hedging policy's list.
                    boolean nonFatal = requestState.hedgingPolicy.nonFatalCodes.contains(pendingTask.value);
                    boolean throttled;
                    // A non-fatal code or a negative pushback counts as a qualified failure for
                    // the throttle; throttled is true when onQualifiedFailure returns false.
                    if (requestState.throttle != null
                            && (nonFatal || (pushbackMillis != null && pushbackMillis.intValue() < 0))) {
                        throttled = !requestState.throttle.onQualifiedFailure();
                    } else {
                        throttled = false;
                    }
                    if (nonFatal && !throttled && !pendingTask.isOk()
                            && pushbackMillis != null && pushbackMillis.intValue() > 0) {
                        pushbackMillis = 0;
                    }
                    // Only a non-fatal, unthrottled failure applies pushback to hedging.
                    if (nonFatal && !throttled) {
                        hedgingPushback = true;
                    }
                    if (hedgingPushback) {
                        RequestState.pushbackHedging(((RequestState) second), pushbackMillis);
                    }

                    // This hedge is removed from the active set under the lock; with pushback in
                    // effect, the method returns while more hedges can still start or are running,
                    // leaving the result to them.
                    synchronized (((RequestState) second).lock) {
                        ((RequestState) second).state = ((RequestState) second).state.withoutHedge(((CompletionEvent2) first));

                        if (hedgingPushback) {
                            if (((RequestState) second).hasPotentialHedging(((RequestState) second).state)
                                    || !((RequestState) second).state.activeHedges.isEmpty()) {
                                return;
                            }
                        }
                    }

                } else {
                    // retry
                    RequestState requestState = (RequestState) second;
                    // Without a retry policy the decision is no retry with zero delay.
                    RetrySettings retryPolicy = requestState.retryPolicy;
                    long delayNanos = 0L;
                    RetryDecision decision;
                    if (retryPolicy == null) {
                        decision = new RetryDecision(0L, false);
                    } else {
                        boolean isRetryable = retryPolicy.retryableCodes.contains(pendingTask.value);

                        String delayStr = (String) metadata2.get(RequestState.PUSHBACK_KEY);

                        if (delayStr != null) {
                            try {
                                pushbackMillis = Integer.valueOf(delayStr);
                            } catch (NumberFormatException e) {
                                // an unparsable pushback counts as negative
                            }
                        } else {
                            pushbackMillis = null;
                        }

                        boolean throttledForRetry = requestState.throttle != null
                                && (isRetryable || (pushbackMillis != null && pushbackMillis.intValue() < 0))
                                ? !requestState.throttle.onQualifiedFailure() : false;

                        boolean shouldRetry;
                        // A retry needs attempts left and no throttling: with maxAttempts 3,
                        // attempt 1 still qualifies since 3 > 2, but attempt 2 does not.
                        if (requestState.retryPolicy.maxAttempts > ((CompletionEvent2) first).attempt + 1
                                && !throttledForRetry) {
                            // With no pushback, only a retryable code retries, after a random
                            // delay below the current backoff; the backoff then grows by the
                            // multiplier up to maxBackoff, so with 1 second, multiplier 2 and a 5
                            // second cap the bounds run 1, 2, 4, 5, 5 seconds.
                            if (pushbackMillis == null) {
                                if (!isRetryable) {
                                    shouldRetry = false;
                                } else {
                                    delayNanos = (long) (RequestState.RANDOM.nextDouble() * requestState.nextBackoffNanos);
                                    RetrySettings policy = requestState.retryPolicy;
                                    requestState.nextBackoffNanos = Math.min((long) (requestState.nextBackoffNanos
                                                    * policy.multiplier),
                                            policy.maxBackoff);
                                    shouldRetry = true;
                                }
                            } else if (pushbackMillis.intValue() < 0) {
                                // A negative or unparsable pushback rules out a retry.
                                shouldRetry = false;
                            } else {
                                // A non-negative pushback sets the exact delay, 500 giving
                                // 500,000,000 ns, and resets the backoff to its initial value;
                                // this holds even for a code not in the retryable list.
                                delayNanos = TimeUnit.MILLISECONDS.toNanos(pushbackMillis.intValue());
                                requestState.nextBackoffNanos = requestState.retryPolicy.initialBackoff;
                                shouldRetry = true;
                            }
                        } else {
                            shouldRetry = false;
                        }
                        decision = new RetryDecision(delayNanos, shouldRetry);
                    }

                    if (decision.shouldRetry) {
                        // The retry gets the next attempt number; a null substream ends handling.
                        CompletionEvent2 newSubstream = ((RequestState) second)
                                .createSubstream((((CompletionEvent2) first)).attempt + 1, false);
                        if (newSubstream == null) {
                            return;
                        }

                        RequestState owner;
                        FutureCanceller scheduledRetry;
                        // The canceller is created and stored as scheduledRetry under the request
                        // lock; the scheduled future is attached to it afterwards.
                        synchronized (((RequestState) second).lock) {
                            owner = (RequestState) second;
                            scheduledRetry = new FutureCanceller(owner.lock);
                            owner.scheduledRetry = scheduledRetry;
                        }
                        // startRetry runs the new substream after the chosen delay in nanoseconds.
                        scheduledRetry
                                .setFuture(owner.scheduler.schedule(
                                        () -> ((RequestState) second).startRetry(newSubstream), decision.backoffNanos, TimeUnit.NANOSECONDS));
                        return;
                    }
                }
            }
        }
        // Reached when no retry or hedge takes over; work returned by commit runs before the
        // winner check.
        Runnable runnable = ((RequestState) second).commit(((CompletionEvent2) first));
        if (runnable != null) {
            runnable.run();
        }

        // Don't retry. This can happen when either hedging or retry is finishing the RPC.
        if (((RequestState) second).state.winner == ((CompletionEvent2) first)) {
            ((RequestState) second).closeListener(pendingTask, rpcProgress, metadata2);
        }
    }

    /**
     * Records an emoji span on the text, creating the SpanBuilder in first on the first span it
     * adds. Always returns true.
     */
    @Override
    public boolean applySpanText(CharSequence text, int start, int end, EmojiSpanInfo span) {
        // Spans with flag bit 4 set are skipped but still return true.
        if ((span.flags & 4) > 0) {
            return true;
        }
        if (first == null) {
            // Text that is already Spannable is used as is; other text is copied into a
            // SpannableString first.
            Spannable buffer = (text instanceof Spannable) ? (Spannable) text :
                    new SpannableString(text);
            first = new SpanBuilder(buffer);
        }
        // second must be set; requireNonNull throws NullPointerException otherwise, before any
        // span is added.
        Objects.requireNonNull(second);
        // Exclusive-exclusive spans do not grow when text is inserted at either edge.
        final EmojiSpanImpl spanLocal = new EmojiSpanImpl(span);
        ((SpanBuilder) first).setSpan(spanLocal, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /**
     * Lets every page of the ViewPager in second see the full window insets, instead of the first
     * page consuming them, then reports the smallest inset on each side that any page returned.
     * The Rect in first is reused across calls.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        ViewPager vp = (ViewPager) second;
        WindowInsetsCompat insets = ViewCompat.onApplyWindowInsets(v, originalInsets);
        // Insets the pager itself consumed are returned without reaching the pages.
        if (insets.isConsumed()) {
            return insets;
        }

        Rect res = (Rect) first;
        res.left = insets.getSystemWindowInsetLeft();
        res.top = insets.getSystemWindowInsetTop();
        res.right = insets.getSystemWindowInsetRight();
        res.bottom = insets.getSystemWindowInsetBottom();

        // Each child gets the same insets, so one child consuming them does not hide them from the
        // next; with a top inset of 24 and pages returning 24 and 0, the reported top is 0.
        for (int i = 0, count = vp.getChildCount(); i < count; ++i) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(vp.getChildAt(i), insets);
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }

        return insets.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
    }

    /**
     * Tri-state result: true when a back key release clicked the listener in second with the view
     * in first, false for a back release with no listener, and null for a null event, any other
     * key or a back key press.
     */
    public Boolean onKeyBack(KeyEvent event) {

        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (second != null) {
                    ((View.OnClickListener) second).onClick((ViewGroup) first);
                    return true;
                }
                return false;
            }
        }
        return null;

    }

    /**
     * Returns a new backend factory for a name, using a name to class map built from the meta-data
     * of the TransportBackendDiscovery service and cached in second. Returns null when the name is
     * unknown or the class cannot be created.
     */
    public CctBackendFactory getBackend(String name) {
        // The map is built only while second is null, so the holder must start with second unset.
        if (second == null) {
            BaseBundle metadata = null;
            try {
                Context context = (Context) first;
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    ServiceInfo info =
                            packageManager.getServiceInfo(
                                    new ComponentName(context, TransportBackendDiscovery.class),
                                    PackageManager.GET_META_DATA);
                    if (info == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    } else {
                        metadata = info.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }

            if (metadata == null) {
                Log.w(
                        "BackendRegistry",
                        "Could not retrieve metadata, returning empty list of transport backends.");
                // An empty map is cached on failure, so later lookups return null without querying
                // PackageManager again.
                second = Collections.emptyMap();
            } else {
                Map<String, String> map = new HashMap<>();
                for (String key : metadata.keySet()) {
                    Object rawValue = metadata.get(key);
                    // A key made of the 8-character prefix backend: and a class name, with a value
                    // like alpha, beta, maps alpha and beta each to that class name.
                    if (rawValue instanceof String && key.startsWith("backend:")) {
                        String backendName = key.substring(8);
                        // The -1 limit keeps trailing empty parts; those and parts such as the gap
                        // in alpha,,beta are dropped by the isEmpty check after trimming.
                        for (String backendProvider : ((String) rawValue).split(",", -1)) {
                            backendProvider = backendProvider.trim();
                            if (!backendProvider.isEmpty()) {
                                map.put(backendProvider, backendName);
                            }
                        }
                    }
                }

                second = map;
            }
        }

        String backendClassName = ((Map<String, String>) second).get(name);
        if (backendClassName == null) {
            return null;
        }
        try {
            // The class needs a no-argument constructor; asSubclass throws ClassCastException for
            // a class that is not a CctBackendFactory, which is not among the caught exceptions.
            return Class.forName(backendClassName)
                    .asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor()
                    .newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + backendClassName + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + backendClassName + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + backendClassName + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate " + backendClassName, e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate " + backendClassName, e);
        }
        return null;
    }

    /**
     * Forwards the error to the SingleCallback in first.
     */
    @Override
    public void onError(Throwable e) {
        ((SingleCallback) first).onError(e);
    }

    /**
     * Forwards readiness on the listener executor, but only when the RequestState in second
     * reports itself ready.
     */
    @Override
    public void onReady() {
        final RequestState requestState = (RequestState) second;
        if (!requestState.isReady()) {
            return;
        }
        requestState.listenerExecutor.execute(() -> requestState.listener.onReady());
    }

    /**
     * Runs the consumer of the hook in second on the value first; if it throws, the error is
     * reported and passed to onError, and onSuccess is not called.
     */
    @Override
    public void onSuccess(Object w) {
        SingleCallback ctx = (SingleCallback) first;
        try {
            ((ValueConsumer2) ((SuccessHookSingle) second).hook).accept(w);
        } catch (Throwable t) {
            ReactiveErrors.reportError(t);
            ctx.onError(t);
            return;
        }
        ctx.onSuccess(w);
    }

    /**
     * Looks up a string resource by name in the package stored in second, using the Resources in
     * first; getIdentifier returns 0 for an unknown name, which becomes null instead of an
     * exception.
     */
    public String getStringResource(final String key) {
        String packageName = (String) second;
        int resId = ((Resources) first).getIdentifier(key, "string", packageName);
        return resId == 0 ? null : ((Resources) first).getString(resId);
    }

    /**
     * Unregisters the network callback in second from the ConnectivityManager in first;
     * exceptions, such as the IllegalArgumentException for a callback that is not registered, are
     * logged and swallowed.
     */
    @Override
    public void run() {
        final ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) second;
        final ConnectivityManager cm = (ConnectivityManager) first;
        try {
            cm.unregisterNetworkCallback(callback);
        } catch (Exception e) {
            Log.e("ReactiveNetwork", "could not unregister network callback", e);
        }
    }

    /**
     * Schedules a kind 20 DispatchRunnable2 wrapping this holder on the WorkQueue in first, under
     * Timeouts.INDEX_BACKFILL and passing 15000L.
     */
    @Override
    public void start() {
        ((WorkQueue) first).schedule(Timeouts.INDEX_BACKFILL, 15000L, new DispatchRunnable2(20, this));
    }

    /**
     * Kind 16 prints the nine values of the Matrix9 in first between brackets, then the matrix
     * itself; with no matrix only the brackets and the text null appear. Other kinds use the
     * default Object form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 16:
                String operands = "[ ";
                if ((Matrix9)
                        this.first != null) {
                    for (int i = 0; i < 9; i++) {
                        operands = MessageBuilder.startWith(operands).append(((Matrix9) this.first).values[i]).append(" ").toString();
                    }
                }
                return ColorPrefsHelper.builderOf(operands, "] ").append((Matrix9) this.first).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Adds or replaces a header in the list in second. Invalid input is logged and ignored,
     * leaving the list unchanged.
     */
    public void addHeader(String name, String value) {
        List<String> headers = (List<String>) second;

        if (name.isEmpty()) {
            Logger3.error("name is empty");
            return;
        }
        for (int i = 0, length = name.length(); i < length; i++) {
            char c = name.charAt(i);
            // Only printable ASCII passes: characters up to 0x1f, tab included, and from 0x7f
            // upward are rejected, so é at index 3 is reported as 0xe9 at 3.
            if (c <= '\u001f' || c >= '\u007f') {
                Logger3.error(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
                return;
            }
        }

        if (value == null) {
            Logger3.error("value == null");
            return;
        }

        // Values follow the same rule and are checked before trimming, so only plain spaces can be
        // trimmed away.
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                Logger3.error(String.format(Locale.US,
                        "Unexpected char %#04x at %d in header value: %s", (int) c, i, value));
                return;
            }
        }

        // replace any existing entries for this name (stored as name/value pairs)
        for (int i = 0; i < headers.size(); i += 2) {
            // Matches ignore case; both removals use index i because the value shifts into place
            // after the name goes, and i -= 2 makes the loop look at the same index again. Adding
            // ACCEPT to Accept, a, accept, b removes both pairs.
            if (name.equalsIgnoreCase(headers.get(i))) {
                headers.remove(i);
                headers.remove(i);
                i -= 2;
            }
        }

        headers.add(name);
        headers.add(value.trim());
    }

    // Builds a view tree from a compiled layout resource without using LayoutInflater.
    public View inflateLayout(ViewGroup container, int id) {
        View res;
        // first supplies the Context and second the Resources for the layout.
        Context context = (Context) this.first;
        // Stack of open containers: index 0 is the root returned at the end and the last entry is
        // the parent of the next element.
        ArrayList<View> workList = new ArrayList<>();
        // An id of 0 returns null without parsing.
        if (id != 0) {
            XmlResourceParser mXmlPullParser = ((Resources) second).getLayout(id);
            int currentType;
            try {
                // The first next moves past the start of the document to the root element.
                mXmlPullParser.next();
                currentType = mXmlPullParser.getEventType();
                while (currentType != XmlPullParser.END_DOCUMENT) {
                    switch (currentType) {
                        case XmlPullParser.START_TAG:
                            // Each known element is created, given parameters of its parent's
                            // type, added to the parent and, if it is a container, pushed; leaf
                            // views are pushed only when they are the root.
                            switch (mXmlPullParser.getName()) {
                                case "FrameLayout":
                                    // A root element gets ConstraintLayout.LayoutParams(0, 0). A nested element
                                    // gets params of its parent's type: ConstraintLayout.LayoutParams(0, 0)
                                    // under a ConstraintLayout, or MATCH_PARENT on both sides
                                    // under a LinearLayout or FrameLayout. Its own attributes then
                                    // override them.
                                    if (workList.isEmpty()) {
                                        FrameLayout mLayout = new FrameLayout(context);
                                        applyFrameLayoutAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        workList.add(mLayout);
                                    } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                        FrameLayout mLayout = new FrameLayout(context);
                                        if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                            applyFrameLayoutAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                            applyFrameLayoutAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                        } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                            applyFrameLayoutAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                        }
                                        ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                        workList.add(mLayout);
                                    }
                                    break;
                                case "LinearLayout":
                                    if (workList.isEmpty()) {
                                        LinearLayout mLayout = new LinearLayout(context);
                                        applyLinearLayoutAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        workList.add(mLayout);
                                    } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                        LinearLayout mLayout = new LinearLayout(context);
                                        if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                            applyLinearLayoutAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                            applyLinearLayoutAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                        } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                            applyLinearLayoutAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                        }
                                        ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                        workList.add(mLayout);
                                    }
                                    break;
                                case "androidx.constraintlayout.widget.ConstraintLayout":
                                    if (workList.isEmpty()) {
                                        ConstraintLayout mLayout = createConstraintLayoutFor(container, context);
                                        applyConstraintLayoutAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        workList.add(mLayout);
                                    } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                        ConstraintLayout mLayout = new ConstraintLayout(context);
                                        if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                            applyConstraintLayoutAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                            applyConstraintLayoutAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                        } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                            applyConstraintLayoutAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                        }
                                        ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                        workList.add(mLayout);
                                    }
                                    break;
                                // A Guideline is added only under a ConstraintLayout parent and is
                                // never pushed; as a root or under another parent it is skipped.
                                case "androidx.constraintlayout.widget.Guideline":
                                    if (!workList.isEmpty()) {
                                        View view = workList.get(workList.size() - 1);
                                        if (view instanceof ConstraintLayout) {
                                            Guideline mLayout = new Guideline(context);
                                            applyGuidelineAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                                            ((ConstraintLayout) view).addView(mLayout);
                                        }
                                    }
                                    break;
                                // Text views, seek bars, image views and the custom views are
                                // added to their parent but not pushed, since they take no
                                // children.
                                case "androidx.appcompat.widget.AppCompatTextView":
                                    if (workList.isEmpty()) {
                                        AppCompatTextView mLayout = new AppCompatTextView(context);
                                        applyTextViewAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        workList.add(mLayout);
                                    } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                        AppCompatTextView mLayout = new AppCompatTextView(context);
                                        if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                            applyTextViewAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                            applyTextViewAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                        } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                            applyTextViewAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                        }
                                        ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                    }
                                    break;
                                case "SeekBar":
                                    if (workList.isEmpty()) {
                                        SeekBar mLayout = new SeekBar(context);
                                        applySeekBarAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        workList.add(mLayout);
                                    } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                        SeekBar mLayout = new SeekBar(context);
                                        if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                            applySeekBarAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                            applySeekBarAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                        } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                            applySeekBarAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                        }
                                        ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                    }
                                    break;
                                case "androidx.appcompat.widget.AppCompatImageView":
                                    if (workList.isEmpty()) {
                                        // The concrete image class comes from the tag attribute
                                        // through createTaggedView.
                                        AppCompatImageView mLayout = (AppCompatImageView) createTaggedView(context, mXmlPullParser);
                                        applyImageViewAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        workList.add(mLayout);
                                    } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                        AppCompatImageView mLayout = (AppCompatImageView) createTaggedView(context, mXmlPullParser);
                                        if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                            applyImageViewAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                        } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                            applyImageViewAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                        } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                            applyImageViewAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                        }
                                        ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                        if (mLayout.getTag() != null) {
                                            // An image tagged widget gets a sibling widget base
                                            // layout sharing the image's parameters object, so its
                                            // size and constraints match; a preview_layout
                                            // container gets a ConstrainedLayout, any other a
                                            // WidgetBaseView, both with the id widget_base_layout.
                                            if (mLayout.getTag().equals("widget")) {
                                                // a placeholder layout that hosts the widget over the image
                                                if (container instanceof preview_layout) {
                                                    ConstrainedLayout widget_base = new ConstrainedLayout(context);
                                                    widget_base.setTag("widget_base");
                                                    widget_base.setLayoutParams(mLayout.getLayoutParams());
                                                    widget_base.setId(R.id.widget_base_layout);
                                                    ((ViewGroup) workList.get(workList.size() - 1)).addView(widget_base);
                                                } else {
                                                    WidgetBaseView widget_base = new WidgetBaseView(context);
                                                    widget_base.setTag("widget_base");
                                                    widget_base.setLayoutParams(mLayout.getLayoutParams());
                                                    widget_base.setId(R.id.widget_base_layout);
                                                    ((ViewGroup) workList.get(workList.size() - 1)).addView(widget_base);
                                                }

                                            }
                                        }
                                    }
                                    break;
                            }

                            // Custom views are matched after the switch by the full name made of
                            // MyMethods.appPackage and the class name.
                            if (mXmlPullParser.getName().equals(MyMethods.appPackage + ".SeekArc")) {
                                if (workList.isEmpty()) {
                                    SeekArc mLayout = new SeekArc(context);
                                    applySeekArcAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                    workList.add(mLayout);
                                } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                    SeekArc mLayout = new SeekArc(context);
                                    if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                        applySeekArcAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                    } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                        applySeekArcAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                    } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                        applySeekArcAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                    }
                                    ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                }
                            } else if (mXmlPullParser.getName().equals(MyMethods.appPackage + ".SnakeView")) {
                                if (workList.isEmpty()) {
                                    SnakeView mLayout = new SnakeView(context);
                                    applySnakeViewAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                    workList.add(mLayout);
                                } else if (workList.get(workList.size() - 1) instanceof ViewGroup) {
                                    SnakeView mLayout = new SnakeView(context);
                                    if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                        applySnakeViewAttrs(mXmlPullParser, mLayout, new ConstraintLayout.LayoutParams(0, 0));
                                    } else if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                        applySnakeViewAttrs(mXmlPullParser, mLayout, new LinearLayout.LayoutParams(-1, -1));
                                    } else if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                        applySnakeViewAttrs(mXmlPullParser, mLayout, new FrameLayout.LayoutParams(-1, -1));
                                    }
                                    ((ViewGroup) workList.get(workList.size() - 1)).addView(mLayout);
                                }
                            }
                            break;

                        // Only container end tags pop, and only when the top of the stack has the
                        // matching type and is not the root, so the root stays at index 0 for the
                        // return.
                        case XmlPullParser.END_TAG:
                            switch (mXmlPullParser.getName()) {
                                case "androidx.constraintlayout.widget.ConstraintLayout":
                                    if (workList.get(workList.size() - 1) instanceof ConstraintLayout) {
                                        if (workList.size() != 1) {
                                            workList.remove(workList.size() - 1);
                                        }
                                    }
                                    break;
                                case "LinearLayout":
                                    if (workList.get(workList.size() - 1) instanceof LinearLayout) {
                                        if (workList.size() != 1) {
                                            workList.remove(workList.size() - 1);
                                        }
                                    }
                                    break;
                                case "FrameLayout":
                                    if (workList.get(workList.size() - 1) instanceof FrameLayout) {
                                        if (workList.size() != 1) {
                                            workList.remove(workList.size() - 1);
                                        }
                                    }
                                    break;
                            }
                            break;
                    }

                    currentType = mXmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
                // Parse errors are printed and the partly built tree is returned; if no element
                // was created, workList.get(0) throws IndexOutOfBoundsException.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            res = workList.get(0);
            return res;
        }
        return null;
    }

    /**
     * True when the Logger in first accepts the Level in second; each log method checks this
     * before building its message.
     */
    public boolean isLoggable2() {
        return ((Logger) first).isLoggable(((Level) second));
    }

    /**
     * Starts the review flow described by the ReviewDetails; a no-op info returns an already
     * completed task holding null.
     */
    public ReviewTask launchReviewFlow(Activity activity, SavedStateBase reviewInfo) {
        ReviewDetails reviewInfoImpl = (ReviewDetails) reviewInfo;
        if (reviewInfoImpl.noOp) {
            return TaskUtils.forResult(null);
        }
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        // The wrapper activity receives the confirmation intent, the current system UI visibility
        // flags, and a result receiver bound to the Handler in second and a new TaskSource, whose
        // task is returned.
        intent.putExtra("confirmation_intent", reviewInfoImpl.confirmationIntent);
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskSource tw = new TaskSource();
        intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) second, tw));
        activity.startActivity(intent);
        return tw.task;
    }

    /**
     * Copies the debug data into a fresh Buffer2 for hex rendering; the printed length is the full
     * size even when the hex is cut at 64 bytes.
     */
    public void logGoAway(int i, int lastGoodStreamId, StreamErrorCode errorCode, ByteString debugData) {
        if (isLoggable2()) {
            int length = debugData.size();
            Buffer2 buffer = new Buffer2();
            buffer.write(debugData.toByteArray());
            ((Logger) first).log(((Level) second), ColorPrefsHelper.directionOf(i)
                    + " GO_AWAY: lastStreamId=" + lastGoodStreamId + " errorCode=" + errorCode + " length=" +
                    length + " bytes=" + describeBuffer(buffer));
        }
    }

    /**
     * Sets only kind; both slots stay null.
     */
    public MultiHolder(int i, boolean enableObserver) {
        kind = i;
    }

    /**
     * Stores a in first and c in second with kind b; acquireLock builds its holder this way from
     * channel, 7 and lock.
     */
    public MultiHolder(Object a, int b, Object c) {
        kind = b;
        first = a;
        second = c;
    }

    /**
     * Kind 24: the handler goes in first and the host in second, the reverse of parameter order.
     */
    public MultiHolder(TaskHost a, TaskHandler b, int c) {
        kind = 24;
        second = a;
        first = b;
    }

    /**
     * Kind 26 for launchReviewFlow: a main-thread Handler in second for the result receiver and
     * the manager in first.
     */
    public MultiHolder(ReviewManagerImpl m) {
        kind = 26;
        second = new Handler(Looper.getMainLooper());
        first = m;
    }


    /**
     * b goes to second and c to first, the reverse of parameter order.
     */
    public MultiHolder(int a, Object b, Object c, boolean d) {
        kind = a;
        second = b;
        first = c;
    }

    /**
     * Fills the slots from a Context by kind: 14 keeps the Context with second null, 20 holds
     * Resources and a package name for getStringResource, and any other kind registers a
     * GservicesObserver.
     */
    public MultiHolder(Context a, int b) {
        this.kind = b;
        switch (this.kind) {
            case 14:
                this.second = null;
                this.first = a;
                break;
            case 20:
                Checks.checkNotNull(a);
                this.first = a.getResources();
                // The package name comes from a known string resource, so getStringResource
                // searches the package that owns it.
                this.second = (String) (((Resources) (this.first)).getResourcePackageName(R.string.common_google_play_services_unknown_issue));
                break;
            default:
                this.first = a;
                this.second = new GservicesObserver(null);
                // Registered with descendant notification on; it stays registered until
                // unregisterObserver runs on the holder in instance.
                a.getContentResolver().registerContentObserver(GservicesContract.CONTENT_URI, true, (GservicesObserver) (this.second));
                break;
        }
    }

    /**
     * Kind 16 keeps the row in second; first stays null.
     */
    public MultiHolder(PriorityGoalRow a) {
        kind = 16;
        second = a;
    }

    public MultiHolder(String path) {
        kind = 21;
        // Accepted forms: a leading slash followed by anything, line breaks included; ns: with
        // digits and an optional slash part; or id: followed by anything. So ns:12/a passes, ns:ab
        // fails, and ns:1/a followed by a newline fails because dot does not match line breaks
        // there.
        if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", path)) {
            Logger3.error("String 'path' does not match pattern");
            // A path that fails the check is logged, and throw null raises a NullPointerException.
            throw null;
        }
        first = path;
        second = PathDefaults.DEFAULT;
    }

    /**
     * Kind 22 for onApplyWindowInsets: the pager in second and a Rect in first, reused for every
     * inset calculation.
     */
    public MultiHolder(ViewPager a) {
        kind = 22;
        second = a;
        Rect res = new Rect();
        first = res;
    }


}
