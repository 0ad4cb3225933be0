/*
 * Edits five numeric values, each shown as a pair of spinners, and hands them back to the caller
 * as the activity result. When opened with "code" 5, the values arrive as "namber1" to "namber5".
 * toSpinnerIndex splits each one into a block index and an offset index, and onCreate stores these
 * in the valueNIndex and valueNSubIndex fields. bers111 joins each pair back together with toValue
 * and returns it alongside "pos" and "id". The values 0 and 100 are encoded specially, so the two
 * converters must be changed together.
 */
package com.talvotro.motorcar.slide_menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talvotro.motorcar.free.R;

import unnamed.FullscreenBaseActivity;
import unnamed.SpinnerSelectionListener;
import unnamed.ButtonStyler;

public class selection_setting extends FullscreenBaseActivity {
    /**
     * Selected positions of the five spinner pairs: valueNIndex belongs to spinner Na (block) and
     * valueNSubIndex to spinner Nb (offset).
     */
    public int value1Index = 0;
    public int value1SubIndex = 0;
    public int value2Index = 0;
    public int value2SubIndex = 0;

    public int value3Index = 0;
    public int value3SubIndex = 0;

    public int value4Index = 0;
    public int value4SubIndex = 0;

    public int value5Index = 0;
    public int value5SubIndex = 0;

    public Spinner spinner1a;
    public Spinner spinner1b;
    public Spinner spinner2a;
    public Spinner spinner2b;
    public Spinner spinner3a;
    public Spinner spinner3b;
    public Spinner spinner4a;
    public Spinner spinner4b;
    public Spinner spinner5a;
    public Spinner spinner5b;
    public String id;
    /**
     * Returned under "pos"; stays 0 unless the screen was opened with code 5.
     */
    public int position = 0;

    /**
     * w 1 gives the block index and w 2 the offset within a block of five; the value 100, or any
     * other w, gives 0. Block 1 holds only 0, block 2 holds 1..5, block 3 holds 6..10, and so on.
     * For example, 12 gives block 12/5+2 = 4 and offset 2. 10 gives block 10/5+1 = 3 and offset 5,
     * because multiples of five sit at the last offset, and 0 gives block 1 with offset 5.
     */
    public static int toSpinnerIndex(int value, int w) {
        int index = 0;
        if (value != 100) {
            if (w == 1)
                if (value % 5 == 0) {
                    index = value / 5 + 1;
                } else {
                    index = value / 5 + 2;
                }
            if (w == 2) {
                int sub = value % 5;
                if (sub == 0) {
                    index = 5;
                } else {
                    index = sub;
                }
            }
        }
        return index;
    }

    /**
     * Inverse of toSpinnerIndex: from block 2 up the value is (index - 2) * 5 + offset, so block 4
     * with offset 2 gives 12 and block 3 with offset 5 gives 10. Block 0 means 100, and block 1
     * gives 0 whatever its offset.
     */
    public static int toValue(int index, int subindex) {
        int value = 0;
        if (index > 1) {
            value = (index - 2) * 5 + subindex;
        }
        if (index == 0) {
            value = 100;
        }
        // Checked last, so an offset of 0 overrides the arithmetic above: it gives 0 for block 1
        // and 100 for every other block.
        if (subindex == 0) {
            if (index == 1) {
                value = 0;
            } else {
                value = 100;
            }
        }
        return value;
    }

    /**
     * Finishes without setting a result, so the caller gets RESULT_CANCELED and none of the
     * values.
     */
    public void back(View v) {
        this.finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

    }

    /**
     * Converts each index pair back to its number; with everything at 0 a value comes out as 100,
     * since toValue(0, 0) is 100. When the screen was not opened with code 5, "pos" is 0 and "id"
     * is null.
     */
    public void bers111(View v) {
        Intent intent = new Intent();
        intent.putExtra("pos", position);
        intent.putExtra("id", id);
        intent.putExtra("value1", toValue(value1Index, value1SubIndex));
        intent.putExtra("value2", toValue(value2Index, value2SubIndex));
        intent.putExtra("value3", toValue(value3Index, value3SubIndex));
        intent.putExtra("value4", toValue(value4Index, value4SubIndex));
        intent.putExtra("value5", toValue(value5Index, value5SubIndex));
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selection_setting);
        // All size spinners show the "value" array and all data spinners show the "data" array,
        // but each spinner gets its own adapter instance.
        String[] size1 = this.getResources().getStringArray(R.array.value);
        String[] data1 = this.getResources().getStringArray(R.array.data);
        SharedPreferences sPref = this.getSharedPreferences("widget_pref", 0);

