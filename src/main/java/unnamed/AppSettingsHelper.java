/*
 * Drives the settings screen: it saves theme preferences, keeps an ordered list of permission and
 * onboarding fragments in step with stored flags, and swaps fragments into the bottom, right and
 * center panels, using each panel's view tag to remember which fragment it holds. Besides these
 * static helpers, one instance implements many small single-method interfaces, and the type field
 * set at construction picks the result where get and toString differ. It also chooses how to
 * construct objects of a reflected type, trying enum collections, a no-arg constructor, default
 * collection and map implementations, then error carriers. deleteSpanAroundCursor removes whole
 * emoji spans near the cursor through an input connection.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.emoji2.text.EmojiSpan;

import com.talvotro.motorcar.Lifecycle_SpeedActiviti;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ProxySelector;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public class AppSettingsHelper implements SocketAdapterSource, FileEncoder, ValueConsumer2, ByteArrayCopier, Supplier, Mapper, ResourceEncoder, ObjectFactory, InstanceSupplier, DrawPredicate, OptionsChain, DigestUpdater, CoroutineKey {

	public static volatile AppSettingsHelper instance;

	public static AppSettingsHelper fallbackInstance;

	/**
	 * Selects behaviour in get and toString: 16 makes get return a new Stopwatch and 7 makes
	 * toString print an empty map, while every other value takes the default branch of both.
	 */
	public final int type;

	/**
	 * The reporter is not stored; type is fixed at 13, so such an instance takes the default
	 * branch in get and toString.
	 */
	public AppSettingsHelper(ErrorReporter3 reporter) {
		this.type = 13;
	}

	/**
	 * Sets the shared theme fields in MyMethods first, then writes them together with the current
	 * MyMethods.mode as orientation in one apply(), which updates memory at once and writes to
	 * disk asynchronously.
	 */
	public static void saveThemePrefs(SharedPreferences prefs, Resources resources) {
		MyMethods.appPackage = resources.getString(R.string.ThemeChoes);
		MyMethods.themeName = "theme2";
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ThemeChoes", MyMethods.appPackage);
		editor.putInt("orientation", MyMethods.mode);
		editor.putString("FragmentName", MyMethods.themeName);
		editor.apply();
	}

	/**
	 * With a nonzero mode, inserts the fragment for the key unless one with that key is already
	 * listed; with mode 0, removes the first fragment with that key. Returns false when a matching
	 * fragment already exists or one was just put at index 0, and true when nothing was added,
	 * after a removal, for unknown keys, and for welcome_window.
	 */
	public static boolean updatePermissionList(String permission, ArrayList list, int mode, SharedPreferences prefs) {
		int index;
		Object item;
		if(mode != 0) {
			index = 0;
			// Every item is cast to BaseFragment, so the list must hold only fragments; a matching
			// key means it is already queued and nothing is added.
			while(index < list.size()) {
				item = list.get(index);
				String fineLocation = AppSettingsHelper.permissionKeyOf((BaseFragment) item);
				if(fineLocation != null && fineLocation.equals(permission)) {
					return false;
				}
				++index;
			}
			// Each preference flag defaults to true, so a permission whose flag was never written
			// is queued, and storing false suppresses it.
			switch(permission) {
				case "android.permission.ACCESS_BACKGROUND_LOCATION": {
					// Background location is queued only from API 29 upward, where it is a
					// separate permission.
					if(Build.VERSION.SDK_INT >= 29 && prefs.getBoolean("android.permission.ACCESS_BACKGROUND_LOCATION", true)) {
						list.add(0, new BackgroundLocationPermissionFragment());
						return false;
					}
					return true;
				}
				case "android.permission.ACCESS_FINE_LOCATION": {
					if(prefs.getBoolean("android.permission.ACCESS_FINE_LOCATION", true)) {
						list.add(0, new LocationPermissionFragment());
						return false;
					}
					return true;
				}
				case "android.permission.RECORD_AUDIO": {
					if(prefs.getBoolean("android.permission.RECORD_AUDIO", true)) {
						list.add(0, new PermissionFragment2());
						return false;
					}
					return true;
				}
				case "android.permission.WRITE_EXTERNAL_STORAGE": {
					if(prefs.getBoolean("android.permission.WRITE_EXTERNAL_STORAGE", true)) {
						list.add(0, new PermissionFragment3());
						return false;
					}
					return true;
				}
				case "Fragment_Up_Windows": {
					Log.i("return_application324", "case Fragment_Up_Windows");
					// This key is gated by the overlay preference flag, not by a flag with its own
					// name.
					if(prefs.getBoolean("android.settings.action.MANAGE_OVERLAY_PERMISSION", true)) {
						list.add(0, new OverlayPermissionFragment());
						return false;
					}
					return true;
				}
				case "accessibility": {
					// accessibility and color_theme have no preference gate and are always
					// inserted when absent.
					list.add(0, new AccessibilityPermissionFragment());
					return false;
				}
				case "color_theme": {
					list.add(0, new ColorWallpaperFragment());
					return false;
				}
				case "welcome_window": {
					if(prefs.getBoolean("welcome_window", true)) {
						// Appended rather than put at index 0, so the welcome page follows any
						// fragments already listed.
						list.add(new WelcomeFragment());
						return true;
					}
					return true;
				}
				case "enabled_notification_listeners": {
					Log.i("getViewID34fgdfg", "enabled_notification_listenersv ");
					if(prefs.getBoolean("enabled_notification_listeners", true)) {
						Log.i("getViewID34fgdfg", "add ");
						list.add(0, new PermissionFragment());
						return false;
					}
					return true;
				}
				default: {
					return true;
				}
			}
		}

		// mode is reused as the loop index; only the first matching fragment is removed, and true
		// is returned whether or not one was found.
		mode = 0;
		while(mode < list.size()) {
			item = list.get(mode);
			String key = AppSettingsHelper.permissionKeyOf((BaseFragment) item);
			if(key != null && key.equals(permission)) {
				list.remove(mode);
				return true;
			}
			++mode;
		}
		return true;
	}

	/**
	 * Maps a fragment back to the key updatePermissionList uses for it, or null for any other
	 * fragment type. The instanceof checks run in order, so a subclass of an earlier class would
	 * get that earlier key.
	 */
	public static String permissionKeyOf(BaseFragment fragment) {
		if(fragment instanceof PermissionFragment3)
			return "android.permission.WRITE_EXTERNAL_STORAGE";
		if(fragment instanceof LocationPermissionFragment)
			return "android.permission.ACCESS_FINE_LOCATION";
		if(fragment instanceof PermissionFragment2)
			return "android.permission.RECORD_AUDIO";
		if(fragment instanceof OverlayPermissionFragment)
			return "Fragment_Up_Windows";
		if(fragment instanceof BackgroundLocationPermissionFragment)
			return "android.permission.ACCESS_BACKGROUND_LOCATION";
		if(fragment instanceof ColorWallpaperFragment)
			return "color_theme";
		if(fragment instanceof WelcomeFragment)
			return "welcome_window";
		if(fragment instanceof PermissionFragment)
			return "enabled_notification_listeners";
		if(fragment instanceof AccessibilityPermissionFragment)
			return "accessibility";
		return null;
	}

	/**
	 * Maps an event to a fragment for the bottom panel, shows it under a transaction tag equal to
	 * the event and stores that tag on the panel, so clear, remove and update can find it later.
	 * clear and remove drop the current fragment, and remove also hides the panel; update replays
	 * the stored tag.
	 */
	public static void showBottomPanel(final FrameLayout panel, final Lifecycle_SpeedActiviti activity, final String event, final Intent intent) {
		// Stays -1 for clear, update and unknown events, so the second switch adds nothing for
		// them.
		byte choice = -1;
		Bundle extras;
		switch(event) {
			case "choes_color_picker": {
				choice = 0;
				break;
			}
			case "cl_widget": {
				choice = 1;
				break;
			}
			case "clear": {
				// The sentinel none marks an empty panel; any other tag is the transaction tag of
				// the fragment shown.
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					activity.removeFragment(String.valueOf(panel.getTag()));
				}
				panel.setTag("none");
				return;
			}
			case "design_panel": {
				choice = 6;
				break;
			}
			case "live_walpaper_android": {
				choice = 8;
				break;
			}
			case "live_walpaper_cl": {
				choice = 3;
				break;
			}
			case "maket_backgraund": {
				choice = 9;
				break;
			}
			case "remove": {
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					activity.removeFragment(String.valueOf(panel.getTag()));
				}
				panel.setTag("none");
				panel.setVisibility(View.GONE);
				return;
			}
			case "sistem_widget": {
				choice = 10;
				break;
			}
			case "static_image_walpaper": {
				choice = 4;
				break;
			}
			case "update": {
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					// Calls itself with the stored tag, which rebuilds that fragment; choice stays
					// -1 here so the second switch adds nothing more, and a null or none tag does
					// nothing.
					AppSettingsHelper.showBottomPanel(panel, activity, String.valueOf(panel.getTag()), intent);
				}
				break;
			}
			case "widgets_edit": {
				choice = 7;
				break;
			}
		}

		switch(choice) {
			case 0: {
				BaseFragment fragment = new ColorPickerFragment();
				// The string tip extra is passed on as an argument; without an intent the fragment
				// gets no arguments.
				if(intent != null) {
					extras = new Bundle();
					extras.putString("tip", intent.getStringExtra("tip"));
					fragment.setArguments(extras);
				}
				// The panel is made visible before the fragment is placed in it.
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, fragment, "choes_color_picker");
				panel.setTag("choes_color_picker");
				break;
			}
			case 1: {
				AppSettingsHelper.ensureVisible(panel);
				BaseFragment al_ad = new SpeedPreviewFragment();
				if(intent != null) {
					Bundle bundle = new Bundle();
					// Here tip is read as an int with -1 when absent, unlike the string tip passed
					// to the color picker.
					bundle.putInt("tip", intent.getIntExtra("tip", -1));
					al_ad.setArguments(bundle);
				}
				activity.replaceFragment(R.id.setting_bottom_panel, al_ad, "cl_widget");
				panel.setTag("cl_widget");
				break;
			}
			case 3: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new LiveWallpaperClFragment(), "live_walpaper_cl");
				panel.setTag("live_walpaper_cl");
				break;
			}
			case 4: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new StaticImageWallpaperFragment(), "static_image_walpaper");
				panel.setTag("static_image_walpaper");
				break;
			}
			case 6: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new DesignPanelFragment(), "design_panel");
				panel.setTag("design_panel");
				break;
			}
			case 7: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new WidgetEditFragment2(), "widgets_edit");
				panel.setTag("widgets_edit");
				break;
			}
			case 8: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new WallpaperListFragment(), "live_walpaper_android");
				panel.setTag("live_walpaper_android");
				break;
			}
			case 9: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new BackgroundFragment(), "maket_backgraund");
				panel.setTag("maket_backgraund");
				break;
			}
			case 10: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_bottom_panel, new WidgetProviderList(), "sistem_widget");
				panel.setTag("sistem_widget");
			}
		}
	}

	/**
	 * Handles only clear, remove_preview and update and never adds a fragment; clear also resets
	 * SaveLoad_Service.lastTag to none.
	 */
	public static void showCenterPanel(FrameLayout panel, Lifecycle_SpeedActiviti activity, String name) {
		Log.i("Fragment_Theme_BD55", "set_centr_panel");
		switch(name) {
			case "clear": {
				SaveLoad_Service.lastTag = "none";
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					activity.removeFragment(String.valueOf(panel.getTag()));
				}
				panel.setTag("none");
				break;
			}
			case "remove_preview": {
				activity.removeFragment("preview_fragment");
				break;
			}
			case "update": {
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					// Recursing with the stored tag acts only when that tag is clear or
					// remove_preview; any other tag matches no case.
					AppSettingsHelper.showCenterPanel(panel, activity, String.valueOf(panel.getTag()));
				}
			}
		}
	}

	/**
	 * Same tag-driven pattern as showBottomPanel, on the right panel.
	 */
	public static void showRightPanel(FrameLayout panel, Lifecycle_SpeedActiviti activity, String name) {
		byte choice = -1;
		switch(name) {
			case "base_color_choes": {
				choice = 0;
				break;
			}
			case "base_walpaper_choes": {
				choice = 1;
				break;
			}
			case "clear": {
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					activity.removeFragment(String.valueOf(panel.getTag()));
				}
				panel.setTag("none");
				break;
			}
			case "elements_edit": {
				choice = 3;
				break;
			}
			case "live_walpaper_cl": {
				choice = 4;
				break;
			}
			case "remove": {
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					activity.removeFragment(String.valueOf(panel.getTag()));
				}
				panel.setTag("none");
				panel.setVisibility(View.GONE);
				break;
			}
			case "tip_widget_cl": {
				choice = 5;
				break;
			}
			case "walpaper_top": {
				choice = 2;
				break;
			}
			case "update": {
				if(panel.getTag() != null && !panel.getTag().equals("none")) {
					AppSettingsHelper.showRightPanel(panel, activity, String.valueOf(panel.getTag()));
				}
			}
		}

		// Cases 4 and 2 replace the fragment without making the panel visible or changing its tag,
		// so a later update or clear still acts on the previous tag.
		switch(choice) {
			case 4: {
				activity.replaceFragment(R.id.setting_right_panel, new LiveWallpaperClFragment(), "live_walpaper_cl");
				break;
			}
			case 3: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_right_panel, new ElementEditFragment(), "elements_edit");
				panel.setTag("elements_edit");
				break;
			}
			case 2: {
				activity.replaceFragment(R.id.setting_right_panel, new WallpaperChoiceFragment(), "walpaper_top");
				break;
			}
			case 1: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_right_panel, new WallpaperChoiceFragment(), "base_walpaper_choes");
				panel.setTag("base_walpaper_choes");
				break;
			}
			case 0: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_right_panel, new ColorSettingsFragment(), "base_color_choes");
				panel.setTag("base_color_choes");
				break;
			}
			case 5: {
				AppSettingsHelper.ensureVisible(panel);
				activity.replaceFragment(R.id.setting_right_panel, new WidgetTipFragment(), "tip_widget_cl");
				panel.setTag("tip_widget_cl");
			}
		}
	}

	public static void ensureVisible(FrameLayout panel) {
		if(panel.getVisibility() != View.VISIBLE) {
			panel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns a message for types that can never be instantiated and null for any concrete class;
	 * createTypeAdapter wraps a non-null result in a FailingConstructor.
	 */
	public static String createInstanceError(Class rawType) {
		int modifiers = rawType.getModifiers();
		// Interfaces are checked first because their modifiers also carry the abstract bit.
		if(Modifier.isInterface(modifiers)) {
			return "Interfaces can\'t be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + rawType.getName();
		}
		if(Modifier.isAbstract(modifiers)) {
			return "Abstract classes can\'t be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + rawType.getName() + "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
		}
		return null;
	}

	/**
	 * Runs only with a collapsed selection and non-negative counts. Deletes every EmojiSpan
	 * touching the range around the cursor, each one whole. Returns true only when at least one
	 * span was deleted.
	 */
	public static boolean deleteSpanAroundCursor(EmojiInputConnection connection, Editable editable, int beforeChars, int afterChars, boolean compositionComplete) {
		// A null editable or a negative count returns false at once, as does a missing or expanded
		// selection below.
		if(editable != null && beforeChars >= 0 && afterChars >= 0) {
			int start = Selection.getSelectionStart(editable);
			int end = Selection.getSelectionEnd(editable);
			if(start != -1 && end != -1 && start == end) {
				int afterAmount;
				// When compositionComplete is true the counts are read as code points, so a
				// surrogate pair counts as one; otherwise they are plain char counts.
				if(compositionComplete) {
					// Step back over beforeChars code points; a broken surrogate pair yields -1
					int beforeAmount = Math.max(beforeChars, 0);
					int length = editable.length();
					findStart: {
						// An out-of-range cursor also ends with start at -1. Example: text of "a"
						// then a surrogate pair, cursor 3, beforeChars 1: index 2 is a low
						// surrogate so waitingForHigh is set, index 1 is high so the count reaches
						// 0 and start ends at 1.
						if(start >= 0 && length >= start && beforeAmount >= 0) {
							invalidStart:
							while(true) {
								boolean waitingForHigh = false;
								while(true) {
									if(beforeAmount == 0) {
										break findStart;
									}
									if(--start < 0) {
										if(waitingForHigh) {
											break invalidStart;
										}
										// Running off the front with code points still owed stops
										// at 0, so asking for more than exists is not an error.
										start = 0;
										break findStart;
									}
									char c = editable.charAt(start);
									if(waitingForHigh) {
										if(!Character.isHighSurrogate(c)) {
											break invalidStart;
										}
										--beforeAmount;
										break;
									}
									if(!Character.isSurrogate(c)) {
										--beforeAmount;
										continue;
									}
									// Scanning backwards, a high surrogate met first has no low
									// partner after it, so the range is invalid.
									if(Character.isHighSurrogate(c)) {
										break invalidStart;
									}
									waitingForHigh = true;
								}
							}
						}
						start = -1;
					}

					// Step forward over afterChars code points; a broken surrogate pair yields -1
					int remaining = Math.max(afterChars, 0);
					// afterAmount first holds the text length as the bound and is then overwritten
					// with the end index found, or -1.
					afterAmount = editable.length();
					findEnd: {
						if(end >= 0 && afterAmount >= end && remaining >= 0) {
							invalidEnd:
							while(true) {
								boolean waitingForLow = false;
								while(true) {
									if(remaining == 0) {
										afterAmount = end;
										break findEnd;
									}
									// Reaching the end with code points still owed leaves
									// afterAmount at the length; e.g. text "ab", cursor 1,
									// afterChars 5 counts b and stops at 2.
									if(end >= afterAmount) {
										if(waitingForLow) {
											break invalidEnd;
										}
										break findEnd;
									}
									char c = editable.charAt(end);
									if(waitingForLow) {
										if(!Character.isLowSurrogate(c)) {
											break invalidEnd;
										}
										--remaining;
										++end;
										break;
									}
									if(!Character.isSurrogate(c)) {
										--remaining;
										++end;
										continue;
									}
									if(Character.isLowSurrogate(c)) {
										break invalidEnd;
									}
									// A high surrogate is stepped over and its low partner must
									// come next, or the range is invalid.
									++end;
									waitingForLow = true;
								}
							}
						}
						afterAmount = -1;
					}

					// A broken pair on either side cancels the whole deletion.
					if(start == -1 || afterAmount == -1) {
						return false;
					}
				}

				else {
					// Char counts are clamped to the text; e.g. cursor 2, beforeChars 5,
					// afterChars 1 in a 4-char text gives 0 to 3.
					start = Math.max(start - beforeChars, 0);
					afterAmount = Math.min(end + afterChars, editable.length());
				}

				// Spans that only partly intersect the range are returned too, which is why the
				// range is widened below.
				EmojiSpan[] spans = editable.getSpans(start, afterAmount, EmojiSpan.class);

				if(spans != null && spans.length > 0) {
					// Widen the range so every touched span is deleted whole
					for(EmojiSpan emojiSpan : spans) {
						int spanStart = editable.getSpanStart(emojiSpan);
						int spanEnd = editable.getSpanEnd(emojiSpan);
						// Example: a range of 3 to 4 touching a span at 2 to 6 widens to 2 to 6.
						start = Math.min(spanStart, start);
						afterAmount = Math.max(spanEnd, afterAmount);
					}

					int deleteStart = Math.max(start, 0);
					int deleteEnd = Math.min(afterAmount, editable.length());
					// The deletion is wrapped in a batch edit on the connection so it is reported
					// as one edit.
					connection.beginBatchEdit();
					editable.delete(deleteStart, deleteEnd);
					connection.endBatchEdit();

					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isSupported(SSLSocket sslSocket) {
		// Matches sockets by a case-sensitive class-name prefix only; buildSocketAdapter then
		// locates the OpenSSLSocketImpl class for such sockets.
		return kotlin.text.StringsKt.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
	}

	@Override
	public void accept(Object t) {
		// Any argument that is not a Throwable fails this cast with ClassCastException.
		Throwable throwable = (Throwable) t;
		SearchHelpers.reportUndeliverableError(new UnhandledErrorException(throwable));
	}

	/**
	 * Expects exactly [String, value]. Any other size is reported through failWithSize, and
	 * null is returned if that call returns.
	 */
	@Override
	public Object apply(Object obj) {
		Object[] parts = (Object[]) obj;
		if(parts.length == 2) {
			Object p1 = parts[0];
			Object p2 = parts[1];
			// The first element must be a String or this cast throws ClassCastException.
			String str = (String) p1;
			return new LabeledValue(str, p2);
		}
		DiagnosticLog.failWithSize(parts.length, "Array of size 2 expected but got ");
		return null;
	}

	/**
	 * The option setters ignore their arguments and return this, so chaining changes nothing and
	 * build always yields fresh default options.
	 */
	@Override
	public OptionsChain withFlag(boolean isActive) {
		return this;
	}

	@Override
	public ImageRequestOptions build() {
		return new ImageRequestOptions();
	}

	@Override
	public Object construct() {
		// Each call gives a new, empty, mutable list.
		return new ArrayList();
	}

	@Override
	public byte[] copyBytes(byte[] original, int from, int to) {
		// The copy has length to and receives to bytes from original starting at from; from + to
		// must not exceed original.length or arraycopy throws.
		byte[] copy = new byte[to];
		System.arraycopy(original, from, copy, 0, to);
		return copy;
	}

	public void destroy() {
	}

	@Override
	public OptionsChain self() {
		return this;
	}

	@Override
	public boolean checkType(Object obj) {
		PlatformEntry userData = (PlatformEntry) obj;
		// getClass only forces a NullPointerException on null; any non-null PlatformEntry is
		// accepted.
		userData.getClass();
		return true;
	}

	@Override
	public void updateDigest(byte[] key, Object value, MessageDigest messageDigest) {
	}

	@Override
	public Object get() {
		// Example: an instance made with the reporter constructor has type 13 and returns the
		// default proxy selector.
		switch(this.type) {
			case 16:
				return new Stopwatch();
			default:
				return ProxySelector.getDefault();
		}
	}

	@Override
	public int getAppLoadScore(Object obj) {
		AndroidPlatformEntry userData = (AndroidPlatformEntry) (PlatformEntry) obj;
		userData.getClass();

		// 8 when the Android framework is on the class path, 3 otherwise
		ClassLoader classLoader = AndroidPlatformEntry.class.getClassLoader();
		try {
			// Passing false loads the class without running its static initializer; a
			// ClassNotFoundException or any other Exception gives the lower score.
			Class.forName("android.app.Application", false, classLoader);
			return 8;
		} catch(Exception e) {
			return 3;
		}
	}

	@Override
	public OptionsChain withDrawable(Drawable drawable) {
		return this;
	}

	public void onReset() {
	}

	@Override
	public SslSocketAdapter buildSocketAdapter(SSLSocket sslSocket) throws NoSuchMethodException {
		// Walks up from the socket's runtime class to the first class whose simple name is
		// OpenSSLSocketImpl and builds the adapter on that class; passing the top of the hierarchy
		// with no match raises AssertionError.
		Class<?> socketClass = sslSocket.getClass();
		Class<?> cls = socketClass;

		while(!cls.getSimpleName().equals("OpenSSLSocketImpl")) {
			cls = cls.getSuperclass();
			if(cls == null) {
				throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
			}
		}
		return new AndroidSslSocketAdapter(cls);
	}

	@Override
	public boolean canDraw(Canvas canvas) {
		return true;
	}

	@Override
	public OptionsChain withOptions(boolean isActive) {
		return this;
	}

	@Override
	public boolean encode(Object obj, File file, Options options) {
		ByteBuffer byteBuffer = (ByteBuffer) obj;
		try {
			BufferFileWriter.write(byteBuffer, file);
			return true;
		} catch(IOException e) {
			if(Log.isLoggable("ByteBufferEncoder", 3)) {
				Log.d("ByteBufferEncoder", "Failed to write data", e);
			}
			return false;
		}
	}

	/**
	 * 1: the buffer's bytes are written to the file as they are.
	 */
	@Override
	public int getEncodeType(Options options) {
		return 1;
	}

	public List singletonExecutorList(Executor executor) {
		// Returns an immutable one-element list holding a factory bound to the given executor.
		return Collections.singletonList(new ExecutorCallAdapterFactory(executor));
	}

	@Override
	public int writeBytesTo(ByteSequence2 bytes, int byteCount, Object dest, int offset) {
		bytes.copyToArray((byte[]) dest, offset, byteCount);
		return offset + byteCount;
	}

	public List emptyList() {
		// The shared immutable empty list, the same object on every call.
		return Collections.EMPTY_LIST;
	}

	@Override
	public String toString() {
		switch(this.type) {
			case 7:
				// An empty map prints as "{}".
				return Collections.EMPTY_MAP.toString();
			default:
				return super.toString();
		}
	}

	public String parameterName(Method method, int parameterIndex) {
		// Numbering starts at 1, so index 0 gives parameter #1; the method itself is not
		// consulted.
		return "parameter #" + (parameterIndex + 1);
	}

	/**
	 * Chooses how to create instances of the token's type, in order: an enum collection
	 * constructor for EnumSet or EnumMap, the class's own no-arg constructor for concrete classes,
	 * a default collection or map implementation, an error for interfaces and abstract classes,
	 * and lastly a raw-type fallback when nullSafe is true or an error otherwise. The lookups run
	 * against an empty map, so both find nothing.
	 */
	public Supplier2 createTypeAdapter(TypeToken typeToken, boolean nullSafe) {
		Type type2 = typeToken.type;
		Class rawType = typeToken.rawType;
		Map map = Collections.EMPTY_MAP;
		Object o = map.get(type2);

		if(o == null) {
			if(map.get(rawType) == null) {
				EnumTypeConstructor b1;
				// EnumSet subtypes pass isAssignableFrom, while EnumMap must match exactly.
				if(EnumSet.class.isAssignableFrom(rawType)) {
					b1 = new EnumTypeConstructor(0, type2);
				} else if(rawType == EnumMap.class) {
					b1 = new EnumTypeConstructor(1, type2);
				} else {
					b1 = null;
				}

				if(b1 != null) {
					return b1;
				}

				List list = Collections.EMPTY_LIST;
				CoroutineUtils.checkFilters();

				Supplier2 objectAdapter;

				a:

				if(!Modifier.isAbstract(rawType.getModifiers())) {
					Constructor constructor2;
					try {
						constructor2 = rawType.getDeclaredConstructor();
					} catch(NoSuchMethodException ex) {
						objectAdapter = null;
						break a;
					}

					String errorMessage = null;

					try {
						constructor2.setAccessible(true);
					} catch(Exception ex) {
						// A failure to make the constructor accessible is not thrown here; its
						// message is carried in a FailingConstructor instead.
						errorMessage = "Failed making constructor \'" + TypeCache.describeConstructor(constructor2) + "\' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + ex.getMessage() + TypeCache.troubleshootingSuffix(ex);
					}

					if(errorMessage != null) {
						objectAdapter = new FailingConstructor(errorMessage, 0);
					} else {
						objectAdapter = new ResultCallback5(2, constructor2);
					}
				} else {
					objectAdapter = null;
				}

				if(objectAdapter != null) {
					return objectAdapter;
				}

				Logger3 collectionAdapter = null;

				b2:
				if(Collection.class.isAssignableFrom(rawType)) {
					// rawType.isAssignableFrom(ArrayList.class) asks whether an ArrayList can
					// stand in for the declared type, so interfaces such as List and Collection
					// get 15.
					if(rawType.isAssignableFrom(ArrayList.class)) {
						collectionAdapter = new Logger3(15);
					} else if(rawType.isAssignableFrom(LinkedHashSet.class)) {
						collectionAdapter = new Logger3(16);
					} else if(rawType.isAssignableFrom(TreeSet.class)) {
						collectionAdapter = new Logger3(17);
					} else if(rawType.isAssignableFrom(ArrayDeque.class)) {
						collectionAdapter = new Logger3(18);
					}
				} else if(Map.class.isAssignableFrom(rawType)) {
					// String-keyed maps get the linked tree map; other keys fall through
					label132:
					if(rawType.isAssignableFrom(SortedLinkedMap.class)) {
						// A non-parameterized type skips the key check and also gets 10, while
						// Map<Integer, V> breaks out and reaches the LinkedHashMap check, giving
						// 11.
						if(type2 instanceof ParameterizedType) {
							Type[] actualTypeArguments = ((ParameterizedType) type2).getActualTypeArguments();
							if(actualTypeArguments.length == 0 || ParcelWriter.rawTypeOf(actualTypeArguments[0]) != String.class) {
								break label132;
							}
						}
						collectionAdapter = new Logger3(10);
						break b2;
					}

					if(rawType.isAssignableFrom(LinkedHashMap.class)) {
						collectionAdapter = new Logger3(11);
					} else if(rawType.isAssignableFrom(TreeMap.class)) {
						collectionAdapter = new Logger3(12);
					} else if(rawType.isAssignableFrom(ConcurrentHashMap.class)) {
						collectionAdapter = new Logger3(13);
					} else if(rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
						collectionAdapter = new Logger3(14);
					}
				}

				if(collectionAdapter != null) {
					return collectionAdapter;
				}

				// Reached only for types no earlier step handled; interfaces and abstract classes
				// get FailingConstructor kind 1.
				String instanceError = createInstanceError(rawType);
				if(instanceError != null) {
					return new FailingConstructor(instanceError, 1);
				}

				if(!nullSafe) {
					String message = "Unable to create instance of " + rawType + "; Register an InstanceCreator or a TypeAdapter for this type.";
					return new FailingConstructor(message, 2);
				}

				// Kind 3 is built on the raw type rather than on a constructor, unlike kind 2
				// above.
				return new ResultCallback5(3, rawType);
			}

			DiagnosticLog.fail();
			return null;
		}

		DiagnosticLog.fail();
		return null;
	}


	public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
		// Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures; an unknown
		// package throws NameNotFoundException.
		return packageManager.getPackageInfo(packageName, 64).signatures;
	}

	public Object invokeUnsupported(Object proxy, Method method, Object[] args) throws Throwable {
		// Every call fails with AssertionError, whatever the method or arguments.
		throw new AssertionError();
	}

	public boolean shouldSkipMethod(Method method) {
		return false;
	}

	public AppSettingsHelper(int type) {
		// Any int is accepted; only 7 and 16 change behaviour.
		this.type = type;
	}
}
