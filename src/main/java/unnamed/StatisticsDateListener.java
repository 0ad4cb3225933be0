package unnamed;

import android.content.Intent;
import android.widget.CalendarView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.statistics;
import com.talvotro.motorcar.statistics_day;

/**
 * Only the widgetPackage and huaweiPackage builds open the per-day statistics screen; every other
 * package gets a dialog instead.
 */
public final class StatisticsDateListener implements CalendarView.OnDateChangeListener {
    public final statistics activity;

    public StatisticsDateListener(statistics activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        statistics activity = this.activity;
        if (!activity.currentPackage.equals(activity.widgetPackage) && !activity.currentPackage.equals(activity.huaweiPackage)) {
            DialogBuilderWrapper builder = new DialogBuilderWrapper(activity);
            builder.setPositiveButtonText("Ok", new StatisticsDialogListener(activity, 0));
            builder.setNegativeButton(R.string.close, new SimpleClickListener(27));
            builder.setNeutralButton(R.string.website, new StatisticsDialogListener(activity, 1));
            AlertDialog2 dialog = builder.buildDialog();
            // Within this branch only freePackage gets dialog_pro_title; every other package gets
            // the gallery title.
            if (!activity.currentPackage.equals(activity.widgetPackage) && !activity.currentPackage.equals(activity.freePackage)) {
                dialog.setTitleText(activity.getString(R.string.dialog_pro_title_gallery));
            } else {
                dialog.setTitleText(activity.getString(R.string.dialog_pro_title));
            }

            dialog.show();
        } else {
            Intent intent = new Intent(activity, statistics_day.class);
            // Values are passed on as CalendarView supplies them, so month is zero-based (January
            // is 0).
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("dayOfMonth", dayOfMonth);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        }
    }
}
