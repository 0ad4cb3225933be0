/*
 * Keeps the month picker's selection, title text and current position in step with horizontal
 * scrolling of its RecyclerView. Each onScrolled call asks the layout manager for an item position
 * and adds that many months to the first month of the picker's constraints. It stores the result
 * as calendarView.selection and formats that month as a localized year-and-month title. Finally it
 * reports the selection's index within the constraints through setCurrentPosition.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.os.Build;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class MonthScrollListener extends RecyclerViewScrollListener {
    public final MonthPickerFragment calendarView;
    public final com.google.android.material.datepicker.c monthAdapter;

    public MonthScrollListener(MonthPickerFragment calendarView, com.google.android.material.datepicker.c monthAdapter) {
        this.calendarView = calendarView;
        this.monthAdapter = monthAdapter;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        Month calendar = monthAdapter.d;

        RecyclerView recycler = calendarView.recycler;
        int firstCompletelyVisibleItem;

        // Negative dx means the list moved toward earlier months. Each direction uses its own
        // lookup, and the returned position is treated as a month offset from the range start.
        if (dx < 0) {
            firstCompletelyVisibleItem = ((LinearLayoutManager) recycler.getLayoutManager()).R0();
        } else {
            firstCompletelyVisibleItem = ((LinearLayoutManager) recycler.getLayoutManager()).S0();
        }
            // Works on a copy so the shared start calendar is never changed; Calendar.add rolls
            // the year, so a start in November plus 3 months gives February of the next year.
            Calendar firstDayOfMonth = CalendarUtil.copyCalendar(calendar.constraints.start);
            firstDayOfMonth.add(Calendar.MONTH, firstCompletelyVisibleItem);
            calendarView.selection = new MonthSelection(firstDayOfMonth);

            // A second copy is pinned to day 1, so the title is formatted from the month's first
            // day whatever day the start calendar holds.
            firstDayOfMonth = CalendarUtil.copyCalendar(calendar.constraints.start);
            firstDayOfMonth.add(Calendar.MONTH, firstCompletelyVisibleItem);
            firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
            Calendar calendar1 = CalendarUtil.copyCalendar(firstDayOfMonth);
            calendar1.get(Calendar.MONTH);
            calendar1.get(Calendar.YEAR);
            calendar1.getMaximum(Calendar.DAY_OF_WEEK);
            calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar1.getTimeInMillis();
            long start = calendar1.getTimeInMillis();
            String date;
            // From API 24 the ICU skeleton "yMMMM" gives a locale-ordered year and full month
            // name, in the time zone from IcuCompat and with standalone capitalization. Older
            // versions fall back to DateUtils.formatDateTime with fixed flags.
            if (Build.VERSION.SDK_INT >= 24) {
                Locale locale = Locale.getDefault();
                AtomicReference reference = CalendarUtil.sharedReference;
                DateFormat format = DateFormat.getInstanceForSkeleton("yMMMM", locale);
                format.setTimeZone(IcuCompat.timeZone());
                DisplayContext displayContext = DisplayContext.CAPITALIZATION_FOR_STANDALONE;
                IcuCompat.applyCapitalization(format);
                date = DateFormatCompat.format(format, new Date(start));
            } else {
                date = DateUtils.formatDateTime(null, start, 8228);
            }
            calendarView.title.setText(date);
            // The index is looked up from the selection stored above, so this must stay after
            // calendarView.selection is assigned.
            calendarView.setCurrentPosition(calendar.constraints.indexOf(calendarView.selection));

    }
}
