/*
 * Image view that plays an animated drawable chosen from its folder path, which comes from an XML
 * attribute or setFolderPath, and ties it to the lifecycle of its view tree. Given the view and an
 * event, onLifecycleEvent starts the animation on resume and stops it on pause, clearing pending
 * handler work. Between start and stop it also keeps a Color_Update local receiver registered when
 * MyMethods.isActive is set. Detaching from the window undoes the receiver, handler work,
 * animation and lifecycle observer.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.talvotro.motorcar.MyMethods;

import unnamed.AnimationLifecycleObserver;
import unnamed.AnimationStyleable;
import unnamed.DefaultAnimationDrawable;
import unnamed.DispatchingReceiver;
import unnamed.LifecycleEvent;
import unnamed.LocalBroadcaster;
import unnamed.NamedAnimationDrawable;
import unnamed.ScrollAnimator;
import unnamed.SpeedBitmapAnimator;
import unnamed.VisualizerDrawable;

public class AnimationImageView extends AppCompatImageView{
    public NamedAnimationDrawable animation;
    public String folderPath;
    /**
     * paused starts true. receiverRegistered keeps register and unregister calls paired.
     */
    public boolean receiverRegistered = false, paused = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When set, the next ON_RESUME rebuilds the drawable instead of only restarting it.
     */
    public boolean resumePending = false;

    public final DispatchingReceiver colorReceiver = new DispatchingReceiver(1, this);

    public final LifecycleObserver lifecycleObserver = new AnimationLifecycleObserver(0, this);

    public AnimationImageView(Context context) {
        super(context);
        loadAnimation(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AnimationStyleable.styleable);
            // Index 0 of the styleable array holds the folder path; without it the view stays
            // empty.
            folderPath = typedArray.getString(0);
        }
        loadAnimation(context);
    }

    /**
     * ON_STOP unregisters only if registration happened, because ON_START skips it while
     * MyMethods.isActive is false.
     */
    public static void onLifecycleEvent(AnimationImageView view, LifecycleEvent event) {
        DispatchingReceiver receiver = view.colorReceiver;
        if (event == LifecycleEvent.ON_RESUME) {
            if (view.animation != null) view.animation.start();
            view.paused = false;
            if (view.resumePending) {
                view.resumePending = false;
                if (view.animation != null) {
                    view.loadAnimation(view.getContext());
                }
            }
        } else if (event == LifecycleEvent.ON_PAUSE) {
            if (view.animation != null) view.animation.stop();
            view.paused = true;
            view.handler.removeCallbacksAndMessages(null);
        } else if (event == LifecycleEvent.ON_START) {
            // Color updates are only listened to when enabled in the app
            if (MyMethods.isActive && !view.receiverRegistered) {
                LocalBroadcaster.getInstance(view.getContext()).registerReceiver(receiver, new IntentFilter("Color_Update"));
                view.receiverRegistered = true;
            }
        } else if (event == LifecycleEvent.ON_STOP && view.receiverRegistered) {
            LocalBroadcaster.getInstance(view.getContext()).unregisterReceiver(receiver);
            view.receiverRegistered = false;
        }
    }

    /**
     * Stops and detaches any current drawable before building a new one, so only one animation
     * runs. A path containing Speedometer also contains Speed, so Speedometer must be tested
     * first. The drawable starts at once only if the owner is already RESUMED; otherwise, or when
     * no owner is reachable yet (as in the constructors), starting waits for ON_RESUME.
     */
    public final void loadAnimation(Context context){
        if (animation != null) {
            animation.stop();
            this.setImageDrawable(null);
            animation = null;
        }

        if (folderPath == null) return;

        if (folderPath.contains("Speedometer")){
            animation = new SpeedBitmapAnimator(context, folderPath);
        } else if (folderPath.contains("Speed")){
            animation = new ScrollAnimator(context, folderPath);
        }else if (folderPath.contains("Visualizer")){
            animation = new VisualizerDrawable(context, folderPath);
        } else {
            animation = new DefaultAnimationDrawable(context, folderPath);
        }
        setImageDrawable(animation);

        LifecycleOwner lifecycleProvider = ViewTreeLifecycleOwner.get(this);
        if (lifecycleProvider != null) {
            if (lifecycleProvider.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)  && animation != null) animation.start();
        }
    }

    /**
     * null clears the view. Passing the current path does nothing, so repeated calls don't restart
     * the animation.
     */
    public void setFolderPath(String path) {
        if (path == null) {
            folderPath = null;
            if (animation != null) {
                animation.stop();
                this.setImageDrawable(null);
            }
            animation = null;
            return;
        }
        if (!path.equals(folderPath)) {
            folderPath = path;
            loadAnimation(getContext());
        }
    }

    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The owner is only reachable once attached. An observer added late is still brought up to
        // the owner's current state, so an already resumed screen still delivers ON_RESUME.
        LifecycleOwner lifecycleProvider = ViewTreeLifecycleOwner.get(this);
        if (lifecycleProvider != null) {
            lifecycleProvider.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            LocalBroadcaster.getInstance(getContext()).unregisterReceiver(colorReceiver);
            receiverRegistered = false;
        }
        // Cleared here as well as on ON_PAUSE, because a view can be detached without a pause.
        handler.removeCallbacksAndMessages(null);
        if (animation != null) animation.stop();
        LifecycleOwner lifecycleProvider = ViewTreeLifecycleOwner.get(this);
        if (lifecycleProvider != null) {
            lifecycleProvider.getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    public static final int defaultAttrIndex = 0;
}
