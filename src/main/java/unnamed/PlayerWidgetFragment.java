/*
 * Shows a music-player widget built from a theme layout, chooses which background media service
 * feeds it, and sends playback, volume and seek commands to that service. onCreateView resolves
 * the layout for a WidgetElement and wires whichever tagged child views that layout contains.
 * onResume and onStart copy the static player state into those views and register broadcast
 * receivers, which onPause and onStop unregister. selectService picks a service name from the
 * chosen player app and the notification-listener access, stops the previous service, starts the
 * new one and stores the name in the Choes_player preferences. Clicks map view tags to commands
 * that go either to the active service through sendServiceCommand or to the system AudioManager.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.choesPlayer;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.SeekArc;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;
import com.talvotro.motorcar.playerwidget.regular_radio;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Must be attached to a Speed_Activity, because onAttach throws for any other host. Most methods
 * dereference speedActivity, so they only work between onAttach and onDetach.
 */
public class PlayerWidgetFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The player state below is static, so every instance of this fragment shares one copy. Views
	 * read it when they are created and again on each onResume.
	 */
	public static boolean controlActive = true;
	/**
	 * Package of the chosen player app, loaded from Play_app in onCreate. An empty value means no
	 * app is chosen, and then clicks open the choesPlayer chooser.
	 */
	public static String playApp = "";
	public static String playClass = "";
	public static String title = "";
	public static String artist = "";
	/**
	 * onResume compares this by reference, so only a new Drawable object makes it reload the album
	 * view.
	 */
	public static Drawable albumArt;
	public static boolean isPlaying;
	/**
	 * Both duration and position are in milliseconds, since formatTimes divides them by 60000 for
	 * minutes and by 1000 for seconds.
	 */
	public static long duration;
	public static long position;
	/**
	 * Name of the running media service: NotificationListener14, NotificationListener,
	 * regular_radio or acloud_stub_localmusic, or null when none is running. The switch statements
	 * in this class match on these exact strings.
	 */
	public static String activeService;
	/**
	 * Set while the notification-access dialog is pending, so repeated selectService calls show it
	 * only once. openListenerSettings clears it again.
	 */
	public static boolean dialogShown;
	public static int volumeLevel;
	/**
	 * Uptime of the last selectService call made from onCreateView. Because it is static, the
	 * one-second throttle spans all instances.
	 */
	public static long lastUpdateMillis;
	/**
	 * Opens the choesPlayer chooser from onClick. The launcher is registered when the field
	 * initializes, before onCreate runs.
	 */
	public final ActivityLauncher launcher = (ActivityLauncher)
			registerForActivityResult(new ResultCallback5(19, this),
					new ResultContract(1));
	public SharedPreferences prefs;
	public AppCompatTextView timeView;
	public SeekArc seekArc;
	public SeekBar seekBar;
	public AppCompatImageView appIconView;
	public AppCompatImageView albumView;
	public AppCompatTextView titleView;
	public AppCompatTextView artistView;
	public AppCompatImageView nextButton;
	public AppCompatImageView prevButton;
	public ConstraintLayout playButton;
	public String lastService = "";
	public long lastRefresh = 0;
	/**
	 * Last text pushed to the title and artist views, so onResume only calls setText when the
	 * static title or artist has actually changed.
	 */
	public String lastTitle = "";
	public String lastArtist = "";
	public final LayoutRunnable updateTask = new LayoutRunnable(15, this);
	/**
	 * A non-zero id looks the element up through Speed_Activity.getModuleElement. A value of 0
	 * means the element comes from the SaveLoadModuleElement argument instead.
	 */
	public int widgetId = 0;
	public LocalBroadcaster broadcastHub;
	public View rootView;
	public Speed_Activity activity;
	public Speed_Activity speedActivity;
	/**
	 * Holds the delayed volume runnables; onPause removes every pending message from it.
	 */
	public final Handler handler = new Handler();
	/**
	 * Built in onCreate, not as a field initializer. It is registered in onResume and unregistered
	 * in onPause.
	 */
	public PlayerStateReceiver playerReceiver;
	public boolean resumed = false;
	/**
	 * When true, the next onResume re-reads the text colors from widget_pref and then clears this
	 * flag.
	 */
	public boolean colorsStale = false;
	// Receiver 0: color updates
	public final PlayerStateReceiver colorReceiver = new PlayerStateReceiver(this, 0);
	// Receiver 1: seek position updates
	public final PlayerStateReceiver seekReceiver = new PlayerStateReceiver(this, 1);

	/**
	 * Only the focused state is given the color. In every other state the StateListDrawable
	 * matches no entry and draws nothing, so the control has no background until it gains key
	 * focus.
	 */
	public static StateListDrawable createFocusBackground(int color) {
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(color));
		return sld;
	}

	/**
	 * Splits each value into whole minutes and the seconds left over. For example, a position of
	 * 125000 gives 2 and 125 - 120 = 5, so "2:05"; with a duration of 245000 the result is
	 * "2:05/4:05".
	 */
	public static String formatTimes() {
		return String.format(Locale.US, "%d:%02d", position / 60000, (position / 1000) - TimeUnit.MINUTES.toSeconds(position / 60000)) + "/" + String.format(Locale.US, "%d:%02d", duration / 60000, (duration / 1000) - TimeUnit.MINUTES.toSeconds(duration / 60000));
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// Both speedActivity and activity end up pointing at the same Speed_Activity.
		if (context instanceof Speed_Activity) {
			speedActivity = (Speed_Activity) context;
		}
		if (context instanceof Speed_Activity) {
			activity = (Speed_Activity) context;
		} else {
			// Fails fast here, before onCreate reads preferences through speedActivity.
			throw new ClassCastException(context + " must implement MyListFragment.OnItemSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new instance overwrites the shared static control_active, Play_app and Play_class
		// values with what is stored in the Choes_player preferences.
		prefs = speedActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE);
		controlActive = prefs.getBoolean("control_active", true);
		playApp = prefs.getString("Play_app", "");
		playClass = prefs.getString("Play_class", "");
		Bundle args = this.arguments;
		if (args != null) {
			// A missing id argument leaves widgetId at 0, which sends onCreateView down the
			// parcelable path.
			widgetId = args.getInt("id", 0);
		}
		playerReceiver = new PlayerStateReceiver(this, 2); // Receiver 2: player widget update
		broadcastHub = LocalBroadcaster.getInstance(speedActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WidgetElement element = null;
		if (widgetId != 0) {
			// A registered module id takes priority over any parcelable passed in the arguments.
			element = Speed_Activity.getModuleElement(widgetId);
		} else {
			Bundle args = this.arguments;
			if (args != null) {
				element = args.getParcelable("SaveLoadModuleElement");
			}
		}
		if (element == null) {
			// With no element the fragment has no view. Later methods reach views only through
			// null-checked fields, so they skip the missing views.
			return null;
		}
		// Re-selects the media service only if one was stored before and at least 1000 ms of
		// uptime have passed since the last such call. Several fragments created within the same
		// second therefore trigger selectService once.
		if (prefs.getString("active_Service", null) != null) {
			long now_sec = SystemClock.uptimeMillis();
			if (now_sec - lastUpdateMillis >= 1 * 1000) {
				lastUpdateMillis = now_sec;
				selectService(false);
			}
		}
		int layoutId = 0;
		// An explicit layout name wins. Otherwise the name is the theme prefix followed by the
		// element type and "0", so a p_play element looks for a layout ending in p_play0 in the
		// theme resources.
		if (element.layoutName != null) {
			layoutId = activity.getThemeResources()
					.getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
		} else {
			layoutId = activity.getThemeResources()
					.getIdentifier(MyMethods.themeName + element.type + "0", "layout", MyMethods.appPackage);
		}
		// getIdentifier returns 0 when no theme layout matches. In that case the bundled theme1
		// layout for the element type is used, and any unknown type gets the full player layout.
		if (layoutId != 0) {
			rootView = activity.getThemeInflater().inflate(layoutId, container, false);
		} else {
			switch (element.type) {
				case "p_vol_min":
					rootView = inflater.inflate(R.layout.theme1p_vol_min0, container, false);
					break;
				case "p_vol_max":
					rootView = inflater.inflate(R.layout.theme1p_vol_max0, container, false);
					break;
				case "p_play":
					rootView = inflater.inflate(R.layout.theme1p_play0, container, false);
					break;
				case "p_prew":
					rootView = inflater.inflate(R.layout.theme1p_prew0, container, false);
					break;
				case "p_next":
					rootView = inflater.inflate(R.layout.theme1p_next0, container, false);
					break;
				case "p_song_tv":
					rootView = inflater.inflate(R.layout.theme1p_song_tv0, container, false);
					break;
				case "p_time_start_tv":
					rootView = inflater.inflate(R.layout.theme1p_time_start_tv0, container, false);
					break;
				case "p_album_tv":
					rootView = inflater.inflate(R.layout.theme1p_album_tv0, container, false);
					break;
				case "p_album":
					rootView = inflater.inflate(R.layout.theme1p_album0, container, false);
					break;
				case "p_progress":
					rootView = inflater.inflate(R.layout.theme1p_progress0, container, false);
					break;
				default:
					rootView = inflater.inflate(R.layout.theme1p_player0, container, false);
					break;
			}
		}
		// Tags the root with the element id so the view can be traced back to its module.
		rootView.setTag(R.id.WIDGET_ID, element.id);
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
		if (params == null) {
			params = new ConstraintLayout.LayoutParams(
					0, // 0 = match constraints
					0  // 0 = match constraints
			);
		}
		// Zero width and height mean match-constraints, so the size comes entirely from the four
		// edge constraints set below.
		params.width = 0;
		params.height = 0;
		// In the preview, every widget is pinned to the same four preview guide views instead of
		// the element's own anchors.
		if (container instanceof preview_layout) {
			params.leftToLeft = R.id.preview_left;
			params.topToTop = R.id.preview_top;
			params.rightToRight = R.id.preview_right;
			params.bottomToBottom = R.id.preview_bottom;
		} else if (container instanceof ConstrainedLayout) {
			params.leftToLeft = element.leftId;
			params.topToTop = element.topId;
			params.rightToRight = element.rightId;
			params.bottomToBottom = element.bottomId;
		} else {
			// Other containers get a freshly generated view id, which is stored back into
			// element.viewId before the element's anchors are applied.
			element.viewId = View.generateViewId();
			rootView.setId(element.viewId);
			params.leftToLeft = element.leftId;
			params.topToTop = element.topId;
			params.rightToRight = element.rightId;
			params.bottomToBottom = element.bottomId;
		}
		rootView.setLayoutParams(params);
		// refreshAlbumArt looks inside rootView, so it can only run after inflation.
		refreshAlbumArt();
		//___________________________p_vol_min_____________________________
		AppCompatImageView vol_min = rootView.findViewWithTag("vol_min");
		if (vol_min != null) {
			vol_min.setOnClickListener(this);
		}
		//___________________________p_vol_max_____________________________
		AppCompatImageView vol_max = rootView.findViewWithTag("vol_max");
		if (vol_max != null) {
			vol_max.setOnClickListener(this);
		}
		//___________________________p_progress_____________________________
		timeView = rootView.findViewWithTag("seekBar");
		if (timeView != null) {
			int fcode = speedActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
			// The font code is stored as a tag so onStart can notice that the font_widget setting
			// has changed and reload the typeface.
			timeView.setTag(R.id.Typeface_ID, fcode);
			timeView.setTypeface(MiscUtils.loadFont(speedActivity, fcode));
			timeView.setTextColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
			timeView.setText(formatTimes());
		}
		//___________________________p_album____________________________
		appIconView = rootView.findViewWithTag("album_art");
		if (appIconView != null) {
			appIconView.setOnClickListener(this);
			if (!playApp.isEmpty()) {
				Drawable icon = null;
				// An unknown package raises NameNotFoundException. The icon stays null, and the
				// layout's default image remains in place.
				try {
					icon = speedActivity.getPackageManager().getApplicationIcon(playApp);
				} catch (PackageManager.NameNotFoundException ignored) {
				}
				if (icon != null) {
					appIconView.setImageDrawable(icon);
				}
			}
		}
		//___________________________p_play_botton____________________________
		playButton = rootView.findViewWithTag("play_botton");
		if (playButton != null) {
			playButton.setOnClickListener(this);
			playButton.setFocusable(true);
			playButton.setBackground(createFocusBackground(ColorResolver.getColor(speedActivity, R.color.joystick_color)));
			// The play button must contain children tagged "play" and "stop". Exactly one of them
			// is visible, depending on the shared isPlaying flag.
			if (isPlaying) {
				playButton.findViewWithTag("stop").setVisibility(View.VISIBLE);
				playButton.findViewWithTag("play").setVisibility(View.INVISIBLE);
			} else {
				playButton.findViewWithTag("play").setVisibility(View.VISIBLE);
				playButton.findViewWithTag("stop").setVisibility(View.INVISIBLE);
			}
		}
		//___________________________Next___________________________________
		nextButton = rootView.findViewWithTag("next");
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
			nextButton.setFocusable(true);
			nextButton.setBackground(createFocusBackground(ColorResolver.getColor(speedActivity, R.color.joystick_color)));
		}
		//___________________________PREW___________________________________
		prevButton = rootView.findViewWithTag("prev");
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
			prevButton.setFocusable(true);
			prevButton.setBackground(createFocusBackground(ColorResolver.getColor(speedActivity, R.color.joystick_color)));
		}
		//___________________________p_song_text____________________________
		titleView = rootView.findViewWithTag("title");
		if (titleView != null) {
			int fcode = speedActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
			titleView.setTag(R.id.Typeface_ID, fcode);
			titleView.setTypeface(MiscUtils.loadFont(speedActivity, fcode));
			// A marquee only scrolls while the view is selected, and onResume sets that. When
			// screen animation is enabled, the text is cut off with an ellipsis instead.
			if (!MyMethods.animScreen) {
				titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				titleView.setMarqueeRepeatLimit(1);
			} else {
				titleView.setEllipsize(TextUtils.TruncateAt.END);
			}
			titleView.setSingleLine(true);
			titleView.setFocusable(true);
			titleView.setBackground(createFocusBackground(ColorResolver.getColor(speedActivity, R.color.joystick_color)));
			titleView.setOnClickListener(this);
			titleView.setTextColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));

			// The field update and setText run unconditionally here, because the view is new and
			// still has no text.
			if (!title.equals(lastTitle)) {
				lastTitle = title;
			}
			titleView.setText(lastTitle);
		}
		//___________________________p_album_tv____________________________
		artistView = rootView.findViewWithTag("artist");
		if (artistView != null) {
			int fcode = speedActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
			artistView.setTag(R.id.Typeface_ID, fcode);
			artistView.setTypeface(MiscUtils.loadFont(speedActivity, fcode));
			artistView.setEllipsize(TextUtils.TruncateAt.END);
			artistView.setSingleLine(true);
			artistView.setOnClickListener(this);
			artistView.setTextColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
			if (!artist.equals(lastArtist)) {
				lastArtist = artist;
			}
			artistView.setText(lastArtist);
		}
		//___________________________p_progress_new____________________________
		seekBar = rootView.findViewWithTag("seekBar_new");
		if (seekBar != null) {
			Drawable progressDrawable = seekBar.getProgressDrawable();
			// SRC_IN replaces the drawable's colors with the color_title color while keeping its
			// shape.
			progressDrawable.setColorFilter(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0),
					PorterDuff.Mode.SRC_IN);
			Drawable thumb = seekBar.getThumb();
			thumb.setColorFilter(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0),
					PorterDuff.Mode.SRC_IN);
			seekBar.setOnSeekBarChangeListener(new SeekBarListener(0, this));
		}
		//___________________________p_seekark_new____________________________
		seekArc = rootView.findViewWithTag("seekark_new");
		if (seekArc != null) {
			seekArc.setProgressColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
			// The arc gets the same color_title tint as the linear bar.
			seekArc.setOnSeekArcChangeListener(new SeekBarListener(2, this));
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		called = true;
	}

	@Override
	public void onDetach() {
		// Drops both references to the host once the fragment is detached.
		called = true;
		activity = null;
		speedActivity = null;
	}

	@Override
	public void onPause() {
		called = true;
		// Deselecting stops the title marquee while paused.
		if (titleView != null) titleView.setSelected(false);
		// Undoes both registrations made in onResume.
		broadcastHub.unregisterReceiver(seekReceiver);
		broadcastHub.unregisterReceiver(playerReceiver);
		// A null token removes every pending callback, including the volume runnables posted by
		// onClick.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		called = true;
		resumed = true;
		// Re-applies the colors after the fragment returns, using the same preference keys as
		// onCreateView.
		if (colorsStale) {
			colorsStale = false;
			if (titleView != null) {
				titleView.setTextColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
			}
			if (artistView != null) {
				artistView.setTextColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
			}
			if (timeView != null) {
				timeView.setTextColor(speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
			}
		}
		// While MyMethods.isActive is true, none of the state sync or receiver registration below
		// happens.
		if (!MyMethods.isActive) {
			if (!title.equals(lastTitle)) {
				lastTitle = title;
				if (titleView != null)
					titleView.setText(lastTitle);
			}
			// The reference check skips the work when the view already shows the current shared
			// Drawable. The grey filter uses zero saturation and is re-applied on every change.
			if (albumView != null && albumView.getDrawable() != albumArt) {
				if (prefs.getBoolean("album_grey", false)) {
					ColorMatrix colorMatrix = new ColorMatrix();
					colorMatrix.setSaturation(0);
					ColorMatrixColorFilter grey = new ColorMatrixColorFilter(colorMatrix);
					albumView.setColorFilter(grey);
				} else {
					albumView.setColorFilter(null);
				}
				if (albumArt != null) {
					albumView.setImageDrawable(albumArt);
				} else {
					albumView.setImageResource(R.drawable.bg_album);
				}
			}
			if (artistView != null && !artist.equals(lastArtist)) {
				lastArtist = artist;
				artistView.setText(lastArtist);
			}
			if (playButton != null) {
				if (isPlaying) {
					playButton.findViewWithTag("stop").setVisibility(View.VISIBLE);
					playButton.findViewWithTag("play").setVisibility(View.INVISIBLE);
				} else {
					playButton.findViewWithTag("play").setVisibility(View.VISIBLE);
					playButton.findViewWithTag("stop").setVisibility(View.INVISIBLE);
				}
			}
			// The value "Play_app_this" is excluded from the icon lookup, as is an empty package.
			if (appIconView != null && !playApp.isEmpty() && !playApp.equals("Play_app_this")) {
				lastService = playApp;
				Drawable icon = null;
				try {
					icon = speedActivity.getPackageManager().getApplicationIcon(playApp);
				} catch (PackageManager.NameNotFoundException ignored) {
				}
				if (icon != null) {
					appIconView.setImageDrawable(icon);
				}
			}
			// Selecting the title starts its marquee if MARQUEE ellipsizing was chosen in
			// onCreateView.
			if (titleView != null) titleView.setSelected(true);
			broadcastHub.registerReceiver(playerReceiver, new IntentFilter("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
			// Seek updates are only requested when a service has been stored and a progress or
			// time view exists. Service command 8 is then sent to turn those updates on.
			if (prefs.getString("active_Service", null) != null) {
				if (seekArc != null || seekBar != null || timeView != null) {
					broadcastHub.registerReceiver(seekReceiver, new IntentFilter("seekbar_upate"));
					sendServiceCommand(8); // seekBar update on
				}
			}
		}

	}

	@Override
	public void onStart() {
		called = true;
		// The else-if chain registers colorReceiver at most once, and only when at least one
		// colored text or progress view exists. onStop unregisters it.
		if (MyMethods.isActive) {
			if (titleView != null) {
				broadcastHub.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
			} else if (artistView != null) {
				broadcastHub.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
			} else if (timeView != null) {
				broadcastHub.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
			} else if (seekArc != null) {
				broadcastHub.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
			} else if (seekBar != null) {
				broadcastHub.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
			}
		}
		if (titleView != null || artistView != null || timeView != null) {
			int fcode = speedActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
			// A view whose Typeface_ID tag is null is left alone. The typeface is only reloaded
			// when the stored code differs from the current font_widget setting.
			if (titleView != null && titleView.getTag(R.id.Typeface_ID) != null && !titleView.getTag(R.id.Typeface_ID).equals(fcode)) {
				titleView.setTag(R.id.Typeface_ID, fcode);
				titleView.setTypeface(MiscUtils.loadFont(speedActivity, fcode));
			}
			if (artistView != null && artistView.getTag(R.id.Typeface_ID) != null && !artistView.getTag(R.id.Typeface_ID).equals(fcode)) {
				artistView.setTag(R.id.Typeface_ID, fcode);
				artistView.setTypeface(MiscUtils.loadFont(speedActivity, fcode));
			}
			if (timeView != null && timeView.getTag(R.id.Typeface_ID) != null && !timeView.getTag(R.id.Typeface_ID).equals(fcode)) {
				timeView.setTag(R.id.Typeface_ID, fcode);
				timeView.setTypeface(MiscUtils.loadFont(speedActivity, fcode));
			}
		}
	}

	@Override
	public void onStop() {
		called = true;
		broadcastHub.unregisterReceiver(colorReceiver);
	}

	@Override
	public void onDestroyOptionsMenu() {
	}

	/**
	 * Picks the service for playApp and makes it the active one. run is passed on to
	 * startActiveService, which then adds run=5 to the start intent for three of the services.
	 */
	public void selectService(boolean run) {

		final String newService;
		String appPkg = playApp;
		// This local-music package gets its own service. Every other app uses the notification
		// listener, or its fallback once opening the listener settings has failed.
		if (appPkg.equals("com.acloud.stub.localmusic")) {
			newService = "acloud_stub_localmusic";
		} else {
			if (!prefs.getBoolean("ActivityNotFoundException", false)) {
				newService = "NotificationListener";
			} else {
				newService = "NotificationListener14";
			}
		}

		Log.i("Loa55hemeBackupg", "newService " + newService);
		// The notification listener is only used when the system's enabled_notification_listeners
		// setting lists it.
		if ("NotificationListener".equals(newService)) {
			boolean enabled = false;
			String packageName = speedActivity.getPackageName();
			final String flat = Settings.Secure.getString(speedActivity.getContentResolver(), "enabled_notification_listeners");
			if (!TextUtils.isEmpty(flat)) {
				// The setting holds flattened component names separated by colons. A match needs
				// both this app's package name and the NotificationListener class name.
				final String[] names = flat.split(":");
				for (String name : names) {
					final ComponentName cn = ComponentName.unflattenFromString(name);
					if (cn != null) {
						if (TextUtils.equals("com.talvotro.motorcar.playerwidget.NotificationListener", cn.getClassName())) {
							if (TextUtils.equals(packageName, cn.getPackageName())) {
								// Stop the previous service if another one becomes active
								if (activeService != null && !newService.equals(activeService)) {
									refreshAlbumArt();
									stopActiveService();
								}
								activeService = newService;
								startActiveService(run);
								enabled = true;
								break;
							}
						}
					}
				}
			}
			if (!enabled) {
				// notification_player decides what happens without access. A value of 0 asks with
				// OK and Cancel, 1 also offers "not show", and any other value silently uses
				// NotificationListener14.
				int notificationPlayer = prefs.getInt("notification_player", 0);
				if (notificationPlayer == 0) {
					if (!dialogShown) {
						dialogShown = true;
						AlertDialog dialog = new AlertDialog.Builder(speedActivity)
								.setMessage(getString(R.string.alert_mes))
								.setTitle(getString(R.string.alert_title))
								.setIconAttribute(android.R.attr.alertDialogIcon)
								.setCancelable(true)
								.setOnCancelListener(new CancelListener(0))
								.setPositiveButton(android.R.string.ok, new NotificationPlayerListener(this, 0))
								.setNegativeButton(android.R.string.cancel, new NotificationPlayerListener(this, 1)).create();
						// The window background and button colors are set after show(), because
						// AlertDialog buttons only exist once the dialog is shown.
						dialog.show();
						SharedPreferences prefsColor = speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
						Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ButtonStyler.getBackgroundColor(prefsColor, speedActivity)));
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorResolver.getColor(speedActivity, R.color.color_slide_text_title));
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorResolver.getColor(speedActivity, R.color.textcolor_normal));
					}
				} else if (notificationPlayer == 1) {
					if (!dialogShown) {
						dialogShown = true;
						AlertDialog dialog = new AlertDialog.Builder(speedActivity)
								.setMessage(getString(R.string.alert_mes))
								.setTitle(getString(R.string.alert_title))
								.setIconAttribute(android.R.attr.alertDialogIcon)
								.setCancelable(true)
								.setOnCancelListener(new CancelListener(1))
								.setPositiveButton(android.R.string.ok, new NotificationPlayerListener(this, 2))
								.setNeutralButton(R.string.not_show, new NotificationPlayerListener(this, 3))
								.setNegativeButton(android.R.string.cancel, new DismissListener(4)).create();
						dialog.show();
						SharedPreferences prefsColor = speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
						Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ButtonStyler.getBackgroundColor(prefsColor, speedActivity)));
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorResolver.getColor(speedActivity, R.color.color_slide_text_title));
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorResolver.getColor(speedActivity, R.color.textcolor_normal));
						dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ColorResolver.getColor(speedActivity, R.color.color_slide_text_title));
					}
				} else { // otherwise fall back to NotificationListener14
					// Same stop-then-start order as above, forced to the fallback listener.
					if (activeService != null && !"NotificationListener14".equals(activeService)) {
						refreshAlbumArt();
						stopActiveService();
					}
					activeService = "NotificationListener14";
					startActiveService(run);
				}
			}
		} else {
			if (activeService != null && !newService.equals(activeService)) {
				refreshAlbumArt();
				stopActiveService();
			}
			activeService = newService;
			startActiveService(run);
		}
		Log.i("Loa55hemeBackupg", "active_Service " + activeService);
		// When a dialog was shown instead of a service started, activeService may be null. Passing
		// null to putString removes the key, so later checks for a stored service fail.
		prefs.edit().putString("active_Service", activeService).apply();
	}

	/**
	 * Clears the dialog guard so a later selectService can ask again.
	 */
	public void openListenerSettings() {
		dialogShown = false;
		try {
			startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
		} catch (ActivityNotFoundException ignored) {
			// When no settings screen exists, the flag makes the next selectService choose
			// NotificationListener14, and that selection happens right away.
			prefs.edit().putBoolean("ActivityNotFoundException", true).apply();
			selectService(false);
		}
	}

	/**
	 * Delivers cmd as the "run" extra to the active service through startService. Commands used in
	 * this class are 2 for play/pause, 3 for next, 4 for previous and 8 to turn on seek updates.
	 */
	public void sendServiceCommand(final int cmd) {
		if (activeService != null) {
			int serviceId = 0;
			switch (activeService) {
				case "NotificationListener14":
					serviceId = 0;
					break;
				case "NotificationListener":
					serviceId = 1;
					break;
				case "regular_radio":
					serviceId = 2;
					break;
				case "acloud_stub_localmusic":
					serviceId = 3;
					break;
				default:
					// An unrecognised name maps to -1, which matches no case below, so nothing is
					// sent.
					serviceId = -1;
					break;
			}
			switch (serviceId) {
				case 0:
					speedActivity.startService(new Intent(speedActivity, NotificationListener14.class).putExtra("run", cmd));
					break;
				case 1:
					speedActivity.startService(new Intent(speedActivity, NotificationListener.class).putExtra("run", cmd));
					break;
				case 2:
					speedActivity.startService(new Intent(speedActivity, regular_radio.class).putExtra("run", cmd));
					break;
				case 3:
					speedActivity.startService(new Intent(speedActivity, acloud_stub_localmusic.class).putExtra("run", cmd));
					break;
			}
		} else {
			// With no active service the command is dropped, and a service is selected instead.
			selectService(false);
		}
	}

	/**
	 * Re-finds the album view on each call, so it always points into the current rootView. A
	 * missing album art falls back to bg_album.
	 */
	public void refreshAlbumArt() {
		if (rootView != null) {
			albumView = rootView.findViewWithTag("iv_Art");
			if (albumView != null) {
				albumView.setVisibility(View.VISIBLE);
				albumView.setOnClickListener(this);
				if (prefs.getBoolean("album_grey", false)) {
					ColorMatrix colorMatrix = new ColorMatrix();
					colorMatrix.setSaturation(0);
					ColorMatrixColorFilter grey = new ColorMatrixColorFilter(colorMatrix);
					albumView.setColorFilter(grey);
				} else {
					albumView.setColorFilter(null);
				}
				if (albumArt != null) {
					albumView.setImageDrawable(albumArt);
				} else {
					albumView.setImageResource(R.drawable.bg_album);
				}
			}
		}
	}

	/**
	 * NotificationListener14 is always started without the run extra. The other three services
	 * receive run=5 only when run is true.
	 */
	public void startActiveService(boolean run) {
		if (activeService != null) {
			switch (activeService) {
				case "NotificationListener14":
					speedActivity.startService(new Intent(speedActivity, NotificationListener14.class));
					break;
				case "NotificationListener":
					Intent intentN = new Intent(speedActivity, NotificationListener.class);
					if (run) {
						intentN.putExtra("run", 5);
					}
					speedActivity.startService(intentN);
					break;
				case "regular_radio":
					Intent intentR = new Intent(speedActivity, regular_radio.class);
					if (run) {
						intentR.putExtra("run", 5);
					}
					speedActivity.startService(intentR);
					break;
				case "acloud_stub_localmusic":
					Intent intentA = new Intent(speedActivity, acloud_stub_localmusic.class);
					if (run) {
						intentA.putExtra("run", 5);
					}
					speedActivity.startService(intentA);
					break;
			}
		}
	}

	/**
	 * The name is cleared before the stop request. NotificationListener is not stopped through
	 * stopService; it is sent command 7 through startService instead.
	 */
	public void stopActiveService() {
		if (activeService != null) {
			switch (activeService) {
				case "NotificationListener14":
					activeService = null;
					speedActivity.stopService(new Intent(speedActivity, NotificationListener14.class));
					break;
				case "NotificationListener":
					activeService = null;
					speedActivity.startService(new Intent(speedActivity, NotificationListener.class).putExtra("run", 7));
					break;
				case "regular_radio":
					activeService = null;
					speedActivity.stopService(new Intent(speedActivity, regular_radio.class));
					break;
				case "acloud_stub_localmusic":
					activeService = null;
					speedActivity.stopService(new Intent(speedActivity, acloud_stub_localmusic.class));

					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored entirely while MyMethods.isActive is true.
		if (!MyMethods.isActive) {
			if (activeService != null) {
				// With no app chosen, any tagged view except album_art opens the chooser, and the
				// click then continues through the tag handling below.
				if (playApp.isEmpty() && !(view.getTag().equals("album_art"))) {
					prefs.edit().putBoolean("first_install_app", false).apply();
					Intent intent = new Intent(speedActivity, choesPlayer.class);
					intent.putExtra("control_active", controlActive);
					intent.putExtra("Play_app", playApp);
					launcher.launch(intent, null);
				}
				Object tag = view.getTag();
				String tagString = tag != null ? String.valueOf(tag) : null;
				if (tagString != null) {
					// These local command numbers are not service commands. Only play_botton, next
					// and prev are forwarded, as service commands 2, 3 and 4; the volume tags act
					// on AudioManager directly.
					int command;
					switch (tagString) {
						case "artist":
							command = 0;
							break;
						case "iv_Art":
							command = 1;
							break;
						case "title":
							command = 5;
							break;
						case "album_art":
							command = 6;
							break;
						case "vol_min":
							command = 8;
							break;
						case "vol_max":
							command = 7;
							break;
						case "play_botton":
							command = 2;
							break;
						case "next":
							command = 3;
							break;
						case "prev":
							command = 4;
							break;
						default:
							command = -1;
							break;
					}
					switch (command) {
						case 0:
						case 1:
						case 5:
							// Tapping the title, artist or album art opens the chosen player app,
							// provided it has a launch intent.
							if (!playApp.isEmpty()) {
								Intent intent = speedActivity.getPackageManager().getLaunchIntentForPackage(playApp);
								if (intent != null) {
									speedActivity.startActivity(intent);
								}
							}
							break;
						case 6:
							Intent intent = new Intent(speedActivity, choesPlayer.class);
							intent.putExtra("control_active", controlActive);
							intent.putExtra("Play_app", playApp);
							launcher.launch(intent, null);
							break;
						case 7: {
							AudioManager audioManager = (AudioManager) speedActivity.getSystemService(Context.AUDIO_SERVICE);
							if (audioManager != null) {
								int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
								int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								// Raises the volume by a tenth of the maximum, truncated to an
								// int. For example, with a maximum of 15 and a current volume of
								// 7, 1.5 + 7 = 8.5 gives 8, and showVolume receives 8 / 15 * 100 =
								// 53.
								int result = (int) (maxVolume * 0.1 + currentVolume);
								try {
									audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
									activity.showVolume((int) ((float) result / maxVolume * 100));
								} catch (Exception ignored) {
								}
							}
							// A VolumeRunnable follows 2 s later. Any that are still pending are
							// dropped by onPause.
							handler.postDelayed(new VolumeRunnable(this, 1), 2000);
							break;
						}
						case 8: {
							AudioManager audioManager = (AudioManager) speedActivity.getSystemService(Context.AUDIO_SERVICE);
							if (audioManager != null) {
								int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
								int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								// Lowers the volume by a tenth of the maximum. For example, 7 -
								// 1.5 = 5.5 is truncated to 5, or 33 percent of a maximum of 15.
								int result = (int) (currentVolume - maxVolume * 0.1);
								try {
									audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
									activity.showVolume((int) ((float) result / maxVolume * 100));
								} catch (Exception ignored) {
								}
							}
							handler.postDelayed(new VolumeRunnable(this, 0), 2000);
							break;
						}
						case 2: //play_botton
							Log.i("Loa55hemeBackupg", "playTAG 2");
							sendServiceCommand(2);
							break;
						case 3: //next
							sendServiceCommand(3);
							break;
						case 4: //prev
							sendServiceCommand(4);
							break;
					}
				}
				// Every click handled while a service is active plays the scale animation on the
				// tapped view.
				view.startAnimation(AnimationUtils.loadAnimation(speedActivity.getBaseContext(), R.anim.anim_scale));
			} else {
				// Without an active service, a click only selects one and sends no command.
				selectService(false);
			}
		}
	}
}
