/*
 * Offers twelve date formats as radio buttons, each labelled with the current date rendered in its
 * own pattern, and checks the one whose index is stored under data_format in the private Setting
 * preferences. The background color comes from ButtonStyler, which reads the widget_pref
 * preferences. Choices made after that go to a RadioChoiceListener built with this activity and 0.
 */
package com.talvotro.screensaver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talvotro.motorcar.free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.BaseActivity;
import unnamed.ButtonStyler;
import unnamed.RadioChoiceListener;

public class Data_Format_Dialog extends BaseActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Holds an index from 0 to 11, matching button ids r0 to r11 and the pattern numbers in the
     * comments below.
     */
    public int selectedFormat;
    public RadioButton radioFormat0;
    public RadioButton radioFormat1;
    public RadioButton radioFormat2;
    public RadioButton radioFormat3;
    public RadioButton radioFormat4;
    public RadioButton radioFormat5;
    public RadioButton radioFormat6;
    public RadioButton radioFormat7;
    public RadioButton radioFormat8;
    public RadioButton radioFormat9;
    public RadioButton radioFormat10;
    public RadioButton radioFormat11;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screensaver_dialog_font_format);

        // A mode of 0 is the same as MODE_PRIVATE.
        SharedPreferences settings3 = getSharedPreferences("widget_pref", 0);

        final RelativeLayout mainLayout = findViewById(R.id.main);
        // ButtonStyler derives this color from the widget_pref settings and this activity.
        int screenColor = ButtonStyler.getBackgroundColor(settings3, this);
        mainLayout.setBackgroundColor(screenColor);

        radioFormat0 = findViewById(R.id.r0);
        radioFormat1 = findViewById(R.id.r1);
        radioFormat2 = findViewById(R.id.r2);
        radioFormat3 = findViewById(R.id.r3);
        radioFormat4 = findViewById(R.id.r4);
        radioFormat5 = findViewById(R.id.r5);
        radioFormat6 = findViewById(R.id.r6);
        radioFormat7 = findViewById(R.id.r7);
        radioFormat8 = findViewById(R.id.r8);
        radioFormat9 = findViewById(R.id.r9);
        radioFormat10 = findViewById(R.id.r10);
        radioFormat11 = findViewById(R.id.r11);

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        editor = prefs.edit();

        RadioGroup radioGroup = findViewById(R.id.size);
        // A missing key gives 0, so the first pattern is checked by default. The tests compare
        // against distinct constants, so at most one branch fires. A stored value outside 0 to 11
        // matches none and leaves the group's checked state unchanged.
        selectedFormat = prefs.getInt("data_format", 0);
        if (selectedFormat == 0) {
            radioGroup.check(R.id.r0);
        }
        if (selectedFormat == 1) {
            radioGroup.check(R.id.r1);
        }
        if (selectedFormat == 2) {
            radioGroup.check(R.id.r2);
        }
        if (selectedFormat == 3) {
            radioGroup.check(R.id.r3);
        }
        if (selectedFormat == 4) {
            radioGroup.check(R.id.r4);
        }
        if (selectedFormat == 5) {
            radioGroup.check(R.id.r5);
        }
        if (selectedFormat == 6) {
            radioGroup.check(R.id.r6);
        }
        if (selectedFormat == 7) {
            radioGroup.check(R.id.r7);
        }
        if (selectedFormat == 8) {
            radioGroup.check(R.id.r8);
        }
        if (selectedFormat == 9) {
            radioGroup.check(R.id.r9);
        }
        if (selectedFormat == 10) {
            radioGroup.check(R.id.r10);
        }
        if (selectedFormat == 11) {
            radioGroup.check(R.id.r11);
        }

        // One Calendar snapshot feeds every label, so all twelve show the same instant even if the
        // clock passes midnight while they are built.
        Calendar calendar = Calendar.getInstance();
        //0
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy");
        // Each pattern uses the default locale, so day and month names follow the device language.
        // EEE and MMM give short names, while EEEE and MMMM give full ones.
        String dateString = format.format(calendar.getTime());
        radioFormat0.setText(dateString);
        //1
        SimpleDateFormat format1 = new SimpleDateFormat("MMMM d");
        String dateString1 = format1.format(calendar.getTime());
        radioFormat1.setText(dateString1);
        //2
        SimpleDateFormat format2 = new SimpleDateFormat("d EEEE");
        String dateString2 = format2.format(calendar.getTime());
        radioFormat2.setText(dateString2);
        //3
        SimpleDateFormat format3 = new SimpleDateFormat("EEEE, d");
        String dateString3 = format3.format(calendar.getTime());
        // Pattern 3 has no month, so it shows the full weekday followed by the unpadded day
        // number.
        radioFormat3.setText(dateString3);
        //4
        SimpleDateFormat format4 = new SimpleDateFormat("d MMMM");
        String dateString4 = format4.format(calendar.getTime());
        radioFormat4.setText(dateString4);
        //5
        SimpleDateFormat format5 = new SimpleDateFormat("EEE, d MMM");
        String dateString5 = format5.format(calendar.getTime());
        radioFormat5.setText(dateString5);
        //6
        SimpleDateFormat format6 = new SimpleDateFormat("dd.MM.yy");
        String dateString6 = format6.format(calendar.getTime());
        // dd.MM.yy pads day and month to two digits and keeps only the last two year digits.
        // Pattern 7 below swaps day and month.
        radioFormat6.setText(dateString6);
        //7
        SimpleDateFormat format7 = new SimpleDateFormat("MM.dd.yy");
        String dateString7 = format7.format(calendar.getTime());
        radioFormat7.setText(dateString7);
        //8
        SimpleDateFormat format8 = new SimpleDateFormat("yyyy-MM-dd");
        String dateString8 = format8.format(calendar.getTime());
        // Pattern 8 gives a four-digit year, then a zero-padded month and day, joined by hyphens.
        radioFormat8.setText(dateString8);
        //9
        SimpleDateFormat format9 = new SimpleDateFormat("EEEE, d MMMM");
        String dateString9 = format9.format(calendar.getTime());
        radioFormat9.setText(dateString9);
        //10
        SimpleDateFormat format10 = new SimpleDateFormat("EEEE, MMMM d");
        String dateString10 = format10.format(calendar.getTime());
        // Patterns 9 and 10 carry the same fields, with day-before-month and month-before-day
        // order.
        radioFormat10.setText(dateString10);
        //11
        SimpleDateFormat format11 = new SimpleDateFormat("EEEE");
        String dateString11 = format11.format(calendar.getTime());
        // Pattern 11 shows only the full weekday name.
        radioFormat11.setText(dateString11);

        //Click Listener
        radioGroup.setOnCheckedChangeListener(new RadioChoiceListener(this, 0));
    }
}
