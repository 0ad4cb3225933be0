/*
 * Dialog that lists installed icon packs and stores the one the user picks. onCreate loads the
 * saved pack name so that onCreateView can mark the matching row as enabled. onCreateView builds
 * the list from four launcher theme intents, putting a default entry first. When OK is pressed
 * with a selection, the chosen package is saved under "iconPack_app" in the "iconPack"
 * preferences. Load_App_Service is then restarted with run=Reset. selectedIndex stays -1 until
 * something sets it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.Load_App_Service;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.List;

public class IconPackDialog extends BaseDialogFragment implements View.OnClickListener
{

    /**
     * Holds the default entry at index 0 followed by one entry per distinct icon-pack package;
     * selectedIndex indexes into this list.
     */
    public final ArrayList packItems = new ArrayList<>();

    public MultiTypeAdapter adapter;

    /**
     * Package name of the saved pack; null means the default icons are in use.
     */
    public String currentIconPack;

    /**
     * -1 means nothing chosen, in which case OK only dismisses the dialog.
     */
    public int selectedIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( getHostActivity() != null )
        {
            // Mode 0 is MODE_PRIVATE; a missing key leaves currentIconPack null.
            String iconPack_app = getHostActivity().getSharedPreferences("iconPack",0).getString("iconPack_app", null);
            if( iconPack_app != null )
            {
                currentIconPack = iconPack_app;
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.dialog_choes_iconpack_layout, container, false);
        final Context context = getContext();
        if (context != null)
        {
            final PackageManager pm = context.getPackageManager();

            // Icon packs announce themselves through launcher-specific theme intents
            final Context queryContext = getContext();
            // The same package can answer several intents and so appear more than once here; the
            // loop below removes repeats.
            final ArrayList packs = new ArrayList<>();
            final PackageManager queryPm = queryContext.getPackageManager();
            final List<ResolveInfo> adwThemes = queryPm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
            final List<ResolveInfo> goThemes = queryPm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA);
            final List<ResolveInfo> novaThemes = queryPm.queryIntentActivities(new Intent("com.novalauncher.THEME"), PackageManager.GET_META_DATA);
            final List<ResolveInfo> smartIcons = queryPm.queryIntentActivities(new Intent("ginlemon.smartlauncher.BUBBLEICONS"), PackageManager.GET_META_DATA);
            packs.addAll(adwThemes);
            packs.addAll(goThemes);
            packs.addAll(novaThemes);
            packs.addAll(smartIcons);

            // With no packs found, the default entry is never added and no adapter is set; only
            // the empty-state layout becomes visible.
            if (!packs.isEmpty())
            {
                final AppIconInfo defaultIP = new AppIconInfo();
                defaultIP.icon = null;
                defaultIP.label = getResources().getString(R.string.for_default);
                defaultIP.packageName = null;
                // The default row is shown as active only when no pack has been saved.
                if (currentIconPack == null)
                {
                    defaultIP.enabled = true;
                }

                packItems.add(defaultIP);
                for (int i = 0; i < packs.size(); ++i)
                {
                    final String packageName = ((ResolveInfo) packs.get(i)).activityInfo.packageName;
                    boolean flag = false;
                    // Scans the entries added so far for the same package. For example, a pack
                    // answering both the ADW and Nova intents yields one row. The default entry
                    // has a null package, so the null check skips it.
                    for (int i1 = 0; i1 < packItems.size(); ++i1)
                    {
                        if (((AppIconInfo) packItems.get(i1)).packageName == null || !((AppIconInfo) packItems.get(i1)).packageName.equals(packageName))
                        {
                            continue;
                        }
                        flag = true;
                        break;
                    }

                    if (!flag)
                    {
                        boolean enabled = false;
                        final AppIconInfo appIconInfo = new AppIconInfo();
                        appIconInfo.packageName = ((ResolveInfo) packs.get(i)).activityInfo.packageName;
                        // When currentIconPack is null, equals returns false, so no pack row is
                        // enabled.
                        if (((ResolveInfo) packs.get(i)).activityInfo.packageName.equals(currentIconPack))
                        {
                            enabled = true;
                        }
                        appIconInfo.enabled = enabled;
                        try
                        {
                            // If the package is gone by now, NameNotFoundException leaves the
                            // label and/or icon null, but the entry is still added.
                            appIconInfo.label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(((ResolveInfo) packs.get(i)).activityInfo.packageName, 0)));
                            appIconInfo.icon = pm.getApplicationIcon(((ResolveInfo) packs.get(i)).activityInfo.packageName);
                        }
                        catch (PackageManager.NameNotFoundException ex)
                        {
                        }
                        packItems.add(appIconInfo);
                    }
                }

                final RecyclerView choespack_recycler = (RecyclerView) view.findViewById(R.id.choespack_recycler);
                final LinearLayoutManager layout = new LinearLayoutManager(view.getContext());
                // Orientation 1 is LinearLayoutManager.VERTICAL.
                layout.setOrientation(1);
                choespack_recycler.setLayoutManager(layout);
                this.adapter = new MultiTypeAdapter(1, this);
                choespack_recycler.setAdapter(this.adapter);
            }
            else
            {
                ((LinearLayout) view.findViewById(R.id.choes_layout_no_pack)).setVisibility(View.VISIBLE);
            }

            final Button choespack_ok = (Button) view.findViewById(R.id.choespack_ok);
            choespack_ok.setOnClickListener(this);
            final Button choespack_cancel = (Button) view.findViewById(R.id.choespack_cancel);
            choespack_cancel.setOnClickListener(this);
            final Button choes_pack_download = (Button) view.findViewById(R.id.choes_pack_download);
            choes_pack_download.setOnClickListener(this);

            if (getHostActivity() != null)
            {
                // Colors for the background and buttons come from the "widget_pref" preferences,
                // so the dialog matches the widget's style.
                SharedPreferences preferences = getHostActivity().getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                ((RelativeLayout)view.findViewById(R.id.bg_rl)).setBackgroundColor(ButtonStyler.getBackgroundColor(preferences, getHostActivity()));

                ButtonStyler.applyStyle(choespack_ok, preferences, getHostActivity());
                ButtonStyler.applyStyle(choespack_cancel, preferences, getHostActivity());
                ButtonStyler.applyStyle(choes_pack_download, preferences, getHostActivity());
            }
        }
        return view;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (view.getId())
        {
            default:
                return;
            case R.id.choespack_ok:
            {
                // No row was picked, so nothing is saved and the service is not reset.
                if (this.selectedIndex == -1)
                {
                    if (this.dialog != null)
                    {
                        this.dialog.dismiss();
                    }

                    return;
                }

                if (this.getHostActivity() != null)
                {
                    // Choosing index 0, the default entry whose package is null, stores null; on
                    // Android that removes the key, and onCreate then reads no saved pack.
                    this.getHostActivity().getSharedPreferences("iconPack", 0).edit().putString("iconPack_app", ((AppIconInfo) this.packItems.get(this.selectedIndex)).packageName).apply();
                }

                if (this.getContext() != null)
                {
                    // Restarts the service with "Reset" so the new icon choice is applied.
                    this.getContext().startService(new Intent(this.getContext(), Load_App_Service.class).putExtra("run", "Reset"));
                }

                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                    return;
                }
                break;
            }

            case R.id.choespack_cancel:
            {
                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                    return;
                }
                break;
            }

            case R.id.choes_pack_download:
            {
                try
                {
                    // Opens a store search for icon packs; if no app handles the market URI,
                    // startActivity throws and the toast below is shown instead.
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=icon%20pack%20nova&c=apps")));
                }
                catch (Exception ex)
                {
                    Toast.makeText(this.getContext(), this.getString(R.string.mic), Toast.LENGTH_LONG).show();
                }

                if (this.dialog != null)
                {
                    this.dialog.dismiss();
                }
            }
        }
    }
}
