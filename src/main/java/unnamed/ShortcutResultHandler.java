package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;

import java.util.ArrayList;

/**
 * Handles activity results for the favorites fragment. The action value chooses which result this
 * instance serves.
 */
public final class ShortcutResultHandler implements ActivityResultCallback {
    public final int action;
    public final FavoritesFragment host;

    public ShortcutResultHandler(FavoritesFragment favoritesFragment, int i0) {
        action = i0;
        host = favoritesFragment;
    }

    @Override
    public final void onActivityResult(final Object result) {
        switch (action) {
            case 0:
                ActivityResult activityResult = (ActivityResult) result;
                // Anything but RESULT_OK is ignored.
                if (activityResult.mResultCode == Activity.RESULT_OK) {
                    // The shared pending state is cleared only when it belongs to this fragment,
                    // so another fragment's state is kept.
                    if (MyMethods.lastIndex == host.elementId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.broadcastIntent = null;
                    }
                    Intent intent = activityResult.mData;
                    if (intent != null) {
                        host.addFavoriteFromIntent(intent);
                    }
                }
                break;
            case 1:
                ActivityResult activityResult1 = (ActivityResult) result;
                if (activityResult1.mResultCode == Activity.RESULT_OK) {
                    if (MyMethods.lastIndex == host.elementId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.broadcastIntent = null;
                    }
                    Intent data2 = activityResult1.mData;
                    if (data2 != null) {
                        host.updateIconFromIntent(data2);
                    }
                }
                break;
            case 2:
                ActivityResult activityResult2 = (ActivityResult) result;
                ArrayList arrayList = host.items;
                if (activityResult2.mResultCode == Activity.RESULT_OK) {
                    Intent data = activityResult2.mData;

                    if (data != null) {
                        String name = data.getStringExtra("name");
                        final String pkgName = data.getStringExtra("app");
                        int id = data.getIntExtra("id", -1);
                        // pos is used as a list index without a range check. A missing extra means
                        // item 0.
                        int pos = data.getIntExtra("pos", 0);
                        // Each mode has its own if on the same value, so at most one mode branch
                        // runs.
                        int modeIndex = data.getIntExtra("action", 0);
                        if (modeIndex == 0) {
                            ((AppInfo) arrayList.get(pos)).label = name;
                            if (name != null && id != -1) {
                                FavoriteElement favEl = new FavoriteElement();
                                favEl.id = id;
                                favEl.name = name;
                                favEl.position = pos;
                                Intent msg = new Intent(host.q(), SaveLoad_Service.class);
                                // The service gets 16 with the renamed element, 17 with only the
                                // removed element's id, and 2 with the whole widget element.
                                msg.putExtra("actionBD", 16);
                                msg.putExtra("Favorite_element", favEl);
                                host.hostActivity.startService(msg);
                                host.c();
                            }
                        }
                        if (modeIndex == 1) {
                            FavoriteElement favoriteElement = new FavoriteElement();
                            favoriteElement.id = id;
                            Intent msg = new Intent(host.q(), SaveLoad_Service.class);
                            msg.putExtra("actionBD", 17);
                            msg.putExtra("Favorite_element", favoriteElement);
                            host.hostActivity.startService(msg);
                            // The delete request is sent before the item leaves the local list,
                            // and the list is saved afterwards.
                            arrayList.remove(pos);
                            host.c();
                            host.saveFavorites();
                        }
                        if (modeIndex == 2) {
                            Intent activity = new Intent(host.hostActivity, applications_menu.class);
                            activity.putExtra("pos", pos);
                            activity.putExtra("add_menu", 2);
                            activity.putExtra("fragment", host.elementId);
                            // Mode 1 is set here and mode 6 sets 2. The handlers above reset it to
                            // 0 on an OK result for this fragment.
                            MyMethods.modeIndex = 1;
                            Log.i("result_idrgdhdhb", "action == 2 " + host.J);
                            host.fourthResultLauncher.launch(activity, null);
                        }
                        if (modeIndex == 3) {
                            Uri packageURI = Uri.fromParts("package", pkgName, null);
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                            host.f0(uninstallIntent);
                        }
                        if (modeIndex == 13) {
                            WidgetElement element = host.getElement();
                            int number_element2 = data.getIntExtra("number_element", -1);
                            // The count is applied only when it is present, nonzero and different
                            // from the current one. -1 means the extra was missing.
                            if (!(element == null || number_element2 == -1 || number_element2 == 0 || number_element2 == element.numberElement)) {
                                element.numberElement = number_element2;
                                host.c();
                                Intent msg3 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                msg3.putExtra("actionBD", 2);
                                msg3.putExtra("SaveLoadModuleElement", element);
                                host.hostActivity.startService(msg3);
                            }
                        }
                        if (modeIndex == 5) {
                            WidgetElement element = host.getElement();
                            if (element != null) {
                                // The package from "app" is stored as it is, even when that extra
                                // is missing.
                                element.appPackage = pkgName;
                                Intent msg4 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                msg4.putExtra("actionBD", 2);
                                msg4.putExtra("SaveLoadModuleElement", element);
                                host.hostActivity.startService(msg4);
                                host.loadFavorites(element);
                                host.c();
                            }
                        }
                        if (modeIndex == 6) {
                            Intent fav = new Intent(host.hostActivity, Choes_icon_for_iconPack.class);
                            final AppInfo inf = (AppInfo) arrayList.get(pos);
                            // The component is passed as ComponentName.toString text, not as a
                            // ComponentName.
                            fav.putExtra("app", new ComponentName(inf.packageName, inf.className).toString());
                            fav.putExtra("pos", pos);
                            fav.putExtra("fragment", host.elementId);
                            MyMethods.modeIndex = 2;
                            host.secondResultLauncher.launch(fav, null);
                        }
                        if (modeIndex == 4) {
                            host.refreshRequested = true;
                            host.c();
                        }
                        if (modeIndex == 7) {
                            boolean enable = data.getBooleanExtra("cycle_scroll", false);
                            if (host.needsSave != enable) {
                                host.needsSave = enable;
                                WidgetElement element = host.getElement();
                                if (element != null) {
                                    if (enable) {
                                        // Stored as the text "true" or "false", not as a boolean.
                                        element.cycleScroll = "true";
                                    } else {
                                        element.cycleScroll = "false";
                                    }
                                    Intent msg4 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                    msg4.putExtra("actionBD", 2);
                                    msg4.putExtra("SaveLoadModuleElement", element);
                                    host.hostActivity.startService(msg4);
                                    host.c();
                                }
                            }
                        }
                        // Runs for every mode. A result without "cycle_scroll" reads as false, so
                        // it turns cycling off whenever needsSave is true. After mode 7 the values
                        // already match, so nothing happens.
                        boolean enable = data.getBooleanExtra("cycle_scroll", false);
                        if (host.needsSave != enable) {
                            host.needsSave = enable;
                            WidgetElement element = host.getElement();
                            if (element != null) {
                                if (enable) {
                                    element.cycleScroll = "true";
                                } else {
                                    element.cycleScroll = "false";
                                }
                                Intent msg4 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                msg4.putExtra("actionBD", 2);
                                msg4.putExtra("SaveLoadModuleElement", element);
                                host.hostActivity.startService(msg4);
                                host.c();
                            }
                        }
                    }
                }
                break;
            default:
                ActivityResult activityResult3 = (ActivityResult) result;
                if (activityResult3.mResultCode == Activity.RESULT_OK) {

                    if (MyMethods.lastIndex == host.elementId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.broadcastIntent = null;
                    }
                    Intent data8 = activityResult3.mData;
                    if (data8 != null) {
                        // Every other action passes the returned intent to applyResultIntent after
                        // the same shared-state reset.
                        host.applyResultIntent(data8);
                    }
                }
                break;
        }
    }
}