        LinearLayout main = this.findViewById(R.id.main);
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(sPref, this));

        LinearLayout mainColor = this.findViewById(R.id.LinearColorSelect);
        mainColor.setBackgroundColor(ButtonStyler.getHeaderColor(sPref, this));

        //spinner size1
        ArrayAdapter<String> adapterSize1 = new ArrayAdapter<String>(this, R.layout.spinner_item, size1);
        adapterSize1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterData1 = new ArrayAdapter<String>(this, R.layout.spinner_item, data1);
        adapterData1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterSize2 = new ArrayAdapter<String>(this, R.layout.spinner_item, size1);
        adapterSize2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterData2 = new ArrayAdapter<String>(this, R.layout.spinner_item, data1);
        adapterData2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterSize3 = new ArrayAdapter<String>(this, R.layout.spinner_item, size1);
        adapterSize3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterData3 = new ArrayAdapter<String>(this, R.layout.spinner_item, data1);
        adapterData3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterSize4 = new ArrayAdapter<String>(this, R.layout.spinner_item, size1);
        adapterSize4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterData4 = new ArrayAdapter<String>(this, R.layout.spinner_item, data1);
        adapterData4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterSize5 = new ArrayAdapter<String>(this, R.layout.spinner_item, size1);
        adapterSize5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterData5 = new ArrayAdapter<String>(this, R.layout.spinner_item, data1);
        adapterData5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinner1a = this.findViewById(R.id.spinner1a);
        spinner1b = this.findViewById(R.id.spinner1b);

        spinner2a = this.findViewById(R.id.spinner2a);
        spinner2b = this.findViewById(R.id.spinner2b);

        spinner3a = this.findViewById(R.id.spinner3a);
        spinner3b = this.findViewById(R.id.spinner3b);

        spinner4a = this.findViewById(R.id.spinner4a);
        spinner4b = this.findViewById(R.id.spinner4b);

        spinner5a = this.findViewById(R.id.spinner5a);
        spinner5b = this.findViewById(R.id.spinner5b);

        spinner1a.setAdapter(adapterSize1);
        spinner1b.setAdapter(adapterData1);

        spinner2a.setAdapter(adapterSize2);
        spinner2b.setAdapter(adapterData2);

        spinner3a.setAdapter(adapterSize3);
        spinner3b.setAdapter(adapterData3);

        spinner4a.setAdapter(adapterSize4);
        spinner4b.setAdapter(adapterData4);

        spinner5a.setAdapter(adapterSize5);
        spinner5b.setAdapter(adapterData5);

        // Each listener gets a distinct code, 1 to 9 in spinner order and then 0 for spinner5b;
        // they are attached before the preset selections below, so they may be notified of those
        // as well.
        spinner1a.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        spinner1b.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
        spinner2a.setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));
        spinner2b.setOnItemSelectedListener(new SpinnerSelectionListener(this, 4));
        spinner3a.setOnItemSelectedListener(new SpinnerSelectionListener(this, 5));
        spinner3b.setOnItemSelectedListener(new SpinnerSelectionListener(this, 6));
        spinner4a.setOnItemSelectedListener(new SpinnerSelectionListener(this, 7));
        spinner4b.setOnItemSelectedListener(new SpinnerSelectionListener(this, 8));
        spinner5a.setOnItemSelectedListener(new SpinnerSelectionListener(this, 9));
        spinner5b.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        Intent intent1 = this.getIntent();
        int code = intent1.getIntExtra("code", 0);
        // Only code 5 pre-fills the screen; with any other code or none, every spinner stays on
        // its first entry and every index field stays at 0.
        if (code == 5) {
            int value1 = intent1.getIntExtra("namber1", 0);
            int value2 = intent1.getIntExtra("namber2", 0);
            int value3 = intent1.getIntExtra("namber3", 0);
            int value4 = intent1.getIntExtra("namber4", 0);
            int value5 = intent1.getIntExtra("namber5", 0);

            // Each index field is assigned next to its spinner, so what bers111 reads matches what
            // is shown. For example, a stored 7 selects block entry 3 and offset entry 2, and 100
            // selects entry 0 in both spinners.
            value1Index = toSpinnerIndex(value1, 1);
            spinner1a.setSelection(value1Index);
            value1SubIndex = toSpinnerIndex(value1, 2);
            spinner1b.setSelection(value1SubIndex);

            value2Index = toSpinnerIndex(value2, 1);
            spinner2a.setSelection(value2Index);
            value2SubIndex = toSpinnerIndex(value2, 2);
            spinner2b.setSelection(value2SubIndex);

            value3Index = toSpinnerIndex(value3, 1);
            spinner3a.setSelection(value3Index);
            value3SubIndex = toSpinnerIndex(value3, 2);
            spinner3b.setSelection(value3SubIndex);

            value4Index = toSpinnerIndex(value4, 1);
            spinner4a.setSelection(value4Index);
            value4SubIndex = toSpinnerIndex(value4, 2);
            spinner4b.setSelection(value4SubIndex);

            value5Index = toSpinnerIndex(value5, 1);
            spinner5a.setSelection(value5Index);
            value5SubIndex = toSpinnerIndex(value5, 2);
            spinner5b.setSelection(value5SubIndex);


            position = intent1.getIntExtra("pos", 0);
            // Arrives as an int extra, 0 when absent, but is kept and returned as a String.
            id = String.valueOf(intent1.getIntExtra("id", 0));

        }
    }
}
