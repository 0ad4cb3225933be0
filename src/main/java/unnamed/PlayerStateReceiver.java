/*
 * Updates a player widget fragment's views from broadcasts, and the kind given at construction
 * chooses the handling: 0 for colour changes and leaving edit mode, 1 for playback progress,
 * anything else for track metadata and the playing app. Playback data comes from static fields on
 * PlayerWidgetFragment, which the receiver only reads. Per-fragment last-seen values (lastTitle,
 * lastArtist, lastRefresh, lastService) let it skip views that would not change.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.motorcar.playerwidget.SeekArc;

public final class PlayerStateReceiver extends BroadcastReceiver {
    public final int kind;
    public final PlayerWidgetFragment widget;

    public PlayerStateReceiver(PlayerWidgetFragment fragment, int n) {
        this.kind = n;
        this.widget = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        PlayerWidgetFragment fragment = this.widget;
        switch (kind) {
            case 0:
                // leaving edit mode or a colour change
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    if (action != null && action.equals("exit_edit_mode")) {
                        // Leaving edit mode unregisters fragment.colorReceiver from broadcastHub,
                        // and no colour is applied in that case.
                        fragment.broadcastHub.unregisterReceiver(fragment.colorReceiver);
                    } else if (tip != null && tip.equals("color_name")
                            || tip != null && tip.equals("color_title")
                            || tip != null && tip.equals("color_widget")) {
                        // Views are recoloured only while the fragment is resumed; otherwise any
                        // of the three tips just sets colorsStale and nothing is drawn.
                        if (fragment.resumed) {
                            if (tip.equals("color_title")) {
                                ProgressBar seekBar = fragment.seekBar;
                                // The title colour goes to the seek bar's track and thumb when a
                                // seek bar exists, and to the seek arc only when it does not. The
                                // colour comes from the intent's color extra, falling back to the
                                // color_title value saved in widget_pref preferences, or 0 if none
                                // was ever saved.
                                if (seekBar != null) {
                                    Drawable drawable = seekBar.getProgressDrawable();
                                    int color = intent.getIntExtra("color",
                                            fragment.speedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
                                    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                                    drawable.setColorFilter(color, mode);
                                    fragment.seekBar.getThumb()
                                            .setColorFilter(intent.getIntExtra("color",
                                            fragment.speedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0)), mode);
                                } else {
                                    SeekArc seekArc = fragment.seekArc;
                                    if (seekArc != null) {
                                        seekArc.setProgressColor(intent.getIntExtra("color",
                                                fragment.speedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0)));
                                    }
                                }
                            }
                            // The color_name tip recolours only the title text, falling back to
                            // the saved color_name value.
                            if (tip.equals("color_name")) {
                                TextView titleView = fragment.titleView;
                                if (titleView != null) {
                                    titleView.setTextColor(intent.getIntExtra("color",
                                            fragment.speedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0)));
                                }
                            }
                            // The color_title tip also recolours the artist and time text after
                            // the seek control.
                            if (tip.equals("color_title")) {
                                TextView artistView = fragment.artistView;
                                if (artistView != null) {
                                    artistView.setTextColor(intent.getIntExtra("color",
                                            fragment.speedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0)));
                                }
                            }
                            if (tip.equals("color_title")) {
                                TextView timeView = fragment.timeView;
                                if (timeView != null) {
                                    timeView.setTextColor(intent.getIntExtra("color",
                                            fragment.speedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0)));
                                }
                            }
                        } else {
                            fragment.colorsStale = true;
                        }
                    }
                }
                return;
            case 1:
                // playback progress
                if (PlayerWidgetFragment.duration != 0L) {
                    long position = PlayerWidgetFragment.position;
                    if (position != 0L) {
                        TextView timeView = fragment.timeView;
                        // The text is rewritten only when the position has changed since the last
                        // refresh.
                        if (timeView != null && fragment.lastRefresh != position) {
                            fragment.lastRefresh = position;
                            timeView.setText(PlayerWidgetFragment.formatTimes());
                        }
                        ProgressBar seekBar = fragment.seekBar;
                        if (seekBar != null) {
                            long max = seekBar.getMax();
                            long duration = PlayerWidgetFragment.duration;
                            // Max is reset only when it differs; the int cast wraps durations
                            // above Integer.MAX_VALUE.
                            if (max != duration) {
                                fragment.seekBar.setMax((int) duration);
                            }
                            ProgressBar bar = fragment.seekBar;
                            float current = PlayerWidgetFragment.position;
                            float total = PlayerWidgetFragment.duration;
                            // Dividing and then multiplying by the duration gives back the
                            // position, up to float rounding: 90000 of 180000 gives 0.5 * 180000 =
                            // 90000. Past 2^24 ms (about 4.7 hours), a float no longer holds every
                            // whole millisecond.
                            bar.setProgress((int) (current / total * total));
                        }
                        // Unlike the colour branch, this one updates both the seek bar and the
                        // seek arc when both exist.
                        SeekArc seekArc = fragment.seekArc;
                        if (seekArc != null) {
                            long max = seekArc.getMax();
                            long duration = PlayerWidgetFragment.duration;
                            if (max != duration) {
                                fragment.seekArc.setMax((int) duration);
                            }
                            SeekArc arc = fragment.seekArc;
                            float current = PlayerWidgetFragment.position;
                            float total = PlayerWidgetFragment.duration;
                            arc.setProgress((int) (current / total * total));
                        }
                    }
                }
                return;
            default: {
                // track metadata (update == 0) or the playing app changed
                Handler handler = fragment.handler;
                // A missing update extra reads as 0, which selects the metadata path.
                int update = intent.getIntExtra("update", 0);
                Drawable drawable = null;
                if (update == 0) {
                    Log.i("onListenerConnectedbd", "onReceive action==0");
                    String title = PlayerWidgetFragment.title;
                    // The title text changes only when the new title is non-null and differs from
                    // the last one shown.
                    if (title != null && !title.equals(fragment.lastTitle)) {
                        String lastTitle = fragment.lastTitle = PlayerWidgetFragment.title;
                        TextView titleView = fragment.titleView;
                        if (titleView != null) {
                            titleView.setText(lastTitle);
                        }
                    }
                    ImageView albumView = fragment.albumView;
                    // The album view counts as changed when its drawable is not the same object as
                    // albumArt. Saturation 0 turns the art grey when album_grey is on; otherwise
                    // the filter is cleared.
                    if (albumView != null && albumView.getDrawable() != PlayerWidgetFragment.albumArt) {
                        if (fragment.prefs.getBoolean("album_grey", false)) {
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0.0f);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                            fragment.albumView.setColorFilter(filter);
                        } else {
                            fragment.albumView.setColorFilter(null);
                        }
                        // Every pending callback and message on the handler is removed before
                        // updateTask is posted 500 ms later, so a burst of broadcasts runs it
                        // once, 500 ms after the last one.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(fragment.updateTask, 500L);
                    }
                    if (fragment.artistView != null && !PlayerWidgetFragment.artist.equals(fragment.lastArtist)) {
                        String lastArtist = fragment.lastArtist = PlayerWidgetFragment.artist;
                        fragment.artistView.setText(lastArtist);
                    }
                    View playButton = fragment.playButton;
                    if (playButton != null) {
                        // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the stop button shows
                        // while playing and the play button shows otherwise.
                        if (PlayerWidgetFragment.isPlaying) {
                            playButton.findViewWithTag("stop").setVisibility(0);
                            fragment.playButton.findViewWithTag("play").setVisibility(4);
                        } else {
                            playButton.findViewWithTag("play").setVisibility(0);
                            fragment.playButton.findViewWithTag("stop").setVisibility(4);
                        }
                    }
                } else if (fragment.appIconView != null && !PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playApp.equals(fragment.lastService)) {
                    fragment.lastService = PlayerWidgetFragment.playApp;
                    try {
                        drawable = fragment.speedActivity.getPackageManager().getApplicationIcon(PlayerWidgetFragment.playApp);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    if (drawable != null) {
                        fragment.appIconView.setImageDrawable(drawable);
                    }
                }
                return;
            }
        }
    }
}
