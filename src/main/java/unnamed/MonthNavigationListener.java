/*
 * A click listener for month navigation. Direction 0 takes the position from S0 minus one, and any
 * other direction takes it from R0 plus one. That position is added in months to a copy of the
 * calendar reached through constraints, and the result becomes the fragment's current month.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

public final class MonthNavigationListener implements View.OnClickListener {
    public final MonthPickerFragment fragment;
    public final int direction;
    public final com.google.android.material.datepicker.c constraints;
    public MonthNavigationListener(MonthPickerFragment fragment, com.google.android.material.datepicker.c constraints, int direction) {
        this.direction = direction;
        this.fragment = fragment;
        this.constraints = constraints;
    }

    @Override
    public void onClick(View view) {
        switch (direction) {
            case 0:
                // For example, if S0 returns 5, the calendar moves 4 months past the base
                // calendar.
                int position = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).S0() - 1;
                Calendar calendar = CalendarUtil.copyOf(constraints.d.l.l);
                calendar.add(Calendar.MONTH, position);
                fragment.setCurrentMonth(new MonthSelection(calendar));
                return;
            default:
                int position2 = ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).R0() + 1;
                Calendar calendar2 = CalendarUtil.copyOf(constraints.d.l.l);
                calendar2.add(Calendar.MONTH, position2);
                fragment.setCurrentMonth(new MonthSelection(calendar2));
        }
    }
}
