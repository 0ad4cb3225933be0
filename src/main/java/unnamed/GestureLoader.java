/*
 * Background work for the gesture settings screen, picked by kind. Kind 0 loads the gesture images
 * bundled as app assets and posts them to the screen's main handler. The other kinds set the
 * gestures-enabled preference and open accessibility settings or refresh the views. Each posted
 * RemoveTask carries its own code so the screen can handle the first image apart from the rest.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.talvotro.motorcar.settings.Setting_Gesture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class GestureLoader implements Runnable {
    public final int kind;
    public final Setting_Gesture owner;

    public GestureLoader(Setting_Gesture owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int i2 = 1;
        Setting_Gesture setting_Gesture = this.owner;
        switch (i) {
            case 0:
                Handler handler = setting_Gesture.mainHandler;
                try {
                    String[] strArr = setting_Gesture.getAssets().list("Gesture");
                    // With no asset folder or an empty one, nothing is posted at all.
                    if (strArr == null || strArr.length == 0) {
                        return;
                    }
                    // Sorted so the first image and the order of the rest stay stable between
                    // runs.
                    Arrays.sort(strArr, new AppComparator(0));
                    ArrayList arrayList = new ArrayList();
                    for (String str : strArr) {
                        // Only .png and .jpg names are decoded. Other files in the folder are
                        // skipped.
                        if (str.endsWith(".png") || str.endsWith(".jpg")) {
                            // try-with-resources closes each asset stream even if decoding throws.
                            try (InputStream inputStreamOpen = setting_Gesture.getAssets().open("Gesture/" + str)) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(setting_Gesture.getResources(), BitmapFactory.decodeStream(inputStreamOpen));
                                // The first image is posted on its own, the rest are collected
                                if (i2 != 0) {
                                    handler.post(new RemoveTask(setting_Gesture, 23, bitmapDrawable));
                                    i2 = 0;
                                } else {
                                    arrayList.add(bitmapDrawable);
                                }
                            }
                        }
                    }
                    // Posted even when only one image was found, in which case the list is empty.
                    handler.post(new RemoveTask(setting_Gesture, 24, arrayList));
                    return;
                } catch (IOException e3) {
                    // An I/O failure stops loading silently. Images already posted stay posted and
                    // the list post is skipped.
                    return;
                }
            case 1:
                // apply writes the preference asynchronously before the settings screen opens.
                setting_Gesture.prefs.edit().putBoolean("gestures_enabled", true).apply();
                setting_Gesture.openAccessibilitySettings();
                return;
            case 2:
                int defaultValue = Setting_Gesture.DEFAULT_VALUE;
                // Opens accessibility settings without changing the stored preference.
                setting_Gesture.openAccessibilitySettings();
                return;
            default:
                setting_Gesture.prefs.edit().putBoolean("gestures_enabled", true).apply();
                setting_Gesture.updateViews();
                return;
        }
    }
}
