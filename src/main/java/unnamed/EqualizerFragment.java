/*
 * Places a live sound-level display on the desktop and feeds it while visible. onCreateView
 * resolves the widget element, builds the frame and the Layout_equalizer with its BarRenderer, and
 * anchors the frame by constraint ids. onResume and onPause start and stop a Visualizer capture.
 * Its waveform callback pushes each buffer into equalizerView, and BarRenderer turns it into bars.
 * equalizerView ties the two halves together: startCapture does nothing until onCreateView has set
 * it, so capture never runs without a view to draw on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.PlayerWidget.Equalizer_frame;
import com.talvotro.motorcar.PlayerWidget.Layout_equalizer;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

/**
 * The "Equalizer" desktop widget: bars that follow the sound the device plays. While the widget is
 * resumed it captures the output mix (audio session 0) with a Visualizer and hands each waveform
 * to a Layout_equalizer inside an Equalizer_frame. Capturing needs the RECORD_AUDIO permission;
 * without it the widget stays empty.
 */
public class EqualizerFragment extends BaseFragment {
    /** Number of bars the waveform is split into. */
    public static final int BAR_COUNT = 24;

    /**
     * Set in onCreate from the "id" argument; stays 0 when there are no arguments.
     */
    public int widgetId = 0;
    /**
     * Set only when the host context is a Speed_Activity; stays null otherwise.
     */
    public Speed_Activity activity;
    /**
     * Set by onCreateView. startCapture needs it to be non-null, and the capture callback reads it
     * on every waveform.
     */
    public Layout_equalizer equalizerView;
    /**
     * Non-null only while a capture is running. startCapture checks it so it never opens a second
     * Visualizer, and stopCapture clears it.
     */
    public Visualizer visualizer;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            this.activity = (Speed_Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = this.arguments;
        // A widgetId of 0 makes getWidgetElement fall back to the parcelled element.
        if (bundle != null) {
            widgetId = bundle.getInt("id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WidgetElement widgetElement = getWidgetElement();
        // Without an element nothing is placed, so equalizerView stays null and a later
        // startCapture returns at once.
        if (widgetElement == null) {
            return null;
        }
        Context context = inflater.getContext();
        Equalizer_frame frame = new Equalizer_frame(context);
        frame.setMyCoaff(0.05);
        equalizerView = new Layout_equalizer(context);
        // The bar colour is the "color_title" value of the "widget_pref" preferences, or opaque
        // white when it was never stored.
        equalizerView.setCurrentRenderer(new BarRenderer(
                context.getSharedPreferences("widget_pref", 0).getInt("color_title", 0xFFFFFFFF)));
        frame.addView(equalizerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Placed like the other widgets: on the preview anchors in a preview, else on the
        // element's anchors.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(frame, widgetElement.id, R.id.WIDGET_ID);
        // A null result gets fresh ConstraintLayout params so the anchors below always have
        // somewhere to go.
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(0, 0);
        }
        // A size of 0 means match-constraint in ConstraintLayout, so the frame's size comes wholly
        // from the four anchors set below.
        params.width = 0;
        params.height = 0;
        if (container instanceof preview_layout) {
            params.leftToLeft = R.id.preview_left;
            params.topToTop = R.id.preview_top;
            params.rightToRight = R.id.preview_right;
            params.bottomToBottom = R.id.preview_bottom;
        } else {
            // Outside a ConstrainedLayout the frame gets a newly generated view id, which is also
            // written back into the element's viewId.
            if (!(container instanceof ConstrainedLayout)) {
                frame.setId(widgetElement.viewId = View.generateViewId());
            }
            params.leftToLeft = widgetElement.leftId;
            params.topToTop = widgetElement.topId;
            params.rightToRight = widgetElement.rightId;
            params.bottomToBottom = widgetElement.bottomId;
        }
        frame.setLayoutParams(params);
        return frame;
    }

    @Override
    public final void onResume() {
        this.called = true;
        startCapture();
    }

    @Override
    public final void onPause() {
        this.called = true;
        stopCapture();
    }

    /** Starts capturing the output mix; a refused permission or a busy device leaves it off. */
    public final void startCapture() {
        // Returns early when a capture is already running, so a repeated resume never opens a
        // second Visualizer. It also returns when onCreateView made no view to feed.
        if (visualizer != null || equalizerView == null) {
            return;
        }
        try {
            Visualizer capture = new Visualizer(0);
            // The capture size can only be changed while the Visualizer is disabled;
            // setCaptureSize throws IllegalStateException otherwise.
            capture.setEnabled(false);
            // Index 1 of the [min, max] range is the largest capture size, giving the most samples
            // per bar.
            capture.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Asks for waveform data only (the true, false flags) at half the maximum capture
            // rate, which is in milliHertz, so onFftDataCapture is never called.
            capture.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    // The field is read once into a local, so a change to equalizerView between
                    // the null check and the call cannot turn into a NullPointerException.
                    Layout_equalizer view = equalizerView;
                    if (view != null) {
                        view.setWaveform(waveform);
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            // The field is assigned only after every setup call has succeeded, so a failure leaves
            // visualizer null and a later startCapture tries again.
            capture.setEnabled(true);
            visualizer = capture;
        } catch (RuntimeException e) {
            // Any runtime failure while opening the capture is logged, and the widget simply shows
            // no bars instead of crashing.
            Log.w("EqualizerFragment", "no audio capture: " + e);
        }
    }

    public final void stopCapture() {
        // The capture is disabled before release, and the field is cleared so the next onResume
        // can open a fresh capture.
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    /**
     * Looks the element up by widgetId when set. Otherwise it reads the parcelled
     * "SaveLoadModuleElement" argument. It returns null if neither exists.
     */
    public final WidgetElement getWidgetElement() {
        // A non-zero id wins over any parcelled element.
        if (widgetId != 0) {
            return Speed_Activity.getModuleElement(widgetId);
        } else if (arguments != null) {
            return (WidgetElement) arguments.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    /**
     * Draws the waveform as BAR_COUNT bars from the bottom: each bar is as tall as the mean
     * distance of its samples from silence (128).
     */
    public static final class BarRenderer implements VisualizerRenderer {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BarRenderer(int color) {
            paint.setColor(color);
        }

        @Override
        public void render(Canvas canvas, byte[] waveform, int width, int height) {
            // Samples per bar, at least 1. With a 1024-sample capture each bar averages 1024 / 24
            // = 42 samples and the last 16 samples are not drawn. With fewer than 24 samples each
            // bar gets one sample.
            int perBar = Math.max(1, waveform.length / BAR_COUNT);
            // Every bar gets an equal slot of the width. The drawn rectangle takes the middle 70%
            // of the slot, leaving 15% on each side.
            float slot = width / (float) BAR_COUNT;
            for (int bar = 0; bar < BAR_COUNT; bar++) {
                int start = bar * perBar;
                int end = Math.min(waveform.length, start + perBar);
                // Stops once the samples run out, so a waveform shorter than 24 samples draws only
                // that many bars.
                if (start >= end) {
                    break;
                }
                int sum = 0;
                for (int i = start; i < end; i++) {
                    // Waveform bytes are unsigned 8-bit samples with silence at 128. The & 0xFF
                    // turns the signed byte into 0..255, so each distance lies in 0..128.
                    sum += Math.abs((waveform[i] & 0xFF) - 128);
                }
                // The mean distance divided by 128 gives a level from 0 to 1. For example, a mean
                // distance of 32 gives 0.25, a bar a quarter of the view's height.
                float level = Math.min(1f, sum / (float) (end - start) / 128f);
                float left = bar * slot + slot * 0.15f;
                // Canvas y grows downward, so the top edge height - level * height puts the bar's
                // base on the bottom edge.
                canvas.drawRect(left, height - level * height, left + slot * 0.7f, height, paint);
            }
        }
    }
}
