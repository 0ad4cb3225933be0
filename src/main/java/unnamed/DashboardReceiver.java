/*
 * Updates a battery widget fragment from broadcasts, behaving by the mode fixed at construction.
 * Mode 0 turns the intent's level extra into a percentage label and shows one of five battery
 * icons by threshold. Any other mode handles edit-mode and color commands. It unregisters the
 * fragment's color receiver on exit, or applies a title color, only flagging colorPending when the
 * fragment is not resumed. All state read or written lives on the owning fragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class DashboardReceiver extends BroadcastReceiver {

    public final int mode;
    public final BatteryWidgetFragment owner;


    public DashboardReceiver(BatteryWidgetFragment batteryWidgetFragment , int mode) {
        this.mode = mode;
        this.owner = batteryWidgetFragment;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        int i = mode;
        BatteryWidgetFragment batteryWidgetFragment = owner;
        switch (i) {
            case 0: {
                // A missing extra reads as 0, which displays "0%" and the lowest icon.
                int level = intent.getIntExtra ("level", 0);
                String string = level + "%";

                TextView tv = batteryWidgetFragment.valueView;
                if (tv != null) tv.setText(string);

                // Icons are toggled only when all five views exist; the label above is still
                // updated.
                if (batteryWidgetFragment.icon100 == null || batteryWidgetFragment.icon80 == null || batteryWidgetFragment.icon60 == null || batteryWidgetFragment.icon15 == null || batteryWidgetFragment.icon25 == null)
                    break;

                // Branches test upper bounds in rising order, so each level takes the first
                // bracket it fits: 70 fails the 15, 25 and 60 tests and shows icon80. A level
                // above 100 matches no branch and leaves the icons as they were.
                if (level <= 15) {
                    batteryWidgetFragment.icon100.setVisibility(View.GONE);
                    batteryWidgetFragment.icon80.setVisibility(View.GONE);
                    batteryWidgetFragment.icon60.setVisibility(View.GONE);
                    batteryWidgetFragment.icon25.setVisibility(View.GONE);
                    batteryWidgetFragment.icon15.setVisibility(View.VISIBLE);


                } else if (level <= 25) {
                    batteryWidgetFragment.icon100.setVisibility(View.GONE);
                    batteryWidgetFragment.icon80.setVisibility(View.GONE);
                    batteryWidgetFragment.icon60.setVisibility(View.GONE);
                    batteryWidgetFragment.icon25.setVisibility(View.VISIBLE);
                    batteryWidgetFragment.icon15.setVisibility(View.GONE);

                } else if (level <= 60) {
                    batteryWidgetFragment.icon100.setVisibility(View.GONE);
                    batteryWidgetFragment.icon80.setVisibility(View.GONE);
                    batteryWidgetFragment.icon60.setVisibility(View.VISIBLE);
                    batteryWidgetFragment.icon25.setVisibility(View.GONE);
                    batteryWidgetFragment.icon15.setVisibility(View.GONE);

                } else if (level <= 80) {
                    batteryWidgetFragment.icon100.setVisibility(View.GONE);
                    batteryWidgetFragment.icon80.setVisibility(View.VISIBLE);
                    batteryWidgetFragment.icon60.setVisibility(View.GONE);
                    batteryWidgetFragment.icon25.setVisibility(View.GONE);
                    batteryWidgetFragment.icon15.setVisibility(View.GONE);

                } else if (level <= 100) {
                    batteryWidgetFragment.icon100.setVisibility(View.VISIBLE);
                    batteryWidgetFragment.icon80.setVisibility(View.GONE);
                    batteryWidgetFragment.icon60.setVisibility(View.GONE);
                    batteryWidgetFragment.icon25.setVisibility(View.GONE);
                    batteryWidgetFragment.icon15.setVisibility(View.GONE);
                }


                break;
            }
            default: {
                // "action" is checked before "tip", so an intent carrying exit_edit_mode never
                // applies a color.
                if (intent!=null)
                {
                    String data = intent.getStringExtra("action");
                    String data_other = intent.getStringExtra("tip");



                    if (data!=null && data.equals("exit_edit_mode"))
                    {
                BroadcastRegistrar broadcastManager = batteryWidgetFragment.localBroadcast;
                        // The registrar is created on first use and cached on the fragment for
                        // later calls.
                        if (broadcastManager==null)
                        {
                            broadcastManager=BroadcastRegistrar.getInstance(batteryWidgetFragment.hostActivity);
                            batteryWidgetFragment.localBroadcast=broadcastManager;
                        }

                        broadcastManager.unregisterReceiver(batteryWidgetFragment.colorReceiver);
                    } else
                    if (data_other!=null && data_other.equals("color_title"))
                    {
                        // A color arriving while not resumed is not applied; only colorPending is
                        // set.
                        if(batteryWidgetFragment.resumed)
                        {
                            TextView tv = batteryWidgetFragment.valueView;
                            if (tv != null)
                            tv.setTextColor(intent.getIntExtra("color", 0));

                        }
                        else
                        {
                            batteryWidgetFragment.colorPending = true;
                        }

                    }

                }


                break;
            }
        }
    }
}
