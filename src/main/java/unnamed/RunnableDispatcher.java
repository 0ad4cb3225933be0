/*
 * Runs one deferred task picked by kind on an owner held only as Object. Each case casts target to
 * its kind's owner type, so a kind paired with the wrong owner fails with ClassCastException when
 * run. Any kind without a case here ends in the default throw. The task does its work on whatever
 * thread calls run.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvotro.motorcar.EditMode_Panel.loading_screen;
import com.talvotro.motorcar.Navigation.navi_yandex_service;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;
import com.yandex.mapkit.directions.driving.LaneDirection;

/**
 * A posted task of one of several owners; kind picks the task and target must be that kind's
 * owner. Kinds written so far:
 * <ul>
 * <li>5, WidgetFragment6: the Android app widget is checked (again): bound, shown, or offered for
 * recovery.</li>
 * <li>14, loading_screen: the short loading screen of entering edit mode closes, so the desktop
 * underneath starts again, now in edit mode.</li>
 * <li>12, acloud_stub_localmusic: 3 seconds after the head unit's music app had to be launched,
 * tells its player service to play, which ends the launch (volumeLevel back to 0).</li>
 * <li>16, navi_yandex_service: redraws the lane overlay from laneInfos, one cell per lane with
 * an arrow per direction; the route's direction is drawn white, the others grey.</li>
 * <li>17, timeline: statistics_day's day timeline is redrawn after its segments were set.</li>
 * </ul>
 * The other kinds in the code (6, 7, 9, 11) belong to their owners' areas.
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * kind and target are stored unchecked; a wrong pairing shows up only when run executes.
     */
    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                WidgetFragment6 fragment = (WidgetFragment6) target;
                // The view may be gone by the time the delayed check runs.
                if (fragment.container != null && fragment.isAdded()) fragment.checkWidgetState();
                break;
            }
            case 17: {
                // statistics_day's timeline got new segments: draw them.
                ((com.talvotro.motorcar.SupportClass.timeline) target).invalidate();
                break;
            }
            case 14: {
                loading_screen screen = (loading_screen) target;
                // finish is skipped when the activity is already finishing, so posting this task
                // twice does no harm.
                if (!screen.isFinishing()) screen.finish();
                break;
            }
            case 12: {
                acloud_stub_localmusic service = (acloud_stub_localmusic) target;
                // Only the launch state 2 is reset to 0, and any other volumeLevel is left as it
                // is. The play intent below is sent in every case.
                if (PlayerWidgetFragment.volumeLevel == 2) {
                    PlayerWidgetFragment.volumeLevel = 0;
                }
                Intent play = new Intent("xy.cdwidget.play");
                // The explicit component sends the intent only to the player service of the
                // package com.acloud.stub.localmusic. The acloud_stub_localmusic target is the one
                // that starts it.
                play.setComponent(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"));
                service.startService(play);
                break;
            }
            case 16: {
                navi_yandex_service service = (navi_yandex_service) target;
                // Without the overlay's container there is nothing to draw into, so the task ends.
                if (service.lanesContainer == null) break;
                // Old cells are removed first, so each run rebuilds the overlay from the current
                // laneInfos instead of adding to it.
                service.lanesContainer.removeAllViews();
                // 48 dp in pixels: at a density of 2.0 each square cell is 96 px, and the int cast
                // truncates any fraction.
                int cellSize = (int) (48 * service.getResources().getDisplayMetrics().density);
                for (LaneGroup lane : navi_yandex_service.laneInfos) {
                    // Arrows of one lane are stacked in one cell, so a lane that leads both
                    // straight and right shows both arrows over each other.
                    FrameLayout cell = new FrameLayout(service);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
                    for (LaneDirection direction : lane.directions) {
                        // The flag is true only for the lane's highlightedDirection, compared by
                        // reference, and createLaneImage draws that direction differently.
                        cell.addView(service.createLaneImage(direction, direction == lane.highlightedDirection));
                    }
                    service.lanesContainer.addView(cell);
                }
                break;
            }
            default:
                // Reached for any kind without a case, including the kinds the class comment
                // assigns to other owners.
                throw new IllegalStateException("RunnableDispatcher kind " + kind + " has no task");
        }
    }
}
