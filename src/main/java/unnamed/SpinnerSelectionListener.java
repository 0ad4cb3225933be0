/*
 * Copies a spinner's chosen position into one of ten fields on the selection_setting screen,
 * picking the field by code. The value lives only in those fields; nothing is written to storage
 * here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talvotro.motorcar.slide_menu.selection_setting;

/**
 * Stores the position picked in one of selection_setting's ten spinners into the matching index
 * field. Codes 1..9 go in spinner order (1 = spinner1a, 2 = spinner1b, ... 9 = spinner5a);
 * spinner5b has code 0.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final selection_setting activity;
    public final int code;

    public SpinnerSelectionListener(selection_setting activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position is the zero-based row. Android also calls this when a spinner first lays out or
        // its selection is set in code, so the fields receive the initial rows too.
        switch (code) {
            case 1:
                activity.value1Index = position;
                break;
            case 2:
                activity.value1SubIndex = position;
                break;
            case 3:
                activity.value2Index = position;
                break;
            case 4:
                activity.value2SubIndex = position;
                break;
            case 5:
                activity.value3Index = position;
                break;
            case 6:
                activity.value3SubIndex = position;
                break;
            case 7:
                activity.value4Index = position;
                break;
            case 8:
                activity.value4SubIndex = position;
                break;
            case 9:
                activity.value5Index = position;
                break;
            // Code 0, and any code outside 1..9, lands in value5SubIndex.
            default:
                activity.value5SubIndex = position;
                break;
        }
    }

    /**
     * When the selection clears, the field keeps its last position.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
