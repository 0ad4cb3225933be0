/*
 * One listener with two roles, chosen by the constructor. Built from statistics, it handles taps
 * on calendar days; built from statistics_day, it handles the date picker's result. The
 * constructor sets only the field its role needs and leaves the other null, so each callback works
 * only on an instance made by the matching constructor.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.CalendarView;
import android.widget.DatePicker;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics;
import com.talvotro.motorcar.statistics_day;

import java.util.ArrayList;

/**
 * Only the widgetPackage and huaweiPackage builds open the per-day statistics screen; every other
 * package gets a dialog instead. On statistics_day it takes the date picked in its dialog.
 */
public final class StatisticsDateListener implements CalendarView.OnDateChangeListener, DatePickerDialog.OnDateSetListener {
    public final statistics activity;
    public final statistics_day owner;

    public StatisticsDateListener(statistics activity) {
        this.activity = activity;
        this.owner = null;
    }

    public StatisticsDateListener(statistics_day statistics_dayVar) {
        this.activity = null;
        this.owner = statistics_dayVar;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        statistics_day statistics_dayVar = this.owner;
        ArrayList arrayList = statistics_dayVar.routePoints;
        // Shown as day.month.year with the month made one-based; for example, day 5 with month
        // index 0 gives "5.1." followed by the year.
        String str = i3 + "." + (i2 + 1) + "." + i;
        statistics_dayVar.dateText.setText(str);
        statistics_dayVar.selectedYear = i;
        // The stored month stays zero-based, as Calendar.set expects below.
        statistics_dayVar.selectedMonth = i2;
        statistics_dayVar.selectedDay = i3;
        statistics_dayVar.updateStatistics();
        // selectedCalendar is set after updateStatistics has run, from the stored year, month and
        // day.
        statistics_dayVar.selectedCalendar.set(i, statistics_dayVar.selectedMonth, i3);
        BaseFragment mapFragment = statistics_dayVar.mapFragment;
        // Only the first matching fragment type draws the day; a map fragment of any other type
        // draws nothing.
        if (mapFragment instanceof TrackMapFragment3) {
            ((TrackMapFragment3) mapFragment).drawTrackForDay(statistics_dayVar.selectedCalendar, arrayList);
        } else if (mapFragment instanceof TrackMapFragment2) {
            ((TrackMapFragment2) mapFragment).loadDayTrack(statistics_dayVar.selectedCalendar, arrayList);
        } else if (mapFragment instanceof TrackMapFragment) {
            ((TrackMapFragment) mapFragment).loadTrack(statistics_dayVar.selectedCalendar, arrayList);
        }
    }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        statistics activity = this.activity;
        // Every package except the widget and Huawei ones gets the dialog.
        if (!activity.mainPackageName.equals(activity.widgetPackage) && !activity.mainPackageName.equals(activity.huaweiPackage)) {
            DialogBuilderWrapper builder = new DialogBuilderWrapper(activity);
            builder.setPositiveButton("Ok", new ProDialogClickListener(activity, 0));
            builder.setNegativeButton(R.string.close, new DismissListener(27));
            builder.setNeutralButton(R.string.website, new ProDialogClickListener(activity, 1));
            AlertDialog2 dialog = builder.buildDialog();
            // The widget package never reaches this branch, so the free package gets
            // dialog_pro_title and every other package gets the gallery title.
            if (!activity.mainPackageName.equals(activity.widgetPackage) && !activity.mainPackageName.equals(activity.freePackage)) {
                dialog.setTitle(activity.getString(R.string.dialog_pro_title_gallery));
            } else {
                dialog.setTitle(activity.getString(R.string.dialog_pro_title));
            }

            dialog.show();
        } else {
            // The month passed on is zero-based, as CalendarView reports it.
            Intent intent = new Intent(activity, statistics_day.class);
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("dayOfMonth", dayOfMonth);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        }
    }
}
