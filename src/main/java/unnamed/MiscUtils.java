/*
 * Groups unrelated static helpers: object equality, C-style byte escaping, waiting on a finished
 * future, continuation wrapping, starting an in-app review, a sorted-directory lookup, tinting
 * layer-list images, loading bundled fonts, and building fade or slide-in animations. The helpers
 * share no state except the public static fields. Several methods are aliases that forward to one
 * tint, font or slide implementation, so a change to that implementation reaches every alias. The
 * class is abstract and also declares instance operations that subclasses must supply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.google.android.gms.common.api.Status;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;

public abstract class MiscUtils
{
	
	/**
	 * True when both are the same reference, including both null. Otherwise it defers to
	 * object.equals, so a null first argument with a non-null second gives false.
	 */
	public static boolean equalsNullable(Object object, Object object_2)
	{
		return object == object_2 || (object != null && object.equals(object_2));
	}
	
	/**
	 * Escapes bytes in the style of C string literals. All bytes that are not printable 7-bit ASCII
	 * characters are escaped, as well as backslash, single-quote, and double-quote characters.
	 * Characters for which no short-hand escape sequence is defined are escaped using 3-digit octal
	 * sequences.
	 */
	public static String escapeBytes(ByteSequence input)
	{
		// The capacity starts at the input size. Escapes only make the output longer, up to four
		// chars per byte.
		StringBuilder builder = new StringBuilder(input.size());
		for(int i = 0; i < input.size(); i++)
		{
			final byte b = input.byteAt(i);
			switch(b)
			{
				// Java does not recognize \a or \v, apparently.
				case 0x07:
					builder.append("\\a");
					break;
				case '\b':
					builder.append("\\b");
					break;
				case '\f':
					builder.append("\\f");
					break;
				case '\n':
					builder.append("\\n");
					break;
				case '\r':
					builder.append("\\r");
					break;
				case '\t':
					builder.append("\\t");
					break;
				case 0x0b:
					builder.append("\\v");
					break;
				case '\\':
					builder.append("\\\\");
					break;
				case '\'':
					builder.append("\\'");
					break;
				case '"':
					builder.append("\\\"");
					break;
				default:
					if(b >= 0x20 && b <= 0x7e)
					{
						// Only ASCII 0x20 (space) to ASCII 0x7e (tilde) are printable.
						builder.append((char) b);
					}
					else
					{
						builder.append('\\');
						// The three octal digits take bits 6-7, 3-5 and 0-2. The masks drop the
						// sign extension of a negative byte, so 0x80 (-128) becomes \200 and 0x01
						// becomes \001.
						builder.append((char) ('0' + ((b >>> 6) & 3)));
						builder.append((char) ('0' + ((b >>> 3) & 7)));
						builder.append((char) ('0' + (b & 7)));
					}
					break;
			}
		}
		return builder.toString();
	}
	
	/**
	 * The future must already be done, or checkState fails before any wait. get() is retried after
	 * each interrupt until it returns. An ExecutionException from get() passes to the caller, and
	 * the finally block re-raises any swallowed interrupt on the thread on both paths. The value
	 * itself is discarded.
	 */
	public static void getUninterruptibly(ResultFuture future) throws ExecutionException
	{
		Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
		boolean interrupted = false;
		try
		{
			while(true)
			{
				try
				{
					future.get();
					return;
				}
				catch(InterruptedException e)
				{
					interrupted = true;
				}
			}
		}
		finally
		{
			if(interrupted)
			{
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * These are mutable static flags seen by every caller; no method in this class reads them.
	 */
	public static boolean enabled = true;
	
	public static boolean pending = false;
	
	/** Uptime (SystemClock.uptimeMillis) of the user's last touch on a map. */
	public static long lastTimestamp;
	
	public static final Marker DEFAULT_MARKER = new Marker(4);
	
	/**
	 * Continuations that are not a ReusableContinuation get a new ListenableV2 of kind 1. A
	 * ReusableContinuation reuses its listener only when it is non-null and isValid(); otherwise it
	 * gets a new one of kind 2.
	 */
	public static final ListenableV2 wrapValue(Continuation2 continuation)
	{
		if(!(continuation instanceof ReusableContinuation))
		{
			return new ListenableV2(1, continuation);
		}
		ListenableV2 future = ((ReusableContinuation) continuation).getListener();
		if(future == null || !future.isValid())
		{
			future = null;
		}
		
		if(future != null)
			return future;
		
		return new ListenableV2(2, continuation);
	}
	
	/**
	 * Starts an in-app review request and hands the resulting task, whether it succeeded or
	 * failed, to a completion listener that holds the manager holder and the activity.
	 */
	public static void requestInAppReview(Activity activity)
	{
		Context applicationContext = activity.getApplicationContext();
		Context context = applicationContext == null ? activity : applicationContext;
		
		ReviewManagerImpl reviewManager = new ReviewManagerImpl(context);
		MultiHolder holder = new MultiHolder(reviewManager);
		ReviewManagerImpl manager = (ReviewManagerImpl) holder.first;
		String packageName = manager.packageName;
		PlayLogger logger = ReviewManagerImpl.logger;
		logger.info("requestInAppReview (%s)", packageName);
		ReviewServiceClient client = manager.client;
		ReviewTask task;
		// With no client, the task fails at once with a StatusException of code -1 and nothing is
		// posted.
		if(client == null)
		{
			Object[] args = new Object[0];
			// Level 6 is Log.ERROR, so the line is written only when error logging is enabled for
			// the PlayCore tag.
			if(Log.isLoggable("PlayCore", 6))
			{
				Log.e("PlayCore", PlayLogger.format(logger.prefix, "Play Store app is either not installed or not the official version", args));
			}
			Locale locale = Locale.getDefault();
			Integer errorCode = -1;
			HashMap messages = ReviewErrorCodes.messages;
			// When messages has no entry for -1, the text is just "Review Error(-1): ". Otherwise
			// the message and a reference anchor taken from names are appended after it.
			String message = String.format(locale, "Review Error(%d): %s", errorCode,
					!messages.containsKey(errorCode) ? ""
					: (String) messages.get(errorCode)
					+ " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
					+ (String) ReviewErrorCodes.names.get(errorCode) + ")");
			Status status = new Status(-1, message);
			task = TaskUtils.forException(new StatusException(status));
		}
		else
		{
			// The request is posted to the client's handler rather than run here, so this method
			// returns before the request finishes. The task is completed through source.
			TaskSource source = new TaskSource();
			ReviewRequestCallback callback = new ReviewRequestCallback(manager, source, source);
			RequestReviewRunnable request = new RequestReviewRunnable(client, source, source, callback);
			client.getHandler().post(request);
			task = source.task;
		}
		task.addOnCompleteListener(new ReviewFlowListener(holder, activity));
	}
	
	/**
	 * Searches the first segments.length directory entries, which must be sorted ascending, for
	 * target + 1. It returns the first index whose entry exceeds target, turning a miss into its
	 * insertion point with ~. With entries 3, 7, 10: target 6 searches 7 and finds index 1; target
	 * 3 searches 4, misses and gets insertion point 1; target 10 or more gives 3, one past the
	 * end.
	 */
	public static final int binarySearchIndex(SegmentedByteString segmentedByteString, int target)
	{
		int index = Arrays.binarySearch(segmentedByteString.directory, 0, segmentedByteString.segments.length, target + 1);
		if(index < 0)
			index = ~index;

		return index;
	}
	
	/* Tints the known layers of a layer-list drawable; overlay mask layers also get an OVERLAY transfer mode. */
	public static void tintLayersWithOverlay(AppCompatImageView view, int color, Resources resources)
	{
		// A null view is ignored. The image drawable is used, with the background as fallback; a
		// drawable that is neither a LayerDrawable nor a ColorDrawable is left untouched.
		if(view != null)
		{
			Drawable drawable = view.getDrawable();
			if(drawable == null)
			{
				drawable = view.getBackground();
			}
			if(drawable instanceof LayerDrawable)
			{
				LayerDrawable layers = (LayerDrawable) drawable;
				// Layer ids are resolved by resource name in the app package on every call.
				// getIdentifier returns 0 for a missing name, and each block below skips such ids
				// as well as layers the drawable does not contain.
				int baseMaskId = resources.getIdentifier("layer_base_color_mask", "id", MyMethods.appPackage);
				int baseOverlayId = resources.getIdentifier("layer_base_color_overlay", "id", MyMethods.appPackage);
				int baseMaskOverlayId = resources.getIdentifier("layer_base_color_mask_overlay", "id", MyMethods.appPackage);
				int widgetMaskId = resources.getIdentifier("layer_widget_color_mask", "id", MyMethods.appPackage);
				int widgetOverlayId = resources.getIdentifier("layer_widget_color_overlay", "id", MyMethods.appPackage);
				int widgetMaskOverlayId = resources.getIdentifier("layer_widget_color_mask_overlay", "id", MyMethods.appPackage);
				// The base mask gets SRC_IN, which keeps the layer's alpha shape filled with
				// color. The base overlay and both widget mask and widget overlay layers get an
				// OVERLAY filter instead.
				if(baseMaskId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(baseMaskId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				}
				if(baseOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(baseOverlayId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
				}
				if(baseMaskOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(baseMaskOverlayId);
					if(layer != null)
					{
						// Only bitmap and nine-patch layers expose a Paint, so only they draw with
						// the OVERLAY transfer mode. Any other layer type still gets the SRC_IN
						// filter below.
						if(layer instanceof BitmapDrawable)
						{
							((BitmapDrawable) layer).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
						}
						else if(layer instanceof NinePatchDrawable)
						{
							((NinePatchDrawable) layer).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
						}
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
					}
				}
				if(widgetMaskId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(widgetMaskId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
				}
				if(widgetOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(widgetOverlayId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
				}
				if(widgetMaskOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(widgetMaskOverlayId);
					if(layer != null)
					{
						if(layer instanceof BitmapDrawable)
						{
							((BitmapDrawable) layer).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
						}
						else if(layer instanceof NinePatchDrawable)
						{
							((NinePatchDrawable) layer).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
						}
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
					}
				}
			}
			else if(drawable instanceof ColorDrawable)
			{
				// A plain ColorDrawable is filtered as a whole and shows color wherever it is
				// opaque; the view is then redrawn.
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				view.invalidate();
			}
		}
	}
	
	/* Tints the known layers of a layer-list drawable with color filters only. */
	public static void tintLayers(AppCompatImageView view, int color, Resources resources)
	{
		if(view != null)
		{
			Drawable drawable = view.getDrawable();
			if(drawable == null)
			{
				drawable = view.getBackground();
			}
			if(drawable instanceof LayerDrawable)
			{
				LayerDrawable layers = (LayerDrawable) drawable;
				int baseMaskId = resources.getIdentifier("layer_base_color_mask", "id", MyMethods.appPackage);
				int baseOverlayId = resources.getIdentifier("layer_base_color_overlay", "id", MyMethods.appPackage);
				int baseMaskOverlayId = resources.getIdentifier("layer_base_color_mask_overlay", "id", MyMethods.appPackage);
				int widgetMaskId = resources.getIdentifier("layer_widget_color_mask", "id", MyMethods.appPackage);
				int widgetOverlayId = resources.getIdentifier("layer_widget_color_overlay", "id", MyMethods.appPackage);
				int widgetMaskOverlayId = resources.getIdentifier("layer_widget_color_mask_overlay", "id", MyMethods.appPackage);
				if(baseMaskId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(baseMaskId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				}
				if(baseOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(baseOverlayId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
				}
				// Unlike tintLayersWithOverlay, the mask-overlay layers get only the SRC_IN filter
				// here, and their paints keep their current transfer mode.
				if(baseMaskOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(baseMaskOverlayId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				}
				if(widgetMaskId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(widgetMaskId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
				}
				if(widgetOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(widgetOverlayId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
				}
				if(widgetMaskOverlayId != 0)
				{
					Drawable layer = layers.findDrawableByLayerId(widgetMaskOverlayId);
					if(layer != null)
						layer.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				}
			}
			else if(drawable instanceof ColorDrawable)
			{
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				view.invalidate();
			}
		}
	}
	
	/** Same as tintLayers (colour filters only, no OVERLAY transfer mode). */
	public static void tintLayersWithoutOverlay(AppCompatImageView view, int color, Resources resources)
	{
		tintLayers(view, color, resources);
	}
	
	/** Same as tintLayers; used for widget images. */
	public static void applyTint(AppCompatImageView view, int color, Resources resources)
	{
		tintLayers(view, color, resources);
	}
	
	/** Same as tintLayers; used for widget images. */
	public static void tintImage(AppCompatImageView view, int color, Resources resources)
	{
		tintLayers(view, color, resources);
	}
	
	/** Same as tintLayersWithOverlay; used for the desktop background image. */
	public static void applyWallpaperColor(AppCompatImageView view, int color, Resources resources)
	{
		tintLayersWithOverlay(view, color, resources);
	}
	
	/** Same as tintLayersWithOverlay; used for the desktop background image. */
	public static void updateWallpaperColor(AppCompatImageView view, int color, Resources resources)
	{
		tintLayersWithOverlay(view, color, resources);
	}
	
	/**
	 * Maps ref 1 through 15 to font files under assets/fonts. Any other ref, including 0 or a
	 * negative value, gives Typeface.DEFAULT. Nothing is cached here, so each call goes to
	 * createFromAsset, which throws if the named asset is missing.
	 */
	public static Typeface loadFont(Context context, int ref)
	{
		switch(ref)
		{
			case 1:
				return Typeface.createFromAsset(context.getAssets(), "fonts/one.ttf");
			case 2:
				return Typeface.createFromAsset(context.getAssets(), "fonts/two.ttf");
            case 3:
                return Typeface.createFromAsset(context.getAssets(), "fonts/three.ttf");
			case 4:
                return Typeface.createFromAsset(context.getAssets(), "fonts/four.ttf");
            case 5:
                return Typeface.createFromAsset(context.getAssets(), "fonts/six.ttf");
            case 6:
                return Typeface.createFromAsset(context.getAssets(), "fonts/seven.ttf");
			case 7:
                return Typeface.createFromAsset(context.getAssets(), "fonts/eight.ttf");
            case 8:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Thin.ttf");
            case 9:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n1.ttf");
            case 10:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n2.ttf");
            case 11:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n3.ttf");
            case 12:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n4.ttf");
            case 13:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n5.ttf");
            case 14:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n6.ttf");
            case 15:
                return Typeface.createFromAsset(context.getAssets(), "fonts/n7.ttf");
			default:
				return Typeface.DEFAULT;
		}
	}
	
	/** Same as loadFont. */
	public static Typeface loadTypeface(Context context, int ref)
	{
		return loadFont(context, ref);
	}
	
	/** Same as loadFont. */
	public static Typeface getTypeface(Context context, int ref)
	{
		return loadFont(context, ref);
	}
	
	/**
	 * Builds the animator but does not start it. When what is not 1 and when is true, a
	 * zero-duration step sets scaleY to 1 and the next step shrinks to scaleY 0.2 and alpha 0.1.
	 * When when is false, it jumps to that shrunken state and grows back to scaleY 1 and alpha 1.
	 * When what is 1, the result has zero duration and no targets.
	 */
	public static AdditiveAnimator buildFadeAnimator(View source, int what, boolean when)
	{
		final AdditiveAnimator completeAnimator;
		if(when)
		{
			if(what != 1)
			{
				AdditiveAnimator animator = AdditiveAnimator.of(source);
				animator.setDuration3(0);
				animator.animateTo(View.SCALE_Y, 1);
				completeAnimator = animator.then();
				// The chained step lasts 300 / MyMethods.scale ms, e.g. 150 ms when scale is 2.
				completeAnimator.setDuration3((long) (300.0F / MyMethods.scale));
				completeAnimator.animateTo(View.SCALE_Y, .2F);
				completeAnimator.animateTo(View.ALPHA, .1F);
			}
			else
			{
				AdditiveAnimator animator = AdditiveAnimator.of(source);
				animator.setDuration3(0);
				completeAnimator = animator;
			}
		}
		else
		{
			if(what != 1)
			{
				AdditiveAnimator animator = AdditiveAnimator.of(source);
				animator.setDuration3(0);
				animator.animateTo(View.SCALE_Y, .2F);
				animator.animateTo(View.ALPHA, .1F);
				completeAnimator = animator.then();
				completeAnimator.setDuration3((long) (300.0F / MyMethods.scale));
				completeAnimator.animateTo(View.SCALE_Y, 1);
				completeAnimator.animateTo(View.ALPHA, 1);
			}
			else
			{
				AdditiveAnimator animator = AdditiveAnimator.of(source);
				animator.setDuration3(0);
				completeAnimator = animator;
			}
		}
		return completeAnimator;
	}
	
	public static void slideInFromNearestEdge(View view, int mode)
	{
		// Does nothing for a null view, a view with no parent, or mode 1.
		if(view != null && view.getParent() != null && mode != 1)
		{
			View parent = (View) view.getParent();
			float aspect = (float) parent.getWidth() / parent.getHeight();
			int left = view.getLeft();
			int top = view.getTop();
			int right = parent.getWidth() - view.getRight();
			int bottom = parent.getHeight() - view.getBottom();
			// Each offset moves the view just past the nearer parent edge, and ties go to the
			// right or bottom edge. Example: parent 1000 x 500 (aspect 2) with the view at left
			// 100, width 200 and right gap 700 gives offsetX = -300. Top 20, height 100 and bottom
			// gap 380 give offsetY = -120. Since 120 * 2 = 240 < 300, offsetX becomes 0 and the
			// view enters from the top.
			int offsetX;
			if(left < right)
				offsetX = -left - view.getWidth();
			else
				offsetX = view.getWidth() + right;
			int offsetY;
			if(top < bottom)
				offsetY = -top - view.getHeight();
			else
				offsetY = bottom + view.getHeight();
			// Slide along one axis only, the one with the shorter distance relative to the parent's aspect.
			if(Math.abs(offsetY) * aspect < Math.abs(offsetX))
				offsetX = 0;
			else
				offsetY = 0;
			// The zero-duration step places the view at the offset so that the chained step,
			// lasting 800 / MyMethods.scale ms, slides it back from outside. Alpha is not set in
			// the first step, so the fade to 1 starts from the view's current alpha.
			AdditiveAnimator animator = AdditiveAnimator.of(view);
			animator.setDuration3(0);
			animator.animateTo(View.TRANSLATION_Y, offsetY);
			animator.animateTo(View.TRANSLATION_X, offsetX);
			AdditiveAnimator completeAnimator = animator.then();
			completeAnimator.setDuration3((long) (800.0F / MyMethods.scale));
			completeAnimator.animateTo(View.ALPHA, 1.0F);
			completeAnimator.animateTo(View.TRANSLATION_Y, 0.0F);
			completeAnimator.animateTo(View.TRANSLATION_X, 0.0F);
			completeAnimator.start3();
		}
	}
	
	/** Same as slideInFromNearestEdge: the start animation of a widget. */
	public static void animateTranslateAway(View view, int mode)
	{
		slideInFromNearestEdge(view, mode);
	}
	
	/* False for UTF-8 continuation bytes (0x80..0xBF). */
	public static boolean isNotContinuationByte(byte b)
	{
		// Signed bytes -128 to -65 are 0x80 to 0xBF. Any ASCII byte, or a lead byte such as 0xC3
		// (-61), gives true.
		return b > -65;
	}
	
	/**
	 * These instance operations are left to subclasses; none of the static helpers above calls
	 * them.
	 */
	public abstract Outcome apply(Source source);
	
	public abstract Config getConfig();
	
	public abstract ScheduledExecutorService getScheduledExecutor();
	
	public abstract Tracker getTracker();
	
	public abstract Object decode(Payload payload) throws DecodeException;
	
	public abstract void shutdown();
	
	public abstract void write(Target target, Item item);
}
