/*
 * Lets the user pick the accent color. The picker opens on MyMethods.accentColor, and Ok stores
 * the chosen color in that static field and under "color" in "widget_pref", then closes the
 * screen.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talvotro.motorcar.free.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import unnamed.BaseActivity;

public class ColorTheme extends BaseActivity {

	public SharedPreferences.Editor prefsEditor;
	public ColorPicker colorPicker;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color);

		SharedPreferences spColor = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		// Kept in a field because Ok writes through it later.
		prefsEditor = spColor.edit();

		colorPicker = (ColorPicker) findViewById(R.id.picker);
		SVBar svBar = (SVBar) findViewById(R.id.svbar);

		// Links the saturation/value bar so its changes feed the picker's color.
		colorPicker.addSVBar(svBar);

		colorPicker.setColor(MyMethods.accentColor);
		// Old and new center colors start equal, so the center shows no difference until a new
		// color is chosen.
		colorPicker.setOldCenterColor(MyMethods.accentColor);
		colorPicker.setNewCenterColor(MyMethods.accentColor);
	}

	public void Ok(View view) {
		MyMethods.accentColor = colorPicker.getColor();
		prefsEditor.putInt("color", colorPicker.getColor());
		// commit writes synchronously, so the color is stored before the screen finishes.
		prefsEditor.commit();
		this.finish();
	}
}
