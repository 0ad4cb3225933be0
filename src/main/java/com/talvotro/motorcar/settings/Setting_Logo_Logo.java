/*
 * Shows the current logo and a grid of logo choices, and opens Setting_Logo for a custom image
 * when the package and the MiscUtils flags allow it, otherwise a dialog. onCreate picks where the
 * logo comes from: the private imageDir copy of CL_LOGO.png when logo_name holds one of the names
 * Setting_Logo's saveImage writes, otherwise a CL_LOGO.png in the app's external Downloads folder,
 * loaded with Glide. onActivityResult repeats the private-file load when a started activity
 * returns. A download-complete receiver lives from onCreate to onDestroy, and on API 23 and above
 * the storage permission is requested if it is missing.
 */
package com.talvotro.motorcar.settings;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import unnamed.ActivityHolder;
import unnamed.AlertDialog2;
import unnamed.ButtonStyler;
import unnamed.ColorResolver;
import unnamed.DialogBuilderWrapper;
import unnamed.DismissListener;
import unnamed.DispatchingReceiver;
import unnamed.FullscreenBaseActivity;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;
import unnamed.ItemAdapter;
import unnamed.LogoDialogClickListener;
import unnamed.MiscUtils;
import unnamed.NotificationChannelFactory;
import unnamed.StringPair;

public class Setting_Logo_Logo extends FullscreenBaseActivity implements View.OnClickListener {

    /** Read by LogoDialogClickListener before each action; no action depends on it. */
    public static final int unusedCode = 0;

    /**
     * Displays the current logo; set in onCreate and refreshed by onActivityResult.
     */
    public ImageView im;

    public String currentPackageName;
    /**
     * Holds one StringPair per entry of the LOGO_Preview array, paired by index with the
     * LOGO_Image entry.
     */
    public final ArrayList logoItems = new ArrayList();

    /**
     * Request code sent with storagePermissions when onCreate asks for them.
     */
    public final int storageRequestCode = 1;

    /**
     * The three package names are set in onCreate and compared with currentPackageName to decide
     * whether Setting_Logo opens and which dialog message appears.
     */
    public String mainPackageName;
    public String huaweiPackageName;
    public String freePackageName;
    public final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public DownloadManager downloadManager = null;
    public long downloadID = -1;

    public void Back(View view) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        SharedPreferences sd = this.getSharedPreferences("widget_pref", 0);

        if (sd.getString("logo_name", "").equals("MyImageLogo") || sd.getString("logo_name", "").equals("MyImageLogo1")) {
            try {
                ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
                File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
                File file = new File(directory, "CL_LOGO.png");
                Bitmap loadimage = BitmapFactory.decodeStream(new FileInputStream(file));
                if (loadimage != null) {
                    im.setImageBitmap(loadimage);
                }
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            }

        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button17:
                // Setting_Logo opens only when MiscUtils.enabled is true and the package is the
                // main one or huaweiPackageName, or MiscUtils.pending is also true. For example,
                // the free package with pending false always gets the dialog.
                if (currentPackageName.equals(mainPackageName) && MiscUtils.enabled || currentPackageName.equals(huaweiPackageName) && MiscUtils.enabled || MiscUtils.pending && MiscUtils.enabled) {
                    startActivityForResult(new Intent(this, com.talvotro.motorcar.settings.Setting_Logo.class), 111);
                    overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                } else {
                    DialogBuilderWrapper dialogBuilder = new DialogBuilderWrapper(this);
                    dialogBuilder.setPositiveButton("Ok", new LogoDialogClickListener(this, 0));
                    dialogBuilder.setNegativeButton(R.string.close, new DismissListener(9));
                    dialogBuilder.setNeutralButton(R.string.website, new LogoDialogClickListener(this, 1));
                    AlertDialog2 dialog = dialogBuilder.create();
                    // Packages other than main and free get the gallery wording; main and free get
                    // dialog_pro_title.
                    if (!currentPackageName.equals(mainPackageName) && !currentPackageName.equals(freePackageName)) {
                        dialog.setMessage(getString(R.string.dialog_pro_title_gallery));
                    } else {
                        dialog.setMessage(getString(R.string.dialog_pro_title));
                    }
                    dialog.show();
                }
                break;
            case R.id.button18:

                // Closes the screen with the same transition that Back uses.
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);

