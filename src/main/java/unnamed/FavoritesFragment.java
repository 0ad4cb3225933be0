/*
 * Shows one widget element's favorite apps as a scrolling list inside Speed_Activity. When the
 * view is created, the element gets a folder if it has none, reusing an unclaimed folder or making
 * a new name. The folder's saved favorites become placeholder rows. Each row's app is then
 * resolved on one worker thread and passed back to the main thread with its position. release()
 * rebuilds the layout manager and adapter from the element's saved weights and type whenever rows
 * change. Changes are stored by starting SaveLoad_Service with an "actionBD" code, and queued
 * edits arrive through shared fields on MyMethods.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.favorite.custom_LayoutManager;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavoritesFragment extends BaseFragment implements Monitor {
    /**
     * Color slot read in onCreate from the "widget_pref" preferences under "color_name". It is 0
     * when nothing is stored.
     */
    public int colorIndex;
    public BroadcastRegistrar broadcastManager;
    /**
     * Identifies the element held by the activity. 0 means none, and getElement then falls back to
     * the fragment arguments.
     */
    public int elementId = 0;
    public FavoritesRecyclerView recyclerView;
    /**
     * AppInfo rows shown by the adapter. A row's list index is its favorite's position, which
     * loadFavorites keeps contiguous from 0. Retries and edits use that number to find their row.
     */
    public final ArrayList items = new ArrayList<>();
    public custom_LayoutManager layoutManager;
    /** Sets up the list of the current view on its first layout. */
    public ThemeLayoutListener layoutListener;
    public boolean isResumed = false;
    public PackageManager packageManager = null;
    /**
     * Weight lists parsed from the element's string3 by release() and passed to the layout
     * manager.
     */
    public ArrayList firstWeights;
    public ArrayList secondWeights;
    /**
     * While true, release() keeps the layout manager's weights instead of applying the saved ones.
     * isActive() reports this flag.
     */
    public boolean weightsLocked = false;
    /**
     * True when the element's string2 is "true". It is cleared, and string2 is saved as "false",
     * when the element has no folder or its folder has no rows.
     */
    public boolean needsSave = false;
    public Speed_Activity speedActivity;
    /**
     * Both activity fields hold the same Speed_Activity, set in onAttach.
     */
    public Speed_Activity hostActivity;
    public ActivityResultLauncher firstResultLauncher;
    public ActivityResultLauncher secondResultLauncher;
    public ActivityResultLauncher thirdResultLauncher;
    public ActivityResultLauncher fourthResultLauncher;
    /**
     * A single worker thread, so the icon lookups queued by loadFavorites run one at a time in
     * queue order. onDestroyView replaces it.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Main-thread handler for delayed retries and for handing resolved rows back to the list.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        boolean isActivity =
                context instanceof Speed_Activity;
        // The host must be a Speed_Activity. Any other context throws, so later code uses
        // hostActivity and packageManager without checks.
        if (isActivity) {
            hostActivity = (Speed_Activity) context;
        }
        if (isActivity) {
            speedActivity = (Speed_Activity) context;
            packageManager = hostActivity.getPackageManager();
        } else {
            throw new RuntimeException(MessageBuilder.concat(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // elementId stays 0 when there are no arguments or no "id" entry, because Bundle.getInt
        // returns 0 for a missing key.
        if (arguments != null) {
            elementId = arguments.getInt("id");
        }
        broadcastManager = BroadcastRegistrar.getInstance(hostActivity);
        colorIndex = hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
        // All four launchers are registered in onCreate because androidx requires registration
        // before the fragment is started. Each ShortcutResultHandler gets its own index, 0 to 3.
        firstResultLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ShortcutResultHandler(this, 0));
        secondResultLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ShortcutResultHandler(this, 1));
        thirdResultLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ShortcutResultHandler(this, 2));
        fourthResultLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ShortcutResultHandler(this, 3));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Log.d("set_ap555p32324", "onCreateView ");
        WidgetElement curElement = getElement();
        // Without an element there is nothing to show, so no view is returned.
        if (curElement == null) return null;
        String restorePref = curElement.string2;
        if (restorePref != null) {
            needsSave = restorePref.equals("true");
            // A pending restore with no folder assigned yet is cleared and the element is saved
            // with string2 (cycle scroll) "false".
            if (curElement.string1 == null && needsSave) {
                needsSave = false;
                curElement.string2 = "false";
                Intent saveIntent = new Intent(getContext(), SaveLoad_Service.class);
                saveIntent.putExtra("actionBD", 2);
                saveIntent.putExtra("SaveLoadModuleElement", curElement);
                hostActivity.startService(saveIntent);
            }
        }

        Log.d("set_ap555p32324", "Load_List ");
        // Only a WidgetBaseView container loads saved favorites. Any other container gets five
        // empty placeholder rows.
        if (container instanceof WidgetBaseView) {
            if (curElement.string1 == null) {
                // Picks a folder for an element that has none. Each distinct folder named by a
                // saved favorite is a candidate, and the largest N in any "folderN" name is
                // tracked.
                ArrayList<String> folderNames = new ArrayList<>();
                Pattern folderPattern = Pattern.compile("folder(\\d+)");
                // Values of pendingModules are read as favorites, and values of pendingFavorites
                // below as widget elements.
                HashMap allFavorites = SaveLoad_Service.pendingModules;
                int maxFolderNumber = 0;

                if (allFavorites != null && !allFavorites.isEmpty()) {
                    for (Object obj : allFavorites.values()) {
                        FavoriteElement element = (FavoriteElement) obj;
                        String folder = element.folderName;
                        if (folder != null && !folderNames.contains(folder)) {
                            folderNames.add(folder);
                            // Extract folder number
                            Matcher matcher = folderPattern.matcher(folder);
                            // matches() needs the whole name to fit the pattern, so "folder12"
                            // counts as 12 but "myfolder12" is skipped.
                            if (matcher.matches()) {
                                String numberStr = matcher.group(1);
                                if (numberStr != null) {
                                    try {
                                        int number = Integer.parseInt(numberStr);
                                        if (number > maxFolderNumber) {
                                            maxFolderNumber = number;
                                        }
                                    } catch (NumberFormatException ignored) {
                                        // Ignore invalid numbers
                                    }
                                }
                            }
                        }
                    }
                }

                // Folders claimed by a favorites widget of either orientation stop being
                // candidates but still raise the highest number, so a new number is above every
                // claimed one.
                HashMap allWidgets = SaveLoad_Service.pendingFavorites;
                if (allWidgets != null && !allWidgets.isEmpty()) {
                    for (Object obj : allWidgets.values()) {
                        WidgetElement widget = (WidgetElement) obj;
                        String type = widget.type;
                        if (type != null && (type.equals("o_favorite") || widget.type.equals("o_favorite_h"))) {
                            // The name appears at most once in the list because of the contains
                            // check above, so one remove drops it completely.
                            folderNames.remove(widget.string1);
                            Matcher claimedMatcher = widget.string1 != null ? folderPattern.matcher(widget.string1) : null;
                            if (claimedMatcher != null && claimedMatcher.matches()) {
                                try {
                                    maxFolderNumber = Math.max(maxFolderNumber, Integer.parseInt(claimedMatcher.group(1)));
                                } catch (NumberFormatException ignored) {
                                    // Ignore invalid numbers
                                }
                            }
                        }
                    }
                }

                // Example: favorites in folder1 and folder3 with folder1 claimed leave folder3,
                // which is reused. If both are claimed, the highest number is 3 and the new name
                // is built from 4.
                if (!folderNames.isEmpty()) {
                    curElement.string1 = folderNames.get(0);
                } else {
                    maxFolderNumber++;
                    curElement.string1 = ColorPrefsHelper.withNumber(maxFolderNumber, "folder");
                }
                loadFavorites(curElement);

                // The chosen folder is stored on the element by starting the service with action
                // code 2.
                Intent saveIntent = new Intent(hostActivity, SaveLoad_Service.class);
                saveIntent.putExtra("actionBD", 2);
                saveIntent.putExtra("SaveLoadModuleElement", getElement());
                hostActivity.startService(saveIntent);

            } else {
                loadFavorites(curElement);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                items.add(new AppInfo());
            }
        }

        // A pending restore is dropped when the folder turned out empty, and string2 is saved as
        // "false" so the restore is not tried again.
        if (items.isEmpty() && needsSave) {
            needsSave = false;
            curElement.string2 = "false";
            Intent saveIntent = new Intent(getContext(), SaveLoad_Service.class);
            saveIntent.putExtra("actionBD", 2);
            saveIntent.putExtra("SaveLoadModuleElement", curElement);
            hostActivity.startService(saveIntent);
        }

        recyclerView = new FavoritesRecyclerView(hostActivity, FavoritesFragment.this);
        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        recyclerView.setClipChildren(false);
        // Zero width and height with all four sides constrained make ConstraintLayout size the
        // list to the space between its anchors.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.width = 0;
        params.height = 0;
        if (container instanceof preview_layout) {
            params.leftToLeft = R.id.preview_left;
            params.topToTop = R.id.preview_top;
            params.rightToRight = R.id.preview_right;
            params.bottomToBottom = R.id.preview_bottom;
        } else if (container instanceof ConstrainedLayout) {
            params.leftToLeft = curElement.leftId;
            params.topToTop = curElement.topId;
            params.rightToRight = curElement.rightId;
            params.bottomToBottom = curElement.bottomId;
        } else {
            // Each call generates a new id, so recreating the view changes the element's viewId.
            curElement.viewId = View.generateViewId();
            recyclerView.setId(curElement.viewId);
            params.leftToLeft = curElement.leftId;
            params.topToTop = curElement.topId;
            params.rightToRight = curElement.rightId;
            params.bottomToBottom = curElement.bottomId;
        }

        recyclerView.setLayoutParams(params);
        layoutListener = new ThemeLayoutListener(
                this,
                curElement,
                container,
                inflater
        );
        // Until this listener runs, the list has no layout manager, so the rebuild in onStart is
        // skipped.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return recyclerView;
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onDestroyView() {
        // Dropping pending posts keeps retries and icon results from reaching the cleared list.
        // shutdownNow interrupts a running load and discards queued ones; a view made again gets
        // a new worker.
        mainHandler.removeCallbacksAndMessages(null);
        if (executor != null) executor.shutdownNow();
        executor = Executors.newFixedThreadPool(1);
        if (recyclerView != null) {
            // A view made again before it was laid out leaves no listener behind to set up the new list.
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
        }
        // Rows are built again by loadFavorites on the next onCreateView.
        items.clear();
        recyclerView = null;
        layoutManager = null;
        called = true;
    }

    @Override
    public final void onDetach() {
        called = true;
        // Undoes the registration made by addFavoriteFromIntent.
        getBroadcastManager().unregisterReceiver(editReceiver);
        // App lookups need packageManager, which only a new onAttach sets again.
        packageManager = null;
    }

    @Override
    public final void onPause() {
        called = true;
        isResumed = false;
    }

    @Override
    public final void onResume() {
        called = true;
        isResumed = true;
    }

    @Override
    public final void onStart() {
        called = true;
        Log.d("set_ap555p32324", "onStart ");
        // The color and element update receivers are registered only while MyMethods.isActive is
        // set. onStop unregisters both.
        if (MyMethods.isActive) {
            if (needsSave) {
                needsSave = false;
            }
            getBroadcastManager().registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
            getBroadcastManager().registerReceiver(elementReceiver, new IntentFilter("Element_Update"));
        }
        // Rebuilds the adapter when the fragment starts again, but only after the first layout has
        // created a layout manager.
        if (recyclerView != null && layoutManager != null) release();
    }

    public final ActionReceiver colorReceiver = new ActionReceiver(this, 0);

    public final ActionReceiver elementReceiver = new ActionReceiver(this, 1);

    public final ActionReceiver editReceiver = new ActionReceiver(this, 2);

    @Override
    public final void onStop() {
        called = true;
        getBroadcastManager().unregisterReceiver(colorReceiver);
        getBroadcastManager().unregisterReceiver(elementReceiver);
    }

    /**
     * Handles an edit queued in MyMethods only when it targets this element. Mode 0 adds a
     * favorite, 1 replaces the app at "pos" and 2 changes that row's icon. The shared fields are
     * then reset, so the intent is handled once and any other mode is dropped.
     */
    public final void handlePendingActions() {
        if (MyMethods.lastIndex == elementId && MyMethods.intent != null) {
            int actionType = MyMethods.modeIndex;
            if (actionType == 0) addFavoriteFromIntent(MyMethods.intent);
            else if (actionType == 1) editFavoriteFromIntent(MyMethods.intent);
            else if (actionType == 2) updateIconFromIntent(MyMethods.intent);
            MyMethods.modeIndex = 0;
            MyMethods.lastIndex = -1;
            MyMethods.intent = null;
        }
    }

    @Override
    public final void release() {
        Log.d("set_app32324", "update_adapter ");
        WidgetElement curElement = getElement();
        if (curElement == null) return;

        // A new layout manager and adapter are made on every call, and this is how row changes
        // reach the screen.
        layoutManager = new custom_LayoutManager(this);
        String cellsPref = getElement().string3;
        int visibleItems = curElement.int1;
        // An int1 of -1 or 0 means unset and gives 5 visible items.
        visibleItems = visibleItems == -1 || visibleItems == 0 ? 5 : visibleItems;
        if (cellsPref != null) {
            // string3 (the weights) holds "first:second[:width,height]", for example "1,1,2:1,2,1:640,480".
            // This gives weights [1,1,2] and [1,2,1] and a saved size of 640x480. The second group
            // needs at least as many entries as the first, or parsing throws.
            ArrayList<String> parts = new ArrayList<>(Arrays.asList(cellsPref.split(":")));
            ArrayList<String> newOneWeights = new ArrayList<>(
                    Arrays.asList(parts.get(0).split(","))
            );
            ArrayList<String> newTwoWeights = new ArrayList<>(
                    Arrays.asList(parts.get(1).split(","))
            );
            firstWeights = new ArrayList<>();
            secondWeights = new ArrayList<>();
            for (int i = 0; i < newOneWeights.size(); i++) {
                firstWeights.add(Float.parseFloat(newOneWeights.get(i)));
                secondWeights.add(Float.parseFloat(newTwoWeights.get(i)));
            }
            int savedWidth = 0;
            int savedHeight = 0;
            // Without a third group, the saved size is 0 by 0.
            if (parts.size() > 2) {
                ArrayList<String> sizes = new ArrayList<>(
                        Arrays.asList(parts.get(2).split(","))
                );
                savedWidth = Integer.parseInt(sizes.get(0));
                savedHeight = Integer.parseInt(sizes.get(1));
            }
            layoutManager.lastWidth = savedWidth;
            layoutManager.lastHeight = savedHeight;
            if (!weightsLocked) layoutManager.setWeights(firstWeights, secondWeights);
        }
        layoutManager.visibleCount = visibleItems;
        // Type "o_favorite" gives a vertical list with adapter mode 0. Every other type, such as
        // "o_favorite_h", scrolls horizontally with mode 1.
        if (curElement.type.equals("o_favorite")) {
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new SlideAdapter(0, 1, this));
        } else {
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new SlideAdapter(1, 1, this));
        }
    }

    @Override
    public final int getSize() {
        // Returns the list's scroll state, which is 0 while idle. The view must exist when this is
        // called.
        return recyclerView.getScrollState();
    }

    /**
     * Sends one action-16 request per row, with the row's id and its current list index as
     * position, so the stored order follows items.
     */
    public final void saveFavorites() {
        for (int i = 0; i < items.size(); i++) {
            AppInfo appInfo = (AppInfo) items.get(i);
            FavoriteElement element = new FavoriteElement();
            element.id = appInfo.id;
            element.position = i;
            Intent saveFavoriteIntent = new Intent(getContext(), SaveLoad_Service.class);
            saveFavoriteIntent.putExtra("actionBD", 16);
            saveFavoriteIntent.putExtra("Favorite_element", element);
            hostActivity.startService(saveFavoriteIntent);
        }
    }

    public final void addFavoriteFromIntent(Intent startIntent) {
        String packageName = startIntent.getStringExtra("app");
        if (packageName == null) return;
        String className = startIntent.getStringExtra("class");
        Intent appIntent;
        // Without a class, the package's own launch intent is used. With a class, an explicit
        // MAIN/LAUNCHER intent for that component is used.
        if (className == null) appIntent = packageManager.getLaunchIntentForPackage(packageName);
        else {
            appIntent = MessageBuilder.buildIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
            appIntent.setComponent(new ComponentName(packageName, className));
        }
        // An app with no launch intent or no matching activity is ignored, and nothing is saved.
        if (appIntent == null) return;

        ResolveInfo appInfo = packageManager.resolveActivity(appIntent, 0);
        if (appInfo == null) return;

        WidgetElement curElement = getElement();
        if (curElement == null) return;

        // Listens for "Edit_favorite_result" from here on. onDetach removes the receiver.
        getBroadcastManager().registerReceiver(
                editReceiver,
                new IntentFilter("Edit_favorite_result")
        );

        FavoriteElement element = new FavoriteElement();
        // The position equals the current row count, which puts the new favorite after the last
        // row. items itself is not changed here.
        element.position = items.size();
        element.folderName = curElement.string1;
        // The label is stored when the favorite is added. Later loads show this name instead of
        // the one the system reports.
        element.appName = appInfo.loadLabel(packageManager).toString();
        element.className = className;
        element.appPackage = packageName;

        Intent extraIntent = new Intent(getContext(), SaveLoad_Service.class);
        extraIntent.putExtra("actionBD", 16);
        extraIntent.putExtra("action", "add");
        extraIntent.putExtra("Favorite_element", element);
        hostActivity.startService(extraIntent);
    }

    @Override
    public final boolean isActive() {
        return weightsLocked;
    }

    public final BroadcastRegistrar getBroadcastManager() {
        if (broadcastManager != null) return broadcastManager;
        broadcastManager = BroadcastRegistrar.getInstance(hostActivity);
        return broadcastManager;
    }

    public final WidgetElement getElement() {
        WidgetElement curElement;
        // elementId comes first. Without it, the element comes from the "SaveLoadModuleElement"
        // argument, and with neither the result is null.
        if (this.elementId != 0) {
            curElement = speedActivity.getModuleElement(this.elementId);
        } else if (this.arguments != null) {
            curElement = this.arguments.getParcelable("SaveLoadModuleElement");
        } else curElement = null;
        return curElement;
    }

    /**
     * Runs when an app could not be resolved. While delayCount is above 0, a RetryRunnable
     * carrying delayCount - 1 is posted 2000 ms later, so a count of 2 steps through 1 and then 0.
     * At 0, the row at the favorite's position loses its label.
     */
    public final void retryLoadIcon(FavoriteElement favoriteElement, int delayCount) {
        if (delayCount > 0) {
            RetryRunnable retryRunnable =
                    new RetryRunnable(
                            FavoritesFragment.this,
                            favoriteElement,
                            delayCount - 1,
                            0
                    );
            mainHandler.postDelayed(retryRunnable, 2000);
        } else {
            int position = favoriteElement.position;
            AppInfo appInfo = (AppInfo) items.get(position);
            appInfo.label = null;
        }
    }

    /**
     * Rebuilds items from the saved favorites whose folder equals the element's string1.
     */
    public final void loadFavorites(WidgetElement curElement) {
        items.clear();
        String folderName = curElement.string1;
        ArrayList<FavoriteElement> favoriteElements = new ArrayList<>();
        HashMap allFavorites = SaveLoad_Service.pendingModules;
        if (allFavorites != null && !allFavorites.isEmpty()) {
            for (Object entryObj : allFavorites.entrySet()) {
                FavoriteElement value = (FavoriteElement) ((Map.Entry) entryObj).getValue();
                String folder = value.folderName;
                if (folder != null && folder.equals(folderName)) {
                    favoriteElements.add(value);
                }
            }
        }
        // After sorting, entries with a package are numbered 0, 1, 2 and so on, and only changed
        // positions are saved with action 16. Entries without a package are deleted with action 17
        // and take no number. Example: positions 0, 2 and 5 with an empty middle entry give rows 0
        // and 1, and the third entry is saved as 1.
        Collections.sort(
                favoriteElements,
                new ElementComparator(3)
        );
        int currentIndex = 0;
        for (Object favoriteObj : favoriteElements) {
            FavoriteElement element = (FavoriteElement) favoriteObj;
            String packageName = element.appPackage;
            if (packageName != null && !packageName.isEmpty()) {
                if (element.position != currentIndex) {
                    element.position = currentIndex;
                    Intent saveIntent = new Intent(getContext(), SaveLoad_Service.class);
                    saveIntent.putExtra("actionBD", 16);
                    saveIntent.putExtra("Favorite_element", element);
                    hostActivity.startService(saveIntent);
                }
                AppInfo appInfo = new AppInfo();
                appInfo.id = element.id;
                // Until the worker resolves the app, the row shows the package name as its label.
                appInfo.label = element.appPackage;
                items.add(appInfo);
                RemoveTask loadIconTask =
                        new RemoveTask(FavoritesFragment.this, 29, element);
                // Each favorite gets its own task on the single worker thread.
                executor.execute(loadIconTask);
                currentIndex++;
            } else {
                Intent remove = new Intent(getContext(), SaveLoad_Service.class);
                remove.putExtra("actionBD", 17);
                remove.putExtra("Favorite_element", element);
                hostActivity.startService(remove);
            }
        }
    }

    public final void loadFavoriteItem(FavoriteElement favoriteElement, int delayCount) {
        Intent appIntent;
        if (favoriteElement.className == null) {
            appIntent = packageManager.getLaunchIntentForPackage(favoriteElement.appPackage);
        } else {
            appIntent =
                    MessageBuilder.buildIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
            appIntent.setComponent(
                    new ComponentName(favoriteElement.appPackage, favoriteElement.className)
            );
        }
        // A null launch intent skips the lookup and goes straight to the retry path.
        ResolveInfo resolveInfo = appIntent != null ? packageManager.resolveActivity(appIntent, 0) : null;
        if (resolveInfo != null) {
            ActivityInfo info = resolveInfo.activityInfo;
            String packageName = info.applicationInfo.packageName;
            String className = info.name;
            AppInfo appInfo = new AppInfo();
            appInfo.id = favoriteElement.id;
            // A stored name takes priority over the label the system reports.
            if (favoriteElement.appName == null)
                appInfo.label = resolveInfo.loadLabel(packageManager);
            else appInfo.label = favoriteElement.appName;
            appInfo.setComponent(new ComponentName(packageName, className));
            appInfo.icon =
                    IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(hostActivity, resolveInfo,
                            packageManager);
            appInfo.packageName = packageName;
            appInfo.className = className;
            int position = favoriteElement.position;
            // The resolved row is posted to the main thread together with the favorite's position,
            // which names the row it belongs to.
            IndexedRunnable postTask =
                    new IndexedRunnable(position, 9, FavoritesFragment.this, appInfo);
            mainHandler.post(postTask);
        } else retryLoadIcon(favoriteElement, delayCount);
    }

    public final void editFavoriteFromIntent(Intent intent) {
        String packageName = intent.getStringExtra("app");
        // "pos" defaults to 0, so an intent without an index edits the first row.
        int index = intent.getIntExtra("pos", 0);
        String className = intent.getStringExtra("class");
        if (packageName == null) return;
        Intent appIntent = className == null ? packageManager.getLaunchIntentForPackage(
                packageName)
                : MessageBuilder.buildIntent("android.intent.action.MAIN",
                        "android.intent.category.LAUNCHER");
        if (appIntent == null) return;
        if (className != null) appIntent.setComponent(new ComponentName(packageName, className));
        ResolveInfo resolveInfo = packageManager.resolveActivity(appIntent, 0);
        if (resolveInfo == null) return;
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        String resolvedPackage = activityInfo.applicationInfo.packageName;
        String resolvedClass = activityInfo.name;
        // The row is changed in place, and release() then rebuilds the adapter so the change
        // shows.
        AppInfo row = (AppInfo) items.get(index);
        row.label = resolveInfo.loadLabel(packageManager);
        row.setComponent(new ComponentName(resolvedPackage, resolvedClass));
        row.icon =
                IconPackLoader.DEFAULT_INSTANCE.getActivityIcon(hostActivity, resolveInfo,
                        packageManager);
        row.packageName = resolvedPackage;
        row.className = resolvedClass;
        release();
        // The save carries the row's id with the new package, class and name, so the stored
        // favorite for that row is updated.
        FavoriteElement favoriteElement = new FavoriteElement();
        favoriteElement.id = ((AppInfo) items.get(index)).id;
        favoriteElement.appName = resolveInfo.loadLabel(packageManager).toString();
        favoriteElement.className = className;
        favoriteElement.appPackage = packageName;
        Intent saveIntent = new Intent(getContext(), SaveLoad_Service.class);
        saveIntent.putExtra("actionBD", 16);
        saveIntent.putExtra("Favorite_element", favoriteElement);
        hostActivity.startService(saveIntent);
    }

    /**
     * With a "drawable" name, the row takes that icon from the icon pack. Without one, the row
     * goes back to its app's own activity icon, found from the row's stored package and class,
     * which must already be set. If that component no longer resolves, the old icon stays. Either
     * way, release() rebuilds the adapter.
     */
    public final void updateIconFromIntent(Intent intent) {
        int index = intent.getIntExtra("pos", 0);
        String iconName = intent.getStringExtra("drawable");
        if (iconName != null) {
            Drawable drawable =
                    IconPackLoader.DEFAULT_INSTANCE.getIconDrawable(
                            hostActivity,
                            packageManager,
                            iconName
                    );
            AppInfo appInfo = (AppInfo) items.get(index);
            appInfo.icon = drawable;
            release();
        } else {
            PackageManager pm = this.hostActivity.getPackageManager();
            Intent appIntent =
                    MessageBuilder.buildIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
            AppInfo appInfo = (AppInfo) items.get(index);
            appIntent.setComponent(new ComponentName(appInfo.packageName, appInfo.className));
            ResolveInfo info = pm.resolveActivity(appIntent, 0);
            if (info != null) {
                appInfo.icon = info.activityInfo.loadIcon(pm);
            }
            release();
        }
        IconPackLoader iconPackLoader = IconPackLoader.DEFAULT_INSTANCE;
        iconPackLoader.ensureLoaded(hostActivity, packageManager);
    }
}
