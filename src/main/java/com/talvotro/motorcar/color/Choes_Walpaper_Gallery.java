/*
 * Opens the system image picker as soon as the screen starts and shows the picked image in a
 * zoomable view. When the user confirms, it saves whatever is visible as a JPEG in the app's
 * private "imageDir" directory. The caller gets back the file name and the "id" it passed in. If
 * the picker cannot be launched, a dialog is shown instead.
 */
package com.talvotro.motorcar.color;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talvotro.motorcar.free.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AlertDialog2;
import unnamed.BaseActivity;
import unnamed.DialogBuilderWrapper;
import unnamed.DialogClickHandler;
import unnamed.DismissListener;
import unnamed.ResultCallback5;

public class Choes_Walpaper_Gallery extends BaseActivity implements View.OnClickListener {

    public SubsamplingScaleImageView imageView;

    /**
     * Echoed back unchanged in the result so the caller can tell which slot the wallpaper is for;
     * 0 when the start intent has no "id".
     */
    public int imageId = DEFAULT_ID;
    public static final int DEFAULT_ID = 0;

    public final ActivityResultLauncher<Intent> pickImageLauncher;

    public Choes_Walpaper_Gallery() {
        // AndroidX requires result launchers to be registered before the activity is started,
        // which registering in the constructor satisfies.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback5(1, this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Wslpaper_Ok) {

                // Render the current image view contents into a bitmap
                View view1 = imageView;
                // The bitmap matches the view's current size and captures the image exactly as
                // panned and zoomed on screen.
                Bitmap b = Bitmap.createBitmap(view1.getWidth(), view1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                view1.layout(view1.getLeft(), view1.getTop(), view1.getRight(), view1.getBottom());
                view1.draw(canvas);

                SharedPreferences prefs = getSharedPreferences("Walpaper_image", 0);
                SharedPreferences.Editor prefsEditor = prefs.edit();

                // A persistent counter gives each save a new name, for example a stored value of 4
                // produces "CLImages5.jpg", so earlier files are not overwritten.
                int walpaper_int = prefs.getInt("Walpaper_int",0)+1;
                prefsEditor.putInt("Walpaper_int", walpaper_int).apply();

                String path ="CLImages" + walpaper_int+".jpg";

                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File mypath = new File(directory, path);

                try {
                    FileOutputStream fos = new FileOutputStream(mypath);
                    // Quality 100 is maximum JPEG quality. Write errors are ignored, and the file
                    // name is still returned.
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (Exception ignored) {
                }

                Intent intent = new Intent();
                intent.putExtra("walpaper_name", path);
                intent.putExtra("id",imageId);
                setResult(Activity.RESULT_OK, intent);
                finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choes_walpaper_gallery);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = findViewById(R.id.image_resize);
        Button choes_walpaper_ok = findViewById(R.id.Wslpaper_Ok);
        choes_walpaper_ok.setOnClickListener(this);
        if(getIntent()!= null){
            imageId = getIntent().getIntExtra("id", DEFAULT_ID);
        }

        // The chooser is launched in onCreate, so the picker opens immediately. The picked result
        // arrives through the callback registered in the constructor.
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            Intent chooser = Intent.createChooser(intent, getString(R.string.choose_image));
            pickImageLauncher.launch(chooser);
        }
        catch (Exception e){
            // Reached when launching the chooser throws. The dialog offers a download button and a
            // close button instead.
            DialogBuilderWrapper builder = new DialogBuilderWrapper(this);

            builder.setPositiveButton(R.string.download_icon_pack, new DialogClickHandler(1, this));
            builder.setNegativeButton(R.string.close, new DismissListener(2));

            AlertDialog2 dialog = builder.buildDialog();
            dialog.setTitle(getString(R.string.galary_title));
            dialog.setMessage(getString(R.string.galary));
            dialog.show();
        }
    }
}