                finish();
                break;
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_logo_logo);
        SharedPreferences sd = this.getSharedPreferences("widget_pref", 0);
        ConstraintLayout main = findViewById(R.id.main);
        CardView cardView = (CardView) findViewById(R.id.card_logo);
        ButtonStyler.applyStyle((ImageButton) findViewById(R.id.bt_back), sd, this);
        main.setBackgroundColor(ButtonStyler.getBackgroundColor(sd, this));
        cardView.setCardBackgroundColor(ButtonStyler.getCardBackgroundColor(sd, this));
        Window window = getWindow();
        View dv = getWindow().getDecorView();
        final ActivityHolder dw = new ActivityHolder(dv);
        ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) ? new InsetsControllerApi35(window, dw)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? new InsetsControllerApi30(window, dw)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? new InsetsControllerApi26(window, dw)
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? new InsetsControllerApi23(window, dw)
                : new InsetsControllerApi20(window, dw)).setLightStatusBars(false);
        this.mainPackageName = "com.talvotro.motorcar";
        this.huaweiPackageName = "com.talvotro.motorcar.huawei";
        this.freePackageName = "com.talvotro.motorcar.free";
        // currentPackageName comes from the running app, so the comparisons in onClick change
        // behaviour with the build's package.
        currentPackageName = getApplicationContext().getPackageName();
        AppCompatButton bt1 = this.findViewById(R.id.button17);
        bt1.setOnClickListener(this);
        AppCompatButton bt2 = this.findViewById(R.id.button18);
        bt2.setOnClickListener(this);
        ButtonStyler.applyStyle(bt1, sd, this);
        ButtonStyler.applyStyle(bt2, sd, this);
        // From API 23, the first entry whose check returns a value other than 0 triggers a single
        // request for the whole array with storageRequestCode, and the loop stops.
        if (Build.VERSION.SDK_INT >= 23) {
            if (storagePermissions != null) {
                for (String str : storagePermissions) {
                    if (ColorResolver.checkSelfPermission(this, str) != 0) {
                        ColorResolver.requestPermissions(this, storagePermissions, storageRequestCode);
                        break;
                    }
                }
            }
        }


        String[] logo_preview = this.getResources().getStringArray(R.array.LOGO_Preview);
        String[] logo_image = this.getResources().getStringArray(R.array.LOGO_Image);
        // The loop runs over LOGO_Preview's length, so LOGO_Image must have at least as many
        // entries or reading it throws.
        for (int i2 = 0; i2 < logo_preview.length; ++i2) {
            StringPair item = new StringPair();
            item.first = logo_preview[i2];
            item.second = logo_image[i2];
            this.logoItems.add(item);
        }

        this.im = findViewById(R.id.imageView);
        SharedPreferences sd2 = this.getSharedPreferences("widget_pref", 0);
        // These are the names saveImage in Setting_Logo alternates after each successful save, so
        // a saved custom logo takes priority over any file in Downloads.
        if (sd2.getString("logo_name", "").equals("MyImageLogo") || sd2.getString("logo_name", "").equals("MyImageLogo1")) {
            Bitmap loadimage = null;
            try {
                ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
                File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
                File file = new File(directory, "CL_LOGO.png");
                loadimage = BitmapFactory.decodeStream(new FileInputStream(file));
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            }
            if (loadimage != null) {
                im.setImageBitmap(loadimage);
            }

        } else {
            // Glide's caching is turned off here, so a file replaced under the same name is read
            // again instead of being served from a cache.
            if (new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO.png").exists()) {
                Glide.with(im)
                        .load(Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "CL_LOGO.png")))
                        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)

                                .dontAnimate())
                        .into(im);

            }
        }


        // The receiver registered with the download-complete filter must be unregistered in
        // onDestroy; on API 33 and above registration goes through
        // NotificationChannelFactory.registerReceiverCompat.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationChannelFactory.registerReceiverCompat(this, downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which gets five grid columns;
        // portrait and any other value get four. Both branches attach the same kind of
        // ItemAdapter.
        final int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == 2) {
            final RecyclerView recyclerView = this.findViewById(R.id.all_icons_iconpack);
            final LinearLayoutManager layoutManager = new GridLayoutManager(this, 5);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter((RecyclerView.Adapter) new ItemAdapter(this, (int) 0, this));
        } else {
            final RecyclerView recyclerView = this.findViewById(R.id.all_icons_iconpack);
            final LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter((RecyclerView.Adapter) new ItemAdapter(this, (int) 0, this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        Glide.get(this).clearMemory();
    }

    /**
     * Created as a field initializer, so it exists before onCreate registers it.
     */
    public final DispatchingReceiver downloadReceiver = new DispatchingReceiver(17, this);




}
