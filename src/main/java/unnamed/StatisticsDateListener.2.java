package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talvotro.motorcar.statistics_day;

import java.util.ArrayList;

public final class StatisticsDateListener implements DatePickerDialog.OnDateSetListener {
    public final statistics_day owner;

    public StatisticsDateListener(statistics_day statistics_dayVar) {
        this.owner = statistics_dayVar;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        statistics_day statistics_dayVar = this.owner;
        ArrayList arrayList = statistics_dayVar.routePoints;
        String str = i3 + "." + (i2 + 1) + "." + i;
        statistics_dayVar.dateText.setText(str);
        statistics_dayVar.selectedYear = i;
        statistics_dayVar.selectedMonth = i2;
        statistics_dayVar.selectedDay = i3;
        statistics_dayVar.updateStatistics();
        statistics_dayVar.selectedCalendar.set(i, statistics_dayVar.selectedMonth, i3);
        BaseFragment mapFragment = statistics_dayVar.mapFragment;
        if (mapFragment instanceof TrackMapFragment3) {
            ((TrackMapFragment3) mapFragment).drawTrackForDay(statistics_dayVar.selectedCalendar, arrayList);
        } else if (mapFragment instanceof TrackMapFragment2) {
            ((TrackMapFragment2) mapFragment).loadDayTrack(statistics_dayVar.selectedCalendar, arrayList);
        } else if (mapFragment instanceof TrackMapFragment) {
            ((TrackMapFragment) mapFragment).loadTrack(statistics_dayVar.selectedCalendar, arrayList);
        }
    }
}
