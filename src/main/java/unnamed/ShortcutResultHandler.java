/*
 * Receives activity results for a FavoritesFragment, with action telling which launch the result
 * belongs to. Actions 0, 1 and any other value share one pattern: on RESULT_OK they clear the
 * shared MyMethods selection if it belongs to this fragment, then hand the returned intent to the
 * host to add a favorite, update an icon or edit a favorite. Action 2 reads a menu result whose
 * own action extra chooses an edit of the host's items or widget element. Most of those edits are
 * persisted by starting SaveLoad_Service with an actionBD code and then call host.release.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.applications_menu;
import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;

import java.util.ArrayList;

public final class ShortcutResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * Chooses the branch in onActivityResult: 0 adds, 1 updates an icon, 2 handles the item menu,
     * and anything else edits.
     */
    public final int action;
    public final FavoritesFragment host;

    public ShortcutResultHandler(FavoritesFragment favoritesFragment, int i0) {
        action = i0;
        host = favoritesFragment;
    }

    @Override
    public final void onActivityResult(final ActivityResult result) {
        switch (action) {
            case 0:
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    // The static selection is cleared only when its lastIndex equals this
                    // fragment's elementId, so a selection pending for another fragment survives.
                    if (MyMethods.lastIndex == host.elementId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.intent = null;
                    }
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        host.addFavoriteFromIntent(intent);
                    }
                }
                break;
            case 1:
                ActivityResult activityResult1 = (ActivityResult) result;
                if (activityResult1.getResultCode() == Activity.RESULT_OK) {
                    if (MyMethods.lastIndex == host.elementId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.intent = null;
                    }
                    Intent data2 = activityResult1.getData();
                    if (data2 != null) {
                        host.updateIconFromIntent(data2);
                    }
                }
                break;
            case 2:
                ActivityResult activityResult2 = (ActivityResult) result;
                // pos indexes this list and defaults to 0 when the extra is missing, so a result
                // without it acts on the first item.
                ArrayList arrayList = host.items;
                if (activityResult2.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult2.getData();

                    if (data != null) {
                        String name = data.getStringExtra("name");
                        final String pkgName = data.getStringExtra("app");
                        int id = data.getIntExtra("id", -1);
                        int pos = data.getIntExtra("pos", 0);
                        // The branches below are separate ifs on distinct values, so at most one
                        // runs before the shared cycle_scroll block at the end.
                        int modeIndex = data.getIntExtra("action", 0);
                        if (modeIndex == 0) {
                            ((AppInfo) arrayList.get(pos)).label = name;
                            // The label was already changed in memory above, so a null name clears
                            // it locally even though nothing is persisted.
                            if (name != null && id != -1) {
                                FavoriteElement favEl = new FavoriteElement();
                                favEl.id = id;
                                favEl.appName = name;
                                favEl.position = pos;
                                Intent msg = new Intent(host.getContext(), SaveLoad_Service.class);
                                // Persists the rename through code 16 with id, name and position;
                                // an id of -1, the missing-extra default, skips this.
                                msg.putExtra("actionBD", 16);
                                msg.putExtra("Favorite_element", favEl);
                                host.hostActivity.startService(msg);
                                host.release();
                            }
                        }
                        if (modeIndex == 1) {
                            FavoriteElement favoriteElement = new FavoriteElement();
                            favoriteElement.id = id;
                            Intent msg = new Intent(host.getContext(), SaveLoad_Service.class);
                            // Deletion sends only the id with code 17, then removes the item
                            // locally; later items shift down one position before saveFavorites
                            // runs.
                            msg.putExtra("actionBD", 17);
                            msg.putExtra("Favorite_element", favoriteElement);
                            host.hostActivity.startService(msg);
                            arrayList.remove(pos);
                            host.release();
                            host.saveFavorites();
                        }
                        if (modeIndex == 2) {
                            Intent activity = new Intent(host.hostActivity, applications_menu.class);
                            activity.putExtra("pos", pos);
                            activity.putExtra("add_menu", 2);
                            activity.putExtra("fragment", host.elementId);
                            // Sets the shared modeIndex to 1 and passes pos and this fragment's
                            // elementId to the picker before launching it with no options.
                            MyMethods.modeIndex = 1;
                            Log.i("result_idrgdhdhb", "action == 2 " + host.elementId);
                            host.fourthResultLauncher.launch(activity, null);
                        }
                        if (modeIndex == 3) {
                            Uri packageURI = Uri.fromParts("package", pkgName, null);
                            // Opens the system uninstall screen for the package named in the app
                            // extra.
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                            host.startActivity(uninstallIntent);
                        }
                        if (modeIndex == 13) {
                            WidgetElement element = host.getElement();
                            int number_element2 = data.getIntExtra("number_element", -1);
                            // The new count is applied only for an existing element and a value
                            // other than -1, 0 or the current int1; with int1 at 3, a result of 4
                            // is saved while 3 does nothing.
                            if (!(element == null || number_element2 == -1 || number_element2 == 0 || number_element2 == element.int1)) {
                                element.int1 = number_element2;
                                host.release();
                                Intent msg3 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                msg3.putExtra("actionBD", 2);
                                msg3.putExtra("SaveLoadModuleElement", element);
                                host.hostActivity.startService(msg3);
                            }
                        }
                        if (modeIndex == 5) {
                            WidgetElement element = host.getElement();
                            if (element != null) {
                                // The element's string1 takes the chosen package, the element is
                                // saved with code 2 and then passed to loadFavorites.
                                element.string1 = pkgName;
                                Intent msg4 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                msg4.putExtra("actionBD", 2);
                                msg4.putExtra("SaveLoadModuleElement", element);
                                host.hostActivity.startService(msg4);
                                host.loadFavorites(element);
                                host.release();
                            }
                        }
                        if (modeIndex == 6) {
                            Intent fav = new Intent(host.hostActivity, Choes_icon_for_iconPack.class);
                            final AppInfo inf = (AppInfo) arrayList.get(pos);
                            // The app extra is ComponentName.toString of the item's package and
                            // class, with pos and the fragment id alongside; modeIndex becomes 2
                            // before launching.
                            fav.putExtra("app", new ComponentName(inf.packageName, inf.className).toString());
                            fav.putExtra("pos", pos);
                            fav.putExtra("fragment", host.elementId);
                            MyMethods.modeIndex = 2;
                            host.secondResultLauncher.launch(fav, null);
                        }
                        if (modeIndex == 4) {
                            // Locks weights and releases without saving anything.
                            host.weightsLocked = true;
                            host.release();
                        }
                        if (modeIndex == 7) {
                            // The flag is stored as the text true or false in string2 and saved
                            // only when it differs from needsSave.
                            boolean enable = data.getBooleanExtra("cycle_scroll", false);
                            if (host.needsSave != enable) {
                                host.needsSave = enable;
                                WidgetElement element = host.getElement();
                                if (element != null) {
                                    if (enable) {
                                        element.string2 = "true";
                                    } else {
                                        element.string2 = "false";
                                    }
                                    Intent msg4 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                    msg4.putExtra("actionBD", 2);
                                    msg4.putExtra("SaveLoadModuleElement", element);
                                    host.hostActivity.startService(msg4);
                                    host.release();
                                }
                            }
                        }
                        // Runs for every menu result after the branches above. For action 7
                        // needsSave already equals the extra, so nothing happens; for other
                        // actions a missing extra reads as false, so with needsSave true, for
                        // example after a rename, it becomes false and false is saved.
                        boolean enable = data.getBooleanExtra("cycle_scroll", false);
                        if (host.needsSave != enable) {
                            host.needsSave = enable;
                            WidgetElement element = host.getElement();
                            if (element != null) {
                                if (enable) {
                                    element.string2 = "true";
                                } else {
                                    element.string2 = "false";
                                }
                                Intent msg4 = new Intent(host.hostActivity, SaveLoad_Service.class);
                                msg4.putExtra("actionBD", 2);
                                msg4.putExtra("SaveLoadModuleElement", element);
                                host.hostActivity.startService(msg4);
                                host.release();
                            }
                        }
                    }
                }
                break;
            default:
                ActivityResult activityResult3 = (ActivityResult) result;
                if (activityResult3.getResultCode() == Activity.RESULT_OK) {

                    if (MyMethods.lastIndex == host.elementId) {
                        MyMethods.modeIndex = 0;
                        MyMethods.lastIndex = -1;
                        MyMethods.intent = null;
                    }
                    Intent data8 = activityResult3.getData();
                    if (data8 != null) {
                        // Every other action passes the returned intent to editFavoriteFromIntent after
                        // the same shared-state reset.
                        host.editFavoriteFromIntent(data8);
                    }
                }
                break;
        }
    }
}
