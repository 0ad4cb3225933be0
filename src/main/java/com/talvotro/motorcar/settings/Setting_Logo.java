/*
 * Lets the user pick an image from another app for the logo or the splash picture, position it in
 * a zoomable preview, and save what the preview shows as a PNG in the app's private "imageDir"
 * directory. onClick starts the picker through imagePickerLauncher and records the pressed button
 * in pickTarget. The confirm handlers render the preview into a bitmap, apply the view's rotation,
 * show the result and pass it to saveImage. saveImage writes CL_LOGO.png or splash.png and flips
 * the "logo_name" preference, which Setting_Logo_Logo checks before it reloads CL_LOGO.png.
 * onCreate shows the saved files through loadImage, or bundled drawables when none exist.
 */
package com.talvotro.motorcar.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talvotro.motorcar.free.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import unnamed.ActivityHolder;
import unnamed.DialogBuilderWrapper;
import unnamed.DialogClickHandler;
import unnamed.DismissListener;
import unnamed.FullscreenBaseActivity;
import unnamed.AlertDialog2;
import unnamed.ButtonStyler;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.ResultCallback5;

public class Setting_Logo extends FullscreenBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Shows the confirmed logo, or the launcher icon when no CL_LOGO.png has been saved.
     */
    public AppCompatImageView logoImage;
    /**
     * Holds the image being positioned for the logo; its current on-screen size and rotation
     * decide the saved bitmap.
     */
    public SubsamplingScaleImageView logoPreview;
    public Button rotateButton;
    public Button confirmLogoButton;
    /**
     * Holds the image being positioned for the splash picture; it is captured at its on-screen
     * size when the ok button is pressed.
     */
    public SubsamplingScaleImageView splashPreview;
    public Button splashOkButton;
    public ImageView splashImage;
    public final ActivityResultLauncher<Intent> imagePickerLauncher;
    /** The button that opened the picker: button_logo for the logo, logo for the splash image. */
    public int pickTarget;
    public Setting_Logo() {
        super();
        // Activity result launchers must be registered before the activity is started, so
        // registration happens here rather than in onClick; ResultCallback5 receives the picker's
        // result.
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback5(24, this));
    }

    public void Back(View view) {
        // Request code 111 is the one Setting_Logo_Logo passes to startActivityForResult when it
        // opens this screen; the call runs this activity's own onActivityResult before finishing.
        onActivityResult(111, -1, null);
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        onActivityResult(111, -1, null);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        // Only the screensaver switch is handled; its state goes to the "splash" key of
        // widget_pref, the same key onCreate reads to set the switch.
        switch (compoundButton.getId()) {
            default: {
                return;
            }
            case R.id.screensaver: {
                this.getSharedPreferences("widget_pref", 0).edit().putBoolean("splash", bl).apply();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_logo:
            case R.id.logo:
                // Both pick buttons share one launcher, so the id kept here is the only record of
                // which picture the chosen image is for.
                pickTarget = view.getId();
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    Intent intent2 = Intent.createChooser(intent, this.getString(R.string.choose_image));
                    this.imagePickerLauncher.launch(intent2);
                    return;
                } catch (Exception e) {
                    // If starting the chooser throws, no image is picked and a dialog titled with
                    // the galary string appears instead, with a download_icon_pack button and a
                    // close button.
                    DialogBuilderWrapper dialogBuilder = new DialogBuilderWrapper(this);
                    dialogBuilder.setPositiveButton(R.string.download_icon_pack, new DialogClickHandler(3, this));
                    dialogBuilder.setNegativeButton(R.string.close, new DismissListener(8));
                    AlertDialog2 dialog = dialogBuilder.create();
                    dialog.setTitle(this.getString(R.string.galary_title));
                    dialog.setMessage(this.getString(R.string.galary));
                    dialog.show();
                    return;
                }
            case R.id.ok: {
                // Marks a custom splash picture as chosen in the separate logo_choes preferences
                // file, not in widget_pref.
                SharedPreferences sd = this.getSharedPreferences("logo_choes", 0);
                sd.edit().putBoolean("splash_choes", true).apply();
                // The bitmap matches the preview's current pixel size, so a preview that has not
                // been laid out yet (width or height 0) makes createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(this.splashPreview.getWidth(), this.splashPreview.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                this.splashPreview.layout(this.splashPreview.getLeft(), this.splashPreview.getTop(), this.splashPreview.getRight(), this.splashPreview.getBottom());
                this.splashPreview.draw(canvas);
                // View.draw renders the content without the view's own rotation property, so the
                // rotation is applied with a matrix; at 90 degrees a 1080 by 720 capture becomes
                // 720 by 1080.
                if (splashPreview.getRotation() != 0.0f) {
                    float angle = splashPreview.getRotation();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // Replaces the editable preview with the saved result and hides the ok button.
                splashImage.setVisibility(View.VISIBLE);
                splashImage.setImageBitmap(bitmap);
                splashPreview.setVisibility(View.INVISIBLE);
                splashOkButton.setVisibility(View.GONE);
                saveImage(bitmap, "splash.png");
                return;
            }
            case R.id.choes_image_ok: {
                int w = logoPreview.getWidth();
                int h = logoPreview.getHeight();
                // Captures the logo preview at its on-screen size; the steps below crop, rotate
                // and then save it.
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                logoPreview.layout(logoPreview.getLeft(), logoPreview.getTop(), logoPreview.getRight(), logoPreview.getBottom());
                logoPreview.draw(canvas);
                // crop the centered square out of the preview
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getWidth() - (bitmap.getWidth() - bitmap.getHeight()), bitmap.getHeight());
                // Rotation comes after the crop, so the 90 degree steps from rotation_image turn
                // the square without changing its size.
                if (logoPreview.getRotation() != 0.0f) {
                    float angle = logoPreview.getRotation();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                }
                Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Canvas canvas1 = new Canvas(bitmap1);
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(bitmap2);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setAntiAlias(true);
                canvas2.drawRect(0F, 0F, canvas2.getWidth(), canvas2.getHeight(), new Paint());
                canvas1.drawBitmap(bitmap2, 0F, 0F, newPaint);
                // Shows the confirmed square, hides the preview and both editing buttons, then
                // saves it as CL_LOGO.png, the file name Setting_Logo_Logo loads.
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setImageBitmap(bitmap1);
                logoPreview.setVisibility(View.INVISIBLE);
                confirmLogoButton.setVisibility(View.GONE);
                rotateButton.setVisibility(View.GONE);
                saveImage(bitmap1, "CL_LOGO.png");
                return;
            }
            case R.id.rotation_image:
                // Each press adds 90 degrees, and the value keeps growing past 360; the view's
                // rotation reaches the saved image only through the matrix in the confirm step.
                logoPreview.setRotation(logoPreview.getRotation() + 90);
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_logo);
        SharedPreferences sd = this.getSharedPreferences("widget_pref", 0);
        ConstraintLayout main = findViewById(R.id.main);
        CardView cardView = (CardView) findViewById(R.id.card_logo);
        ButtonStyler.applyStyle((ImageButton) findViewById(R.id.bt_back), sd, this);
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(sd, this));
        cardView.setCardBackgroundColor(ButtonStyler.getCardBackgroundColor(sd, this));
        Window window = getWindow();
        View dv = getWindow().getDecorView();
        // The insets controller is chosen by SDK level from newest to oldest, and the chosen one
        // is asked for a non-light status bar appearance.
        final ActivityHolder dw = new ActivityHolder(dv);
        ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) ? new InsetsControllerApi35(window, dw)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? new InsetsControllerApi30(window, dw)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? new InsetsControllerApi26(window, dw)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? new InsetsControllerApi23(window, dw)
                : new InsetsControllerApi20(window, dw)).setLightStatusBars(false);
        logoImage = findViewById(R.id.forma_image);
        logoPreview = findViewById(R.id.this_logo);
        this.rotateButton = (Button) this.findViewById(R.id.rotation_image);
        // The rotate, confirm and splash ok buttons start hidden; the confirm handlers in onClick
        // hide them again after saving.
        this.rotateButton.setVisibility(View.GONE);
        this.rotateButton.setOnClickListener(this);
        ButtonStyler.applyStyle(rotateButton, sd, this);
        confirmLogoButton = findViewById(R.id.choes_image_ok);
        confirmLogoButton.setVisibility(View.GONE);
        confirmLogoButton.setOnClickListener(this);
        ButtonStyler.applyStyle(confirmLogoButton, sd, this);
        Button bt = findViewById(R.id.button_logo);
        bt.setOnClickListener(this);
        ButtonStyler.applyStyle(bt, sd, this);
        // A saved CL_LOGO.png or splash.png replaces the bundled drawable; loadImage returns null
        // when the file is missing.
        Bitmap bitmap = loadImage("CL_LOGO.png");
        if (bitmap != null) {
            logoImage.setImageBitmap(bitmap);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
            logoImage.setImageDrawable(drawable);
        }
        splashPreview =  findViewById(R.id.logo_splash);
        splashImage = findViewById(R.id.image_splash);
        Bitmap bitmap2 = loadImage("splash.png");
        if (bitmap2 != null) {
            splashImage.setImageBitmap(bitmap2);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.car_splash);
            splashImage.setImageDrawable(drawable);
        }
        splashOkButton =  findViewById(R.id.ok);
        splashOkButton.setVisibility(View.GONE);
        splashOkButton.setOnClickListener(this);
        Button btn = findViewById(R.id.logo);
        btn.setOnClickListener(this);
        // The switch is set before its listener is attached, so restoring the saved state does not
        // write the preference back.
        boolean isOn = sd.getBoolean("splash", false);
        SwitchCompat splash = this.findViewById(R.id.screensaver);
        splash.setChecked(isOn);
        splash.setOnCheckedChangeListener(this);
    }

    /**
     * Reads a file from the private imageDir directory. A missing file gives null, and
     * BitmapFactory also returns null for data it cannot decode, so callers test for null.
     */
    public final Bitmap loadImage(String string) {
        Bitmap loadimage;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
            File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
            File file = new File(directory, string);
            loadimage = BitmapFactory.decodeStream(new FileInputStream(file));
        } catch (FileNotFoundException fileNotFoundException) {
            loadimage = null;
        }

        return loadimage;
    }

    /**
     * Writes the bitmap as PNG; the quality argument 100 has no effect for this lossless format.
     * logo_name is toggled only after the write and close succeed, and any exception skips the
     * toggle without notice. Both logo and splash saves toggle it.
     */
    public final void saveImage(Bitmap bitmap, String string) {
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
        File file = new File(directory, string);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            SharedPreferences sd = this.getSharedPreferences("widget_pref", 0);

            // alternate the stored logo name on every save
            if (!sd.getString("logo_name", "").equals("MyImageLogo") && !sd.getString("logo_name", "").equals("MyImageLogo1")) {
                // Any value other than the two names, including a missing key, becomes
                // MyImageLogo; after that each save swaps MyImageLogo and MyImageLogo1, so two
                // saves in a row leave MyImageLogo1.
                sd.edit().putString("logo_name", "MyImageLogo").apply();

            } else {
                if (sd.getString("logo_name", "").equals("MyImageLogo")) {
                    sd.edit().putString("logo_name", "MyImageLogo1").apply();
                } else {
                    sd.edit().putString("logo_name", "MyImageLogo").apply();
                }
            }

        } catch (Exception e) {
        }
    }




}
