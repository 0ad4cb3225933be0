/*
 * Broadcast handler for a favorites fragment; the kind fixed at construction decides what it does.
 * Kind 0 handles leaving edit mode and changes to the label color. Kind 1 releases the host when a
 * matching SaveLoadModuleElement arrives. Any other kind turns an "add" favorite into an AppInfo
 * that is appended to the host's items. Every branch reads and writes the host's fields directly,
 * so it relies on that fragment's package manager, recycler view and item list being set up.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.SaveLoad_Service;

public final class ActionReceiver extends BroadcastReceiver {
    /**
     * Set once in the constructor and selects which of the three branches onReceive runs.
     */
    public final int kind;

    public final FavoritesFragment host;

    public ActionReceiver(FavoritesFragment fF, int kind) {
        this.kind = kind;
        this.host = fF;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.kind;
        int i2 = 0;
        if (i != 0) {
            if (i != 1) {
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("action");
                    if (stringExtra != null && "add".equals(stringExtra)) {
                        FavoriteElement favoriteElement = (FavoriteElement) intent.getParcelableExtra("Favorite_element");
                        if (favoriteElement != null) {
                            Intent launchIntentForPackage = null;

                            String className = favoriteElement.className;
                            // Without a class name the package's default launch intent is used.
                            // With one, an explicit MAIN/LAUNCHER intent targets that exact
                            // activity.
                            if (className == null) {
                                launchIntentForPackage = host.packageManager.getLaunchIntentForPackage(favoriteElement.appPackage);
                            } else {
                                launchIntentForPackage = MessageBuilder.buildIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                                launchIntentForPackage.setComponent(new ComponentName(favoriteElement.appPackage, className));
                            }

                            // A null or unresolvable launch intent ends handling silently and
                            // leaves this receiver registered.
                            if (launchIntentForPackage != null) {
                                ResolveInfo resolveActivity = host.packageManager.resolveActivity(launchIntentForPackage, 0);
                                if (resolveActivity != null) {
                                    ActivityInfo activityInfo = resolveActivity.activityInfo;
                                    // Package and class come from the resolved activity rather
                                    // than the favorite, so the stored component matches what
                                    // resolveActivity returned.
                                    String str = activityInfo.applicationInfo.packageName;
                                    String str2 = activityInfo.name;
                                    AppInfo appInfo = new AppInfo();
                                    // The favorite's id is carried over to the new entry.
                                    appInfo.id = favoriteElement.id;
                                    appInfo.label = resolveActivity.loadLabel(host.packageManager);
                                    appInfo.setComponent(new ComponentName(str, str2));
                                    appInfo.icon = IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(host.hostActivity, resolveActivity, host.packageManager);
                                    appInfo.packageName = str;
                                    appInfo.className = str2;
                                    host.items.add(appInfo);
                                    host.release();
                                    // Unregisters after the first successful add, so later add
                                    // broadcasts no longer reach this receiver.
                                    host.getBroadcastManager().unregister(this);
                                }
                            }
                        }
                    }
                }
                return;
            }
            if (intent != null) {
                String stringExtra2 = intent.getStringExtra("action");
                WidgetElement widgetElement = (WidgetElement) intent.getParcelableExtra("SaveLoadModuleElement");
                if (stringExtra2 != null && widgetElement != null) {
                    int i3 = host.elementId;
                    // A zero element id never matches, so a host without an id is not released.
                    if (i3 != 0 && i3 == SaveLoad_Service.loadCounter) {
                        host.release();
                    }
                }
            }
        } else if (intent != null) {
            String stringExtra3 = intent.getStringExtra("action");
            String stringExtra4 = intent.getStringExtra("tip");
            if (stringExtra3 != null && stringExtra3.equals("exit_edit_mode")) {
                // Leaving edit mode is checked first and wins over any tip extra in the same
                // intent.
                host.getBroadcastManager().unregister(host.colorReceiver);
            } else if (stringExtra4 != null && stringExtra4.equals("color_name")) {
                // Only a resumed fragment repaints its rows; otherwise the color is only stored in
                // colorIndex.
                if (host.isResumed) {
                    if (host.recyclerView.getAdapter() != null) {
                        host.colorIndex = intent.getIntExtra("color", 0);
                        // The loop runs up to the adapter's item count, but getChildAt returns
                        // null past the attached children. Those indexes are skipped, and only
                        // views holding a child tagged "name" are recolored.
                        while (i2 < host.recyclerView.getAdapter().getItemCount()) {
                            View childAt = host.recyclerView.getChildAt(i2);
                            if (childAt != null) {
                                TextView textView = (AppCompatTextView) childAt.findViewWithTag("name");
                                if (textView != null) {
                                    textView.setTextColor(host.colorIndex);
                                }
                            }
                            i2++;
                        }
                    }
                } else {
                    host.colorIndex = intent.getIntExtra("color", 0);
                }
            } else if (stringExtra4 != null) {
                stringExtra4.equals("color_widget");
            }
        }
    }
}
