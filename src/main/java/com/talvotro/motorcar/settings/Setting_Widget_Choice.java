/*
 * Builds one row per value of SaveLoad_Service.pendingWidgets, then keeps the list's ticks in step
 * with whichever of three static lists of auto_switching_service the radio group picks. Changing
 * the situation reads the ticks back from that list. Tapping a row writes straight into it, so
 * there is no save step and the service's lists change while the screen is open.
 */
package com.talvotro.motorcar.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.auto_switching_service;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ButtonStyler;
import unnamed.ElementComparator;
import unnamed.FullscreenBaseActivity;
import unnamed.SaveLoadContainer;

/**
 * Picks the widgets that switch on their own (Setting_Widget_Changing, paid package only). For
 * each situation auto_switching_service knows - driving, parked, radar alert - the user ticks the
 * widgets of the current desktop; a ticked widget shows, in that situation, the page it shows now.
 * The choice goes into the service's mode lists (a copy of the widget per tick); they hold the
 * desktop that is loaded and are cleared when another layout loads.
 */
public class Setting_Widget_Choice extends FullscreenBaseActivity {
    /** The desktop's widgets in id order, one list row each. */
    public final List<SaveLoadContainer> widgets = new ArrayList<>();
    public ListView widgetList;
    public RadioGroup modeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_widget_choice);
        SharedPreferences prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        LinearLayout main = findViewById(R.id.main);
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        ImageButton back = findViewById(R.id.bt_back);
        ButtonStyler.styleBackButton(back, prefs, this);
        getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(prefs, this));

        for (Object widget : SaveLoad_Service.pendingWidgets.values()) {
            // Every value is cast, so pendingWidgets must hold only SaveLoadContainer objects
            // here.
            widgets.add((SaveLoadContainer) widget);
        }
        Collections.sort(widgets, new ElementComparator(0));
        List<String> rows = new ArrayList<>();
        for (SaveLoadContainer widget : widgets) {
            // Pages count from 0 in the container; page 0 is shown as 1.
            rows.add(getString(R.string.widget_choice_item, widget.id, widget.page + 1));
        }
        widgetList = findViewById(R.id.list_widgets);
        widgetList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        widgetList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        TextView empty = findViewById(R.id.tv_empty);
        empty.setVisibility(widgets.isEmpty() ? View.VISIBLE : View.GONE);

        modeGroup = findViewById(R.id.mode_group);
        // Starts on the driving situation; the ticks are shown before the listener is set, so this
        // first check does not depend on it.
        modeGroup.check(R.id.mode_moving);
        showChecks();
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> showChecks());
        widgetList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                setChosen(widgets.get(position), widgetList.isItemChecked(position)));
    }

    /** The service's list for the chosen situation (see auto_switching_service, 1 to 3). */
    public final ArrayList modeList() {
        int checked = modeGroup.getCheckedRadioButtonId();
        // Radar uses modeOneWidgets, stop uses modeThreeWidgets, and moving or anything else uses
        // modeTwoWidgets.
        if (checked == R.id.mode_radar) return auto_switching_service.modeOneWidgets;
        if (checked == R.id.mode_stop) return auto_switching_service.modeThreeWidgets;
        return auto_switching_service.modeTwoWidgets;
    }

    /** Ticks the rows whose widget is in the chosen situation's list. */
    public final void showChecks() {
        ArrayList list = modeList();
        for (int i = 0; i < widgets.size(); i++) {
            // Matched by id, not by object, because the lists hold copies.
            widgetList.setItemChecked(i, indexOf(list, widgets.get(i).id) >= 0);
        }
    }

    /** Adds (a copy holding its current page) or removes the widget for the chosen situation. */
    public final void setChosen(SaveLoadContainer widget, boolean chosen) {
        ArrayList list = modeList();
        int index = indexOf(list, widget.id);
        // Any earlier entry is removed first, so a widget appears at most once, and ticking again
        // stores a fresh copy.
        if (index >= 0) list.remove(index);
        // The copy keeps the page at tick time; later page changes on the desktop do not alter
        // what the service shows.
        if (chosen) list.add(widget.copy());
    }

    public static int indexOf(ArrayList list, int id) {
        for (int i = 0; i < list.size(); i++) {
            // Assumes every element is a SaveLoadContainer; anything else throws
            // ClassCastException.
            if (((SaveLoadContainer) list.get(i)).id == id) return i;
        }
        return -1;
    }

    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }
}
