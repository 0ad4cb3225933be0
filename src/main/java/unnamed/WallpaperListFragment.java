/*
 * Fragment that lists installed wallpaper services in a horizontal RecyclerView. onAttach keeps
 * the host as a Speed_Activity. onCreate uses that activity to ask the package manager for
 * services handling the wallpaper service action, logs them and stores them in wallpapers.
 * onCreateView inflates the layout and attaches an ItemAdapter. onCreate depends on onAttach
 * having stored the activity first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.List;

public class WallpaperListFragment extends BaseFragment {
    public List wallpapers;

    public Speed_Activity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The local copy is set only after a successful cast, so any other context reaches the
        // error report.
        Speed_Activity activity = null;
        if (context instanceof Speed_Activity) {
            this.activity = (Speed_Activity) context;
            activity = (Speed_Activity) context;
        }
        
        // A host that is not a Speed_Activity is passed to ErrorReporter3.report with a message,
        // and activity stays null.
        if (activity == null) {
            ErrorReporter3.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If onAttach received another context type, activity is null here and getPackageManager
        // throws NullPointerException.
        Context context = activity;
        
        PackageManager pm = context.getPackageManager();
        
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");

        // GET_META_DATA asks for each service's meta-data to be included in its ResolveInfo.
        List services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        
        // Each match is logged under the TEST tag with a leading space.
        for (int i = 0; i < services.size(); i++) {
            ResolveInfo temp = (ResolveInfo) services.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            sb.append(temp.toString());
            Log.i("TEST", sb.toString());
        }
        
        this.wallpapers = services;

        StringBuilder wallpapersListAndroid = new StringBuilder();
        wallpapersListAndroid.append("wallpapers_list ");
        // Logs the count, e.g. "wallpapers_list 3" for three services.
        wallpapersListAndroid.append(wallpapers.size());
        Log.i("live_walpaper_android", wallpapersListAndroid.toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayoutManager manager;
        RecyclerView recyclerView;
        int resourceId;

        View fragment = inflater.inflate(R.layout.edit_live_walpaper_android, container, false);
        resourceId = R.id.Recycler_live_walpaper;

        recyclerView = fragment.findViewById(resourceId);
        // The manager is built vertical with orientation 1, then switched to horizontal with 0
        // before use, so the list scrolls sideways.
        int orientation = 1;
        manager = new LinearLayoutManager(getHostContext(), orientation, false);
        int orientationHorizontal = 0;
        manager.setOrientation(orientationHorizontal);
        RecyclerView.LayoutManager layoutManager = manager;
        recyclerView.setLayoutManager(layoutManager);

        int block = 2;

        // The adapter receives this fragment, whose wallpapers list was filled in onCreate.
        ItemAdapter adapter = new ItemAdapter(this, block, this);
        recyclerView.setAdapter(adapter);

        return fragment;
    }
}
