/*
 * Dialog that sets what a home widget does on click and, for counter widgets, which period it
 * covers. onAttach keeps the hosting Speed_Activity and opens the "widget_pref" preferences, which
 * onCreate needs to turn the stored action string and the "period" argument into spinner
 * positions. onCreateView builds the spinners and buttons from those positions. Choices reach
 * onItemSelected, which stores them only after onTouch has flagged a real touch. The action goes
 * to preferences, the period goes to SaveLoad_Service, and the buttons dismiss the dialog or open
 * other screens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.EditMode_Panel.loading_screen;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Logo_Logo;

public class WidgetClickDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {

    public Speed_Activity activity;
    public String widgetTip = null;
    /**
     * Filled in onCreateView and compared in onClick, onItemSelected and showProDialog to decide
     * which features and dialog title apply.
     */
    public String mainPackage, huaweiPackage, freePackage, currentPackage;
    public SharedPreferences widgetPrefs;
    public Speed_Activity speedActivity;

    /**
     * Spinner position for period: 0, 1, 7, 30 and 999 map to 0 through 4; any other period leaves
     * it at 0.
     */
    public int periodIndex = 0;
    public int actionIndex = 0;

    public int period;
    /**
     * Module element id from the "tm_id" argument, used to look up the element and sent with
     * period changes.
     */
    public int tmId = 0;

    public WidgetClickDialog() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Speed_Activity)
            activity = (Speed_Activity) context;

        // widgetPrefs is assigned only here, so onCreate depends on the context being a
        // Speed_Activity; otherwise it stays null and the mismatch is reported.
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
            widgetPrefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        } else {
            ErrorReporter3.report(MessageBuilder.append(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, widgetTip stays null and both indexes stay 0.
        if (arguments != null) {
            widgetTip = arguments.getString("Tip_Widget", null);
            String tip = widgetPrefs.getString(widgetTip, null);

            // Any stored value other than the four fixed words maps to position 4, the spinner
            // entry that opens the application menu.
            if (tip != null)
                switch (tip) {
                    case "none":
                        actionIndex = 0;
                        break;
                    case "screen":
                        actionIndex = 1;
                        break;
                    case "bat":
                        actionIndex = 2;
                        break;
                    case "player":
                        actionIndex = 3;
                        break;
                    default:
                        actionIndex = 4;
                        break;
                }
            else {
                // A widget with no saved action gets "none" written, so later reads find a value.
                widgetPrefs.edit().putString(widgetTip, "none").apply();
                actionIndex = 0;
            }

            period = arguments.getInt("period");
            tmId = arguments.getInt("tm_id", 0);
            // For example, period 7 gives periodIndex 2; an unlisted value such as 14 keeps it at
            // 0.
            if (period == 0)
                periodIndex = 0;
            else if (period == 1)
                periodIndex = 1;
            else if (period == 7)
                periodIndex = 2;
            else if (period == 30)
                periodIndex = 3;
            else if (period == 999)
                periodIndex = 4;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_widget_clik, container, false);

        // Opens the same "widget_pref" file and uses it only to pick the dialog background color.
        SharedPreferences panelPrefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        LinearLayout main = v.findViewById(R.id.main);
        int button_style = ButtonStyler.getBackgroundColor(panelPrefs, activity);
        main.setBackgroundColor(button_style);

        Spinner spinner_event_action = v.findViewById(R.id.event_action);
        String aiType[] = getResources().getStringArray(R.array.event_action);
        ArrayAdapter<String> at = new ArrayAdapter<>(activity, R.layout.spinner_item, aiType);
        at.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_event_action.setAdapter(at);
        // The event spinner always starts at position 0, and its selections are not stored.
        spinner_event_action.setSelection(0, false);
        // The touch listener lets onItemSelected tell a user pick from the selection that
        // setSelection or layout triggers.
        spinner_event_action.setOnTouchListener(this);
        spinner_event_action.setOnItemSelectedListener(this);

        Spinner spinner_click_action = v.findViewById(R.id.click_action);
        String aiType1[] = getResources().getStringArray(R.array.click_action);
        ArrayAdapter<String> at1 = new ArrayAdapter<>(activity, R.layout.spinner_item, aiType1);
        at1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_click_action.setAdapter(at1);
        // Preselects the action found in onCreate, without animation.
        spinner_click_action.setSelection(actionIndex, false);
        spinner_click_action.setOnTouchListener(this);
        spinner_click_action.setOnItemSelectedListener(this);

        ((Button) v.findViewById(R.id.bt_ok)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.bt_edit)).setOnClickListener(this);

        Button logo = v.findViewById(R.id.logo);
        logo.setOnClickListener(this);

        mainPackage = "com.talvotro.motorcar";
        huaweiPackage = "com.talvotro.motorcar.huawei";
        freePackage = "com.talvotro.motorcar.free";
        currentPackage = activity.getPackageName();

        final Spinner spinner = v.findViewById(R.id.text_widget_period);
        AppCompatTextView text_widget_period = v.findViewById(R.id.textView1);
        View vi = v.findViewById(R.id.vi);

        // Only these counter widget types show the period picker; "o_logo" hides it but shows the
        // logo button.
        if (widgetTip.equals("c_0_100_time") || widgetTip.equals("c_0_150_time") || widgetTip.equals("c_0_60_time")
                || widgetTip.equals("c_1_4_time") || widgetTip.equals("c_time_stop") || widgetTip.equals("c_average_speed") ||
                widgetTip.equals("c_odometr") || widgetTip.equals("c_speed_max") || widgetTip.equals("c_speed_time")
                || widgetTip.equals("c_time_work") || widgetTip.equals("c_time_all")) {
            // Takes entries 1 to 5 of R.array.data and skips entry 0, so that array needs at least
            // six entries. The five positions match periods 0, 1, 7, 30 and 999 in onItemSelected.
            String aiType2[] = new String[5];
            String[] period = getResources().getStringArray(R.array.data);
            aiType2[0] = period[1];
            aiType2[1] = period[2];
            aiType2[2] = period[3];
            aiType2[3] = period[4];
            aiType2[4] = period[5];
            ArrayAdapter<String> at2 = new ArrayAdapter<>(activity, R.layout.spinner_item, aiType2);
            at2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(at2);
            spinner.setSelection(periodIndex, false);
            spinner.setOnTouchListener(this);
            spinner.setOnItemSelectedListener(this);
            spinner.setVisibility(View.VISIBLE);
            text_widget_period.setVisibility(View.VISIBLE);
            vi.setVisibility(View.VISIBLE);
        } else if (widgetTip.equals("o_logo")) {
            spinner.setVisibility(View.GONE);
            text_widget_period.setVisibility(View.GONE);
            vi.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
        } else {
            spinner.setVisibility(View.GONE);
            text_widget_period.setVisibility(View.GONE);
            vi.setVisibility(View.GONE);
        }
        ((Button) v.findViewById(R.id.replace_element)).setOnClickListener(this);

        return v;
    }

    public void showProDialog() {
        // The positive and neutral buttons share DialogClickListener2, told apart by codes 0 and
        // 1. The title depends on which package the app runs as.
        AlertDialogBuilder ab = new AlertDialogBuilder(activity);
        ab.setPositiveButton("Ok", new DialogClickListener2(this, 0));
        ab.setNegativeButton(R.string.close, new DismissListener(20));
        ab.setNeutralButton(R.string.website, new DialogClickListener2(this, 1));
        AlertDialog2 al = ab.create();
        if (currentPackage.equals(mainPackage) || currentPackage.equals(freePackage))
            al.setTitle(getString(R.string.dialog_pro_title));
        else
            al.setTitle(getString(R.string.dialog_pro_title_gallery));
        al.show();
    }

    @Override
    public void onClick(View v) {
        // The ids are checked in separate if statements, but each view matches only one branch.
        if (v.getId() == R.id.bt_ok)
            dismissDialog(false, false);

        if (v.getId() == R.id.logo) {
            dismissDialog(false, false);
            Intent intent = new Intent(activity, Setting_Logo_Logo.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.bt_edit) {
            // The flag is set before the dialog closes and the loading screen starts.
            MyMethods.isActive = true;
            dismissDialog(false, false);
            Intent intent = new Intent(activity, loading_screen.class);
            startActivity(intent);
        } else if (v.getId() == R.id.replace_element) {
            // MiscUtils.enabled is needed in every case, together with the main or huawei package
            // or MiscUtils.pending; otherwise the pro dialog is shown.
            if ((currentPackage.equals(mainPackage) && MiscUtils.enabled) || (currentPackage.equals(huaweiPackage) && MiscUtils.enabled) || (MiscUtils.pending && MiscUtils.enabled)) {
                // Puts the element's containerId and tmId in static fields of SaveLoad_Service
                // before applyPanelActions runs the "tip_widget_cl" action.
                SaveLoad_Service.lastCode = Speed_Activity.getModuleElement(tmId).containerId;
                SaveLoad_Service.loadCounter = tmId;
                speedActivity.applyPanelActions(null, null, "tip_widget_cl", "cl_widget", null, null, null);
                dismissDialog(false, false);
            } else
                showProDialog();
        }
    }

    /**
     * Set by onTouch and cleared after one handled selection, so only selections that follow a
     * touch change preferences or start the service.
     */
    public boolean userTouched = false;

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        if (userTouched) {
            if (adapter.getId() == R.id.click_action) {
                // Positions 0 to 3 write the same strings that onCreate reads back into
                // actionIndex.
                if (position == 0)
                    widgetPrefs.edit().putString(widgetTip, "none").apply();
                else if (position == 1)
                    widgetPrefs.edit().putString(widgetTip, "screen").apply();
                else if (position == 2)
                    widgetPrefs.edit().putString(widgetTip, "bat").apply();
                else if (position == 3)
                    widgetPrefs.edit().putString(widgetTip, "player").apply();
                else if (position == 4) {
                    // Position 4 writes nothing here. It opens applications_menu with the widget
                    // type and "add_menu" 3, under the same gate as the replace button.
                    if ((currentPackage.equals(mainPackage) && MiscUtils.enabled) || (currentPackage.equals(huaweiPackage) && MiscUtils.enabled) || (MiscUtils.pending && MiscUtils.enabled)) {
                        Intent intent = new Intent(activity, applications_menu.class);
                        intent.putExtra("Tip_Widget", widgetTip);
                        intent.putExtra("add_menu", 3);
                        startActivity(intent);
                    } else
                        showProDialog();
                }
            } else if (adapter.getId() == R.id.text_widget_period) {
                // Acts only when the position changes. For example, picking position 3 sets period
                // 30 and starts SaveLoad_Service with actionBD 2, action "period" and an element
                // whose id is tmId and int1 is 30.
                if (periodIndex != position) {
                    periodIndex = position;
                    if (position == 0) {
                        period = 0;
                    } else if (position == 1) {
                        period = 1;
                    } else if (position == 2) {
                        period = 7;
                    } else if (position == 3) {
                        period = 30;
                    } else if (position == 4) {
                        period = 999;
                    }

                    Intent intent = new Intent(activity, SaveLoad_Service.class);
                    intent.putExtra("actionBD", 2);
                    intent.putExtra("action", "period");
                    WidgetElement module_element = new WidgetElement();
                    module_element.id = tmId;
                    module_element.int1 = period;
                    intent.putExtra("SaveLoadModuleElement", module_element);
                    activity.startService(intent);
                }
            } else if (adapter.getId() == R.id.event_action) {
            }
            // Reset after each user selection, so the next selection is ignored unless another
            // touch comes first.
            userTouched = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        userTouched = true;
        // Returning false leaves the touch to the spinner, so its dropdown still opens.
        return false;
    }

}
