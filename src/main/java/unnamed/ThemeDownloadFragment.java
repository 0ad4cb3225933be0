/*
 * Shows a two-column grid of themes that can be downloaded. onAttach must run first, because it
 * stores the host activity that onCreateView uses both for the adapter and for the installed-theme
 * check. onCreateView clears the shared themes list, fills it from three parallel static arrays,
 * skips packages the host already has, and then asks Firestore for the "Theme" collection, whose
 * result is handled by ThemeListCallback. The onDestroy, onDestroyView and onStop overrides only
 * set called.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class ThemeDownloadFragment extends BaseFragment {
    /**
     * Names, packages and image URLs are parallel arrays, so index i in each describes the same
     * theme. All three must keep 16 entries, because onCreateView loops over exactly 16.
     */
    public static final String[] themeNames = new String[]{"N5_Theme", "CL theme 3D Glass", "CL Theme Circle", "N6_Theme", "CL theme Classic", "N3_Theme", "N2_Theme", "N7_Theme", "N4_Theme", "CL Theme S2", "Theme Flexure", "Theme S1", "Theme 3D Style", "CL Theme Big Icon", "Theme Leather", "Theme Gray"};
    /**
     * These package names are what containsTheme is asked about when deciding which themes to
     * list.
     */
    public static final String[] themePackages = new String[]{"com.carlauncher.theme.N5.one", "com.carlauncher.theme.dd_glass", "com.carlauncher.theme.style_circle", "com.carlauncher.theme.N6.one", "com.carlauncher.theme.style_classic", "com.carlauncher.theme.N3.one", "com.carlauncher.theme.N2.one", "com.carlauncher.theme.N7.one", "com.carlauncher.theme.N4.one", "com.carlauncher.theme.style_s2", "com.carlauncher.theme.style_flexure", "com.carlauncher.theme.style_s1", "com.carlauncher.theme.volume_style", "com.carlauncher.theme.bigicon", "com.carlauncher.theme.leather.three", "com.carlauncher.theme.grey"};
    public static final String[] themeImageUrls = new String[]{"https://play-lh.googleusercontent.com/3RL-iLvncXhIDdbf_zUBU4lzVeg6niwJ96rWkBPZvDLvHhlyDnjuJnmOTGOzqqc3ObM=w512-h530-rw", "https://play-lh.googleusercontent.com/61v8TjtIrCXcQbl1Zniowkdcqzll8MIy6W3hsmaQww-JZoFf3FPxsE3oU4iFlgRYZoM=w512-h530-rw", "https://play-lh.googleusercontent.com/7cO8dEKJJw33VMwGdq5d8aT5OQNls6dHL6029bHo6YkeyDtMT-Sedf76E0_q9WbYubI-=w512-h530-rw", "https://play-lh.googleusercontent.com/9dlr9RSEy8k7vE3F3g6CnfF1GwoS88TrKTFQBadDd6QOgtNbFPZ6rMMvj4PkYUx7yByV=w512-h530-rw", "https://play-lh.googleusercontent.com/OnrE5HqdCStoEbe9PK0qeB1W5QcIm-MID3C2Hf3gPNZtbClmgmjJ5oaPKFlq17d-4Rg=w512-h530-rw", "https://play-lh.googleusercontent.com/M4E2oWGd47WG2LBYBBZqKHbCK_ZpsjV9D4sRn_71QVM2WKyxf2vE6JucK2oD1abhixDc=w512-h530-rw", "https://play-lh.googleusercontent.com/MvyH0Q6f7vIl_aqB7jddcX_73N3vDkBWNsv8JMxB88aKfXinE3DckIDBtAd_CrATFUs=w512-h530-rw", "https://play-lh.googleusercontent.com/DWDnrh7AR0-n1fRoarHDLbQYfu-LPY9ipXuq0HqysSaNMYG_XVo25BE3tLw8LECeIkc=w512-h530-rw", "https://play-lh.googleusercontent.com/a_ASF6dC7-lgfoU4TXh89cwL05w7PC_QIqKZU5C-9qZaq7YrL-87ShlGPkf0QQT4ZKw=w512-h530-rw", "https://play-lh.googleusercontent.com/FkU2vrGTeYBMmDtSZdDW1X1hk1hFdJDsESnrTozqRsTCFjmpBqj_h_zPy_fQVPFdYWc=w512-h530-rw", "https://play-lh.googleusercontent.com/K2oY6sTrJFC5sP8IEwFR-sKj2gYFLc1lGc1TL4lKnAcJSDB_EKlc81jF_u3-CDFrFLk=w512-h530-rw", "https://play-lh.googleusercontent.com/OrJbGAeNSfdGpaW_r__FnVmj6usLIEaZ84BwTibHB5OyFX9fjHt0b450tiIL3PY2u_mq=w512-h530-rw", "https://play-lh.googleusercontent.com/J_2btGrvMnh1njjAUiM23lIaoO8bIaT74DoMxuPJAkaJ287iRWPzbTtYlbildBybSQ=w512-h530-rw", "https://play-lh.googleusercontent.com/LgxyYaFTVV_26jBry5iX9bI_uBePFD4gdQUDF37_eYni5R-gzq0Hm-OYcMd1e-o_fIgo=w512-h530-rw", "https://play-lh.googleusercontent.com/3xTu8QN7zw6_Gup983Cq-LF0vXkvFO7K6YS9Hf72XT3P86P7g8W1rVZYv7XG3Fd-Y2U=w512-h530-rw", "https://play-lh.googleusercontent.com/zRW9XDOrsGGDgDXWllVqHm6BCYhz6slbnuwhWtWrVX7CxNnARCljWaZPuCxLz-xAyg=w512-h530-rw"};
    /**
     * A new adapter is created on every onCreateView, over the same themes list.
     */
    public ThemeAdapter themeAdapter;
    /**
     * This holds the same activity as downloadActivity. This one is used for the installed check,
     * and downloadActivity is passed to the adapter.
     */
    public MainActivity_Theme_Download themeHostActivity;

    @Override
    public final void onDestroy() {
        // Only sets called; no other teardown runs here.
        called = true;
    }

    /**
     * The fragment owns this one list instance, and the adapter is built over it, so later changes
     * to the list show after a notify.
     */
    public final ArrayList themes = new ArrayList();

    public MainActivity_Theme_Download downloadActivity;

    @Override
    public final void onAttach(Context context) {
        // The host must be MainActivity_Theme_Download; any other context throws
        // ClassCastException, and themeHostActivity stays unset.
        super.onAttach(context);
        if (context instanceof MainActivity_Theme_Download) {
            downloadActivity = (MainActivity_Theme_Download) context;
        }
        if (context instanceof MainActivity_Theme_Download) {
            themeHostActivity = (MainActivity_Theme_Download) context;
        } else {
            throw new ClassCastException(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_google, container, false);
        // GridLayoutManager extends LinearLayoutManager, so it can be held in that type; a span
        // count of 2 gives two columns.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewThemeGoogle);
        // Tells RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        ArrayList arrayList = this.themes;
        // the pager re-attaches this tab after a theme install: the list is built afresh
        arrayList.clear();
        // The adapter is attached while the list is still empty, so the notifyDataSetChanged after
        // the loop is what makes the added themes appear.
        themeAdapter = new ThemeAdapter(arrayList, this.downloadActivity, this);
        recyclerView.setAdapter(this.themeAdapter);
        // For example, if 5 of the 16 packages are already installed, the grid shows the other 11
        // in array order.
        for (int i = 0; i < 16; i++) {
            // In each holder, first holds the name, second the package and third the image URL;
            // second is cast to String for the installed check.
            TripleHolder third = new TripleHolder();
            third.third = themeImageUrls[i];
            third.second = themePackages[i];
            third.first = themeNames[i];

            // Only themes that are not already installed are listed
            if (!this.themeHostActivity.containsTheme((String) third.second)) {
                arrayList.add(third);
            }
        }
        // A single notify after the loop refreshes the grid once instead of once per added theme.
        themeAdapter.notifyDataSetChanged();
        // Runs after the built-in list is filled; the "Theme" results come back later through
        // ThemeListCallback, which holds this fragment.
        FirebaseFirestore.getInstance().collection("Theme").get().addOnCompleteListener(new ThemeListCallback(this));
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Only sets called; the view is not otherwise released here.
        called = true;
    }

    @Override
    public final void onStop() {
        called = true;
    }

    @Override
    public final void onViewCreated() {
    }
}
