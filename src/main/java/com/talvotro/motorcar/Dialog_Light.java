/*
 * Settings screen for a light feature whose state is an int mode, kept in MyMethods.state and
 * under "selected_mode" in "Light_SP". 10 means off, and 3, 4 and 5 match the all, mask and px
 * radio buttons. Checking the box enables mode 3 when the app may write system settings; otherwise
 * the write-settings screen opens with request code 1, and onActivityResult settles on 3, 4 or
 * off. Each change updates the radios and the slider's look and sends MyService intents carrying a
 * "run" code and the mode.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.google.android.material.slider.RangeSlider;

import java.util.Arrays;
import java.util.List;

import unnamed.RangeValueListener;
import unnamed.ButtonStyler;
import unnamed.BaseActivity;
import unnamed.RangeTouchListener;
import unnamed.ModeCheckedListener;

public class Dialog_Light extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	public TextView minLabel;
	public TextView maxLabel;
	public TextView currentLabel;
	public RangeSlider rangeSlider;
	public SharedPreferences.Editor prefsEditor;
	public RadioButton allRadio;
	public RadioButton maskRadio;
	public RadioButton pxRadio;
	public static final int DEFAULT_VALUE=0;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light1);
		RelativeLayout rl_light = findViewById(R.id.light_relative);
		// Clearing the will-not-draw flag lets this layout's own drawing run.
		rl_light.setWillNotDraw(false);

		SharedPreferences spwidget = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

		rl_light.setBackgroundColor(ButtonStyler.getBackgroundColor(spwidget, this));

		SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// A missing key defaults to 10, so the feature starts off when nothing was saved.
		int selectedMode = prefs.getInt("selected_mode", 10);

		// Mode 3 needs the write-settings grant. If the grant is missing, the saved mode is
		// downgraded to 4 in both the field and prefs before the grant screen opens, so the radio
		// lookup below reads 4.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
			if (!settingsCanWrite) {
				if (selectedMode == 3)
				{
					MyMethods.state=4;
					SharedPreferences prefs_state = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
					prefs_state.edit().putInt("selected_mode", 4).apply();
					selectedMode=4;
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(intent, 1);
				}
			}
		}

		CheckBox onLightBox = findViewById(R.id.on_light);
		// The box is set before its listener is attached below, so restoring it sends nothing to
		// MyService.
		onLightBox.setChecked(selectedMode != 10);

		final RadioGroup group = findViewById(R.id.radioGroup);
		allRadio = findViewById(R.id.radioButton_all);
		maskRadio = findViewById(R.id.radioButton_mask);
		pxRadio = findViewById(R.id.radioButton_px);
		// These reads default to 0, which matches no button, so no radio is checked when the key
		// was never written.
		if (prefs.getInt("selected_mode", 0) == (3)) {
			allRadio.setChecked(true);
		}
		else if (prefs.getInt("selected_mode", 0) == (4)) {
			maskRadio.setChecked(true);
		}
		else if (prefs.getInt("selected_mode", 0) == (5)) {
			pxRadio.setChecked(true);
		}
		// Attached after the restored radio is checked, so the restore does not fire it.
		group.setOnCheckedChangeListener(new ModeCheckedListener(0,this));
		if (selectedMode == 10) {
			allRadio.setEnabled(false);
			maskRadio.setEnabled(false);
			pxRadio.setEnabled(false);
		}
		else {
			allRadio.setEnabled(true);
			maskRadio.setEnabled(true);
			pxRadio.setEnabled(true);
		}
		onLightBox.setOnCheckedChangeListener(this);

		// Defaults of 20 and 80 give a 20–80 % range when nothing was saved.
		int minValue = prefs.getInt("selected_min", 20);
		int maxValue = prefs.getInt("selected_max", 80);
		minLabel = findViewById(R.id.light_min);
		maxLabel = findViewById(R.id.light_max);
		currentLabel = findViewById(R.id.light_tek);
		rangeSlider = findViewById(R.id.rangeSlider);
		List<Float> values= Arrays.asList((float)minValue, (float)maxValue);
		rangeSlider.setValues(values);
		showRangeLabels(minValue, maxValue);

		if (selectedMode == 10) {
			setSliderEnabled(false);
		}
		else {
			setSliderEnabled(true);
		}
		rangeSlider.addOnChangeListener(new RangeValueListener(this,5));
		rangeSlider.addOnSliderTouchListener(new RangeTouchListener(this,1));

		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
		// With no location service or with GPS off, the checkbox is disabled and the GPS hint is
		// shown, but the saved mode is left as it is.
		if (service == null || !service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			TextView light_text = (TextView) findViewById(R.id.textView23);
			CheckBox on_light = (CheckBox) findViewById(R.id.on_light);
			light_text.setText(R.string.light_text_gps);
			light_text.setVisibility(View.VISIBLE);
			on_light.setEnabled(false);
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button.getId() == R.id.on_light) {
				if (isChecked) {

					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
						boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
						// With the grant, mode 3 is saved, all radios are enabled and "all" is
						// checked. Two MyService intents follow: run 9 with mode 3, then run 11.
						if (settingsCanWrite) {
							Log.i("stop_lightghgdgd", "onCheckedChanged "+settingsCanWrite);
							MyMethods.state=3;
							SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
							prefs.edit().putInt("selected_mode", 3).apply();
							allRadio.setEnabled(true);
							maskRadio.setEnabled(true);
							pxRadio.setEnabled(true);
							allRadio.setChecked(true);
							startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 9).putExtra("mode", 3));
							startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 11));
							setSliderEnabled(true);
							return;
						}

						// Without the grant nothing is saved yet and the box stays checked; the
						// outcome is decided in onActivityResult under request code 1.
						Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, 1);
					} else {
						MyMethods.state=3;
						SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
						prefs.edit().putInt("selected_mode", 3).apply();
						allRadio.setEnabled(true);
						maskRadio.setEnabled(true);
						pxRadio.setEnabled(true);
						allRadio.setChecked(true);
						startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 9).putExtra("mode", 3));
						startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 11));
						setSliderEnabled(true);
					}
				}
				else {
					// run 10 goes out with the mode that was active, before state is overwritten
					// with 10; swapping these two lines would send 10 as the mode.
					startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 10).putExtra("mode", MyMethods.state));
					MyMethods.state=10;
					allRadio.setEnabled(false);
					maskRadio.setEnabled(false);
					pxRadio.setEnabled(false);
					SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
					prefs.edit().putInt("selected_mode", 10).apply();
					setSliderEnabled(false);
				}
		}
	}
	public void Exit(View view)
	{
		this.finish();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 returns from the write-settings screen and checks both the write and overlay
		// grants; code 2 checks only the overlay grant.
		switch (requestCode) {
			case 1:
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
					if (!settingsCanWrite) {

						// Still no write grant: a running mode 3 is stopped with run 10 first,
						// then mode 4 starts with run 9 and "mask" is checked.
						if (MyMethods.state==3) {
							startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 10).putExtra("mode", 3));

						}
						MyMethods.state=4;
						SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
						prefs.edit().putInt("selected_mode", 4).apply();
						allRadio.setEnabled(true);
						maskRadio.setEnabled(true);
						maskRadio.setChecked(true);
						startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 9).putExtra("mode", 4));
						setSliderEnabled(true);
					}
					else if (Settings.canDrawOverlays(this)) {
						if (MyMethods.state==4) {
							startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 10).putExtra("mode", 4));
						}
						MyMethods.state=3;
						SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
						prefs.edit().putInt("selected_mode", 3).apply();
						allRadio.setEnabled(true);
						maskRadio.setEnabled(true);
						allRadio.setChecked(true);
						startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 9).putExtra("mode", 3));
						setSliderEnabled(true);
					}
					else {
						// No usable grant: the feature is switched off. Because state is already
						// 10, the onCheckedChanged call fired by unchecking the box sends run 10
						// with mode 10.
						MyMethods.state=10;
						allRadio.setEnabled(false);
						maskRadio.setEnabled(false);
						SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
						prefs.edit().putInt("selected_mode", 10).apply();
						CheckBox onLightBox = findViewById(R.id.on_light);
						onLightBox.setChecked(false);
						setSliderEnabled(false);
					}
					// run 11 is sent after each of the three outcomes above.
					startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 11));
				}
				break;
			case 2:
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (Settings.canDrawOverlays(this)) {
						// A running mask mode is stopped before mode 3 is started.
						if (MyMethods.state==4)
							startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 10).putExtra("mode", 4));
						MyMethods.state=3;
						SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
						prefs.edit().putInt("selected_mode", 3).apply();
						allRadio.setEnabled(true);
						maskRadio.setEnabled(true);
						allRadio.setChecked(true);
						startService(new Intent(Dialog_Light.this, MyService.class).putExtra("run", 9).putExtra("mode", 3));
						setSliderEnabled(true);
					}
					else {
						MyMethods.state=10;
						allRadio.setEnabled(false);
						maskRadio.setEnabled(false);
						SharedPreferences prefs = getSharedPreferences("Light_SP", Context.MODE_PRIVATE);
						prefs.edit().putInt("selected_mode", 10).apply();
						CheckBox onLightBox = findViewById(R.id.on_light);
						onLightBox.setChecked(false);
						setSliderEnabled(false);
					}
				}
				break;
		}
	}
	/**
	 * Scales MyService.sampleCount into the start..end span. With start 20, end 80 and sampleCount
	 * 50, value is 60/100*50+20 = 50 and alphaLevel becomes 0.5.
	 */
	public final void showRangeLabels(int start, int end) {
		int sampleCount = end - start;
		// Current level is placed within the selected range; never below 5 %
		float value = sampleCount / 100f * MyService.sampleCount +start;
			MyMethods.alphaLevel=value/100f;
			if (MyMethods.alphaLevel<0.05f) {
				MyMethods.alphaLevel = 0.05f;
			}
			minLabel.setText(start+" "+"%");
			maxLabel.setText(end+" "+"%");
			// The label shows the unfloored value cut to an int, so it can read below 5 % while
			// alphaLevel stays at 0.05.
			currentLabel.setText((int) value +" "+"%");
	}
	/**
	 * A disabled slider is dimmed to 10 % opacity rather than hidden.
	 */
	public final void setSliderEnabled(boolean isEnabled) {
		rangeSlider.setEnabled(isEnabled);
		if (isEnabled)
			rangeSlider.setAlpha(1f);
		else
			rangeSlider.setAlpha(0.1f);
	}
}
