/*
 * Collects backup folders for the current theme and screen orientation and shows them in a
 * vertical list. onAttach must run first, because onCreate reads the app-specific external files
 * directory through the attached Speed_Activity. onCreate scans the same relative path under
 * shared external storage and then under that app directory, adding one path per entry found.
 * onCreateView then hands the fragment to a MultiTypeAdapter that draws the list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.util.ArrayList;

public class BackupListFragment extends BaseDialogFragment {
    /**
     * Holds directory paths that end in a slash, with shared-storage entries before app-directory
     * entries; it is rebuilt from scratch on each onCreate.
     */
    public ArrayList backupPaths;
    public Speed_Activity speedActivity;
    public Speed_Activity listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof Speed_Activity)) {
            speedActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            listener = (Speed_Activity) context;
        } else {
            // Any other kind of context is reported through ErrorReporter3, and both activity
            // fields stay null.
            ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MyMethods.mode 1 selects the vertical backups; every other value selects the horizontal
        // ones.
        String const_dir = MyMethods.mode == 1 ? "vertical" : "horizontal";

        String themeId;
        String storage0 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Car_Launcher_backup/";
        switch (MyMethods.themeName) {
            case "theme3":
                themeId = "theme3";
                break;
            case "theme2":
                themeId = "theme2";
                break;
            case "theme1":
                themeId = "theme1";
                break;
            default:
                // Themes other than the three built-in ones are filed under the app package with
                // dots turned into underscores, so a.b.c becomes a_b_c.
                themeId = MyMethods.appPackage.replace(".", "_");
                break;
        }
        String scanPath = storage0 + themeId + "/" + const_dir + "/";
        backupPaths = new ArrayList();

        // listFiles gives null when the folder is missing or unreadable, and then this root adds
        // nothing. Every child, file or folder, is listed without filtering.
        File[] files = new File(scanPath).listFiles();
        if (files != null) {
            try {
                for (File file : files) {
                    backupPaths.add(scanPath + file.getName() + "/");
                }
            } catch (Exception e) {
                Toast.makeText(speedActivity, "No record", Toast.LENGTH_LONG).show();
            }
        }

        // The second root repeats the theme choice and folder layout of the first, so both
        // locations feed one list.
        String storage1 = speedActivity.getExternalFilesDir(null).getAbsolutePath() + "/Car_Launcher_backup/";
        switch (MyMethods.themeName) {
            case "theme3":
                themeId = "theme3";
                break;
            case "theme2":
                themeId = "theme2";
                break;
            case "theme1":
                themeId = "theme1";
                break;
            default:
                themeId = MyMethods.appPackage.replace(".", "_");
                break;
        }
        String scanPath2 = storage1 + themeId + "/" + const_dir + "/";

        File[] files2 = new File(scanPath2).listFiles();
        if (files2 != null) {
            try {
                for (File file2 : files2) {
                    backupPaths.add(scanPath2 + file2.getName() + "/");
                }
            } catch (Exception e) {
                Toast.makeText(speedActivity, "No record", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.load_theme_bd_dialog, container, false);

        RecyclerView modulesList = view.findViewById(R.id.choes_bd_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(speedActivity);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        modulesList.setLayoutManager(layoutManager);
        modulesList.setAdapter(new MultiTypeAdapter(3, this));

        return view;
    }

    @Override
    public final void onDestroy() {
        // Each lifecycle override here only sets the inherited called flag and does not call the
        // superclass method.
        called = true;
    }

    @Override
    public final void onPause() {
        called = true;
    }

    @Override
    public final void onResume() {
        called = true;
    }

    @Override
    public final void onStop() {
        called = true;
    }

}
