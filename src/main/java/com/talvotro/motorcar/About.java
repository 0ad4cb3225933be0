/*
 * Shows an about screen themed from the "widget_pref" colors. onCreate colors the back button,
 * status bar, background and action bar, and fills text views with the app version, device build
 * fields, locale, RAM and internal-storage figures and display metrics. It also hands the
 * "lock_static" store to a long-click listener on the title text. Privacy depends on onCreate
 * having run, because it reads the static currentPackageName set there. The options menu opens a
 * licenses WebView or a translation dialog.
 */
package com.talvotro.motorcar;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.free.R;

import java.util.Locale;

import unnamed.ActivityHolder;
import unnamed.ButtonClickListener;
import unnamed.ImageLongClickListener;
import unnamed.ClickHandler;
import unnamed.LockLongClickListener;
import unnamed.FullscreenBaseActivity;
import unnamed.DispatchRunnable2;
import unnamed.DismissListener;
import unnamed.InsetsControllerApi20;
import unnamed.ButtonStyler;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;

public class About extends FullscreenBaseActivity {
	/**
	 * Loaded from the "IsLocked" key of "lock_static" in onCreate and false until then.
	 */
	public boolean locked=false;
	public SharedPreferences widgetPrefs;
	/**
	 * These three package names are assigned in onCreate and compared with the running package
	 * there and in Privacy, so they are null before onCreate runs.
	 */
	public String huaweiPackageName;
	public String freePackageName;
	public String freeHuaweiPackageName;
	public int tapCount = 0;
	public ImageView imageView;
	/**
	 * Static, so it holds the value from the most recent onCreate of any instance; Privacy calls
	 * equals on it and needs it set.
	 */
	public static String currentPackageName;
	public final Handler handler = new Handler();
	public final DispatchRunnable2 dispatchRunnable = new DispatchRunnable2(0, this);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_about);

		// Every color applied below comes from this one preferences file through ButtonStyler.
		widgetPrefs = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		ConstraintLayout constraintLayout= findViewById(R.id.main);
		ImageButton ib_text_down3 = (ImageButton) findViewById(R.id.bt_back);
		
		ButtonStyler.styleBackButton(ib_text_down3, widgetPrefs, this);
		getWindow().setStatusBarColor(ButtonStyler.getStatusBarColor(widgetPrefs, this));
		constraintLayout.setBackgroundColor(ButtonStyler.getBackgroundColor(widgetPrefs, this));
		
		Window window = getWindow();
		View decorView = getWindow().getDecorView();
		ActivityHolder viewHolder = new ActivityHolder(decorView);
		int sdkInt = Build.VERSION.SDK_INT;
		// Pick the bars controller matching the running API level
		(sdkInt >= 35 ? new InsetsControllerApi35(window, viewHolder)
				: sdkInt >= 30 ? new InsetsControllerApi30(window, viewHolder)
				: sdkInt >= 26 ? new InsetsControllerApi26(window, viewHolder)
				: sdkInt >= 23 ? new InsetsControllerApi23(window, viewHolder)
				: new InsetsControllerApi20(window, viewHolder)).setLightSystemBars(false);
		
		// The action bar can be absent, so it is tinted only when present.
		if (getActionBarCompat() != null) {
			getActionBarCompat().setBackgroundDrawable(new ColorDrawable(ButtonStyler.getStatusBarColor(widgetPrefs, this)));
		}
		
		imageView = findViewById(R.id.imageView3);
		
		imageView.setOnLongClickListener(new ImageLongClickListener(this));
		imageView.setOnClickListener(new ClickHandler(0, this));

		huaweiPackageName="com.talvotro.motorcar.huawei";
		freePackageName="com.talvotro.motorcar.free";
		freeHuaweiPackageName="com.talvotro.motorcar.free.huawei";

		Context mContext=getApplicationContext();

		currentPackageName=mContext.getPackageName()	;
		// Both free package names swap the icon background for the free launcher image; any other
		// package keeps the layout's image.
		if (currentPackageName.equals(freePackageName) || currentPackageName.equals(freeHuaweiPackageName)) {

			imageView.setBackgroundResource(R.mipmap.ic_launcher_free);
		}
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		// A lookup failure is only logged, info stays null, and the version label falls back to
		// "not available".
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String version = "not available";
		if (info != null) {
			version = info.versionName;
		}
		SharedPreferences lockPrefs = getSharedPreferences("lock_static", Context.MODE_PRIVATE);
		locked = lockPrefs.getBoolean("IsLocked", false);
		TextView editText = findViewById(R.id.textView);
		// The long-click listener gets the same "lock_static" store that locked was just read
		// from.
		editText.setOnLongClickListener(new LockLongClickListener(this, lockPrefs));
		ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Byte counts are divided by 1024*1024 with integer division, so a totalMem of 4294967296
		// bytes shows as 4096 MB.
		long totalMemorysize = memoryInfo.totalMem;
		long availableMemory = memoryInfo.availMem;
		// Storage figures are for the data partition, computed as block count times block size in
		// long; 1,000,000 blocks of 4096 bytes show as 3906 MB once the fraction is dropped.
		StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		long availableBlocks = stat.getAvailableBlocksLong();

		TextView tv_version = findViewById(R.id.ver);
		tv_version.setText(" " + version);

		TextView tv = findViewById(R.id.txtV);
				String texttimerdialog=getResources().getString(R.string.manufacturer)+" "+android.os.Build.MANUFACTURER+"\n"
					+getResources().getString(R.string.brand)+" "+android.os.Build.BRAND+"\n"
					+getResources().getString(R.string.model)+" "+android.os.Build.MODEL+"\n"
					+getResources().getString(R.string.version)+" "+ Build.VERSION.SDK_INT+", Android "+Build.VERSION.RELEASE+"\n"
					+"\n"
					+"Language"+" "+Locale.getDefault().toLanguageTag()+"\n"
					+"\n"
					+"RAM:"+"\n"
					+"Total: "+ totalMemorysize/(1024*1024)+" MB"+"\n"
					+"Available: "+availableMemory/(1024*1024)+" MB"+"\n"
					+"\n"
					+"Internal Storage:"+"\n"
					+"Total: "+totalBlocks*blockSize/(1024*1024)+" MB"+"\n"
					+"Available: "+availableBlocks*blockSize/(1024*1024)+" MB";

				tv.setText(texttimerdialog);

		TextView tv2 = findViewById(R.id.txtV2);
		TextView tv3 = findViewById(R.id.tv_dpi);
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		int dpi = outMetrics.densityDpi;
		String texttimerdialog2=getResources().getString(R.string.display)+" "+outMetrics.widthPixels+"x"+outMetrics.heightPixels+", "+outMetrics.density+"\n"+getResources().getString(R.string.dpi)+" "+dpi;
		tv2.setText(texttimerdialog2);
		// Only exact float matches are labelled, so a density such as 2.625 matches none and
		// tv_dpi keeps whatever text the layout gave it.
		if (density == 1.0) {
			tv3.setText("MDPI");
		}
		else if (density == 1.5) {
			tv3.setText("HDPI");
		}
		else if (density == 2.0) {
			tv3.setText("XHDPI");
		}
		else if (density == 3.0) {
			tv3.setText("XXHDPI");
		}
		else if (density == 4.0) {
			tv3.setText("XXXHDPI");
		}
	}
	/**
	 * Closes the screen and replaces the default exit animation with the push transition; the
	 * override is called after finish so it applies to this exit.
	 */
	public void Back(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
	}
	/**
	 * Opens one of two privacy pages in whatever app handles VIEW. The two variant package names
	 * get the first page, and every other package gets the second.
	 */
	public void Privacy(View view) {
		if (currentPackageName.equals(huaweiPackageName) || currentPackageName.equals(freeHuaweiPackageName))
			startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse("https://app-site.example/privacy_policy")));
		else
			startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse("http://app-site.example/g_p_privacy_policy")));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_about, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// license shows the bundled licenses.html asset in a WebView; translation inflates
		// dialog_translation on the dialog color. Both dialogs are non-cancelable, so only their
		// OK button closes them.
		if (itemId == R.id.license) {
			AlertDialog.Builder dateMenuBuilder = new AlertDialog.Builder(this);
			dateMenuBuilder.setTitle(R.string.about_menu_name_detail);
			WebView wv = new WebView(this);
			wv.loadUrl("file:///android_asset/licenses.html");
			dateMenuBuilder.setView(wv);
			dateMenuBuilder.setNegativeButton(android.R.string.ok, new DismissListener(0));
			dateMenuBuilder.setCancelable(false);
			dateMenuBuilder.show();
			return true;
		}
		else if (itemId == R.id.translation) {
			AlertDialog.Builder dateMenuBuilder = new AlertDialog.Builder(this);
			dateMenuBuilder.setTitle(R.string.translation);
			LinearLayout ll_setheader = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_translation, null);
			ll_setheader.setBackgroundColor(ButtonStyler.getDialogColor(widgetPrefs, this));
			dateMenuBuilder.setView(ll_setheader);
			dateMenuBuilder.setNegativeButton(android.R.string.ok, new ButtonClickListener(0));
			dateMenuBuilder.setCancelable(false);
			final Dialog dialog = dateMenuBuilder.create();
			
			// The window background is tinted only when the dialog has a window, so the frame
			// matches the inflated layout's color.
			if (dialog.getWindow() != null)
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ButtonStyler.getDialogColor(widgetPrefs, this)));
			dialog.show();
			return true;
		}
		// Items neither branch handles go to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
