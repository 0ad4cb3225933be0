/*
 * Builds and shows the list of media player apps the user can choose, with a pseudo entry first
 * and then the installed players. loadPlayers fills playerList in three passes: apps stored in a
 * SQLite table, then media-button receivers found on the device that are neither excluded nor
 * already stored, then one fixed package if it can be launched. savePlayerVisibility writes a
 * package's visible flag to that table. loadPlayers and onActivityResult both call it, so an app
 * seen once is read back from the table on later loads. onCreate sets packageManager and
 * databaseHelper before loadPlayers runs, because loadPlayers reads both. onResume asks the user
 * to grant notification access when the app's listener service is not enabled.
 */
package com.talvotro.motorcar;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.AppEntry;
import unnamed.ButtonStyler;
import unnamed.CancelClickListener;
import unnamed.ColorResolver;
import unnamed.FullscreenBaseActivity;
import unnamed.MultiTypeAdapter;
import unnamed.PlayerClickListener;
import unnamed.PlayerDbHelper;
import unnamed.DialogClickHandler2;

public class choesPlayer extends FullscreenBaseActivity {
    /**
     * Set to 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_STATE;
    /**
     * Holds the "Play_app" extra, or null when the launching intent lacks it.
     */
    public String playApp;
    /**
     * Defaults to true when the launching intent has no "control_active" extra.
     */
    public boolean controlActive;
    /**
     * Replaced with a new list on every loadPlayers call, which puts the "active_player" pseudo
     * entry at index 0.
     */
    public ArrayList<AppEntry> playerList;
    public MultiTypeAdapter playerAdapter;
    public PackageManager packageManager;
    /**
     * When true, loadPlayers also lists stored apps marked hidden, each carrying its own visible
     * flag; when false, it lists only stored apps marked visible.
     */
    public boolean showInvisible = false;
    public PlayerDbHelper databaseHelper;
    /**
     * Clicks go to PlayerClickListener with code 0; the add button uses code 1.
     */
    public ImageView invisibleView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String app = data.getStringExtra("app");
            String refer = data.getStringExtra("class");

            // Yields null for a package without a launcher activity, so result stays null and
            // nothing is added.
            Intent intent = packageManager.getLaunchIntentForPackage(app);
            ResolveInfo result = null;
            if (intent != null) {
                try {
                    result = packageManager.resolveActivity(intent, 0);
                } catch (Exception e) {
                    // A failure to resolve is logged and treated as "not resolvable", so no entry
                    // is added.
                    e.printStackTrace();
                }
            }

            if (result != null) {
                final AppEntry appEntry = new AppEntry();
                appEntry.icon = result.activityInfo.loadIcon(packageManager);
                appEntry.packageName = result.activityInfo.packageName;
                // The entry gets an empty class name, so a new table row for it stores the empty
                // string in Player_CLASS.
                appEntry.className = "";
                appEntry.label = result.loadLabel(packageManager);
                playerList.add(appEntry);
                // Saving the package makes later loadPlayers calls list it from the table and
                // keeps the media-button scan from adding it a second time.
                savePlayerVisibility(appEntry.packageName, appEntry.className, true);
                if (playerAdapter != null) playerAdapter.notifyDataSetChanged();
            }


        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choesplayer);
        invisibleView = findViewById(R.id.choes_player_invisible);
        invisibleView.setOnClickListener(new PlayerClickListener(this, 0));
        ((AppCompatButton) findViewById(R.id.choes_player_add)).setOnClickListener(new PlayerClickListener(this, 1));
        final SharedPreferences wPref = getSharedPreferences("widget_pref", MODE_PRIVATE);

        ((LinearLayout) findViewById(R.id.main)).setBackgroundColor(ButtonStyler.getMainColor(wPref, this));

        ((LinearLayout) findViewById(R.id.title)).setBackgroundColor(ButtonStyler.getTitleColor(wPref, this));

        packageManager = getPackageManager();
        // Opens the player database under a fixed name at schema version 1.
        databaseHelper = new PlayerDbHelper(this, "Player_DATABASE_NAME", null, 1);

        Intent i = getIntent();
        if (i != null) {
            controlActive = i.getBooleanExtra("control_active", true);
            playApp = i.getStringExtra("Play_app");
        }
        // The adapter does not exist yet here, so loadPlayers skips its notifyDataSetChanged call.
        loadPlayers();

        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built after the list, with type code 4 and this activity.
        playerAdapter = new MultiTypeAdapter(4, this);
        recycler.setAdapter(playerAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final String Player_NOTIFICATION_LISTENER_SERVICE_NAME = "com.talvotro.motorcar.playerwidget.NotificationListener";
        String pkgName = getPackageName();

        // This secure setting is a colon-separated list of flattened component names, such as
        // "p.a/p.a.Svc:q.b/q.b.Other".
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");

        Log.i("Player_Widget_New", "service_name " + Player_NOTIFICATION_LISTENER_SERVICE_NAME + " |flat| " + flat);
        // A null or empty setting skips the search, so the prompt logic below runs.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                // An entry without a "/" gives null and is skipped. A short class form such as
                // ".Svc" is expanded with the package, so the full class name comparison below
                // still matches.
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    // Both the package and the class must match. For example,
                    // "com.talvotro.motorcar.free/com.talvotro.motorcar.playerwidget.NotificationListener"
                    // matches only when getPackageName() returns "com.talvotro.motorcar.free".
                    if (TextUtils.equals(Player_NOTIFICATION_LISTENER_SERVICE_NAME, cn.getClassName()) && TextUtils.equals(pkgName, cn.getPackageName())) {
                        return;
                    }
                }
            }
        }

        SharedPreferences errorPref = getSharedPreferences("Choes_player", MODE_PRIVATE);
        // While this flag is false (the default), the prompt appears on every resume until the
        // listener is enabled.
        boolean error = errorPref.getBoolean("ActivityNotFoundException", false);
        if (!error) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(this.getString(R.string.alert_mes))
                    .setTitle(this.getString(R.string.alert_title))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogClickHandler2(2, this))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener(2))
                    .create();

            // The window background and button colors are applied after show() because
            // AlertDialog.getButton returns buttons only once the dialog has been created.
            dialog.show();

            SharedPreferences wpref = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ButtonStyler.getDialogColor(wpref, this)));

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorResolver.getColor(this, R.color.color_slide_text_title));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorResolver.getColor(this, R.color.textcolor_normal));
        }
    }

    /**
     * Rebuilds playerList from scratch and notifies the adapter if one exists; it also writes
     * newly found media-button receivers to the table as visible.
     */
    public final void loadPlayers() {
        playerList = new ArrayList<>();
        HashMap<String, Boolean> hash = new HashMap<>();

        {
            // The pseudo entry has no icon and a null class name, and its package is the marker
            // string "active_player".
            final AppEntry appEntry = new AppEntry();
            appEntry.icon = null;
            appEntry.packageName = "active_player";
            appEntry.className = null;
            appEntry.label = getResources().getString(R.string.active_player);
            playerList.add(appEntry);
        }

        // Reads every row of the player table, with no filter or ordering.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Cursor cursor = database.query("Player_TABLE_NAME", null, null, null, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String app = cursor.getString(cursor.getColumnIndex("Player_APP"));
                String refer = cursor.getString(cursor.getColumnIndex("Player_CLASS"));
                boolean visible = cursor.getInt(cursor.getColumnIndex("Player_VISIBLE")) != 0;
                // Every stored package is recorded here, even hidden or uninstalled ones, so the
                // media-button scan below never re-adds or re-saves a package that already has a
                // row.
                hash.put(app, visible);

                Intent intent = packageManager.getLaunchIntentForPackage(app);
                ResolveInfo result = null;
                if (intent != null) {
                    try {
                        result = packageManager.resolveActivity(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A stored package that no longer resolves to a launcher activity is left out of
                // the list, but its row stays in the table.
                if (result != null) {
                    Log.i("choesPlayer34", "result!=null " + app);
                    if (showInvisible) {
                        Log.i("choesPlayer34", "show_invisible" + app);
                        AppEntry appEntry = new AppEntry();
                        appEntry.icon = result.activityInfo.loadIcon(packageManager);
                        appEntry.packageName = result.activityInfo.packageName;
                        // Stored entries keep the class name saved in the table, while the label
                        // and icon come from the resolved launcher activity.
                        appEntry.className = refer;
                        appEntry.label = result.loadLabel(packageManager);
                        appEntry.visible = visible;
                        playerList.add(appEntry);
                    } else if (visible) {
                        AppEntry appEntry = new AppEntry();
                        appEntry.icon = result.activityInfo.loadIcon(packageManager);
                        appEntry.packageName = result.activityInfo.packageName;
                        appEntry.className = refer;
                        appEntry.visible = true;
                        appEntry.label = result.loadLabel(packageManager);
                        playerList.add(appEntry);
                    }
                }

            }
            cursor.close();
        }
        // The database is closed before the scan because savePlayerVisibility opens and closes its
        // own connection for each call.
        database.close();

        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Each ResolveInfo here describes a broadcast receiver, so activityInfo.name is the
        // receiver class and not a launchable activity.
        List<ResolveInfo> myList = packageManager.queryBroadcastReceivers(intent, 0);
        for (int i = 0; i < myList.size(); i++) {
            ResolveInfo res = myList.get(i);
            // Media button receivers that are excluded from the player list, plus ones already stored
            if (
                    !res.activityInfo.name.equals("com.spotify.music.internal.receiver.VideoMediaButtonReceiver") &&
                            !res.activityInfo.name.equals("com.sec.factory.app.factorytest.MediaButtonIntentReceiver") &&
                            !res.activityInfo.name.equals("flipboard.service.audio.MediaPlayerService$MusicIntentReceiver") &&
                            !res.activityInfo.name.equals("com.sec.android.app.mediasync.receiver.RemoteControlReceiver") &&
                            !res.activityInfo.name.equals("com.sec.android.app.videoplayer.receiver.VideoBtReceiver") &&
                            !res.activityInfo.name.equals("com.sec.android.app.voicerecorder.util.MediaButtonReceiver") &&
                            !res.activityInfo.name.equals("com.google.apps.dots.android.newsstand.audio.MediaButtonIntentReceiver") &&
                            !res.activityInfo.name.equals("com.sec.android.mmapp.RemoteControlReceiver") &&
                            !res.activityInfo.name.equals("com.infraware.uxcontrol.voice.module.AudioHWKeyReceiver") &&
                            !res.activityInfo.name.equals("com.flixster.android.cast.CastBroadcastReceiver") &&
                            !res.activityInfo.name.equals("com.samsung.music.media.MediaButtonReceiver") &&
                            !res.activityInfo.packageName.equals("com.gotv.crackle.handset") &&
                            !res.activityInfo.packageName.equals("air.com.vudu.air.DownloaderTablet") &&
                            !res.activityInfo.packageName.equals("com.netflix.mediaclient") &&
                            !res.activityInfo.packageName.equals("com.hulu.plus") &&
                            !res.activityInfo.packageName.startsWith("com.opera") &&
                            !res.activityInfo.packageName.equals("com.yidio.androidapp") &&
                            !res.activityInfo.packageName.startsWith("com.kober.head") &&
                            !res.activityInfo.name.equals("com.plexapp.plex.audioplayer.AudioIntentReceiver") &&
                            !res.activityInfo.packageName.equals("com.google.android.youtube") &&
                            !res.activityInfo.packageName.equals("com.google.android.apps.youtube.kids") &&
                            !res.activityInfo.packageName.equals("com.microsoft.skydrive") &&
                            !res.activityInfo.packageName.equals("com.samsung.app.highlightplayer") &&
                            !res.activityInfo.packageName.equals("com.camerasideas.instashot") &&
                            !res.activityInfo.packageName.equals("com.google.android.kk") &&
                            !res.activityInfo.packageName.equals("com.oculus.browser") &&
                            !res.activityInfo.packageName.equals("com.sec.android.app.camera.shootingmode.dual") &&
                            !res.activityInfo.packageName.equals("org.telegram.messenger") &&
                            !res.activityInfo.packageName.equals("com.mxtech.videoplayer.ad") &&
                            !res.activityInfo.packageName.equals("com.sonyericsson.video") &&
                            !res.activityInfo.packageName.equals("com.google.android.videos") &&
                            !res.activityInfo.packageName.equals("com.android.chrome") &&
                            !res.activityInfo.packageName.equals("com.estrongs.android.pop") &&
                            !res.activityInfo.packageName.equals("com.lonelycatgames.Xplore") &&
                            !hash.containsKey(res.activityInfo.packageName)) {


                AppEntry appEntry = new AppEntry();
                appEntry.icon = res.activityInfo.loadIcon(packageManager);
                appEntry.packageName = res.activityInfo.packageName;
                // Media-button entries store the receiver class name, unlike entries added from
                // onActivityResult, which use an empty class name.
                appEntry.className = res.activityInfo.name;

                appEntry.label = res.loadLabel(packageManager);
                appEntry.visible = true;

                playerList.add(appEntry);
                // No row exists for this package (it was not in hash), so the update inside
                // savePlayerVisibility matches nothing and a new row with the receiver class is
                // inserted.
                savePlayerVisibility(res.activityInfo.packageName, res.activityInfo.name, true);
            }
        }

        PackageManager pm = getPackageManager();
        // One fixed package is appended when it has a launcher intent. It is not checked against
        // the table, not saved to it, and not subject to showInvisible.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.acloud.stub.localmusic");
        if (launchIntent != null) {
            ResolveInfo res = pm.resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
            AppEntry appEntry = new AppEntry();
            appEntry.icon = res.activityInfo.loadIcon(packageManager);
            appEntry.packageName = res.activityInfo.packageName;
            appEntry.className = res.activityInfo.name;
            appEntry.label = res.loadLabel(packageManager);
            appEntry.visible = true;
            playerList.add(appEntry);

        }
        // This is skipped during onCreate, which builds the adapter afterward; it takes effect on
        // any later call.
        if (playerAdapter != null) playerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the Player_VISIBLE value for the row matching app, and inserts a new row only when
     * none matched. Example: save("x", "X", false) on an existing row sets visible to 0 and keeps
     * its old class; on no row it inserts (x, 0, X).
     */
    public final void savePlayerVisibility(String app, String clazz, boolean visible) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Player_APP", app);
        if (visible) contentValues.put("Player_VISIBLE", 1);
        else contentValues.put("Player_VISIBLE", 0);

        // The returned value is the count of updated rows, not a cursor; zero means no row has
        // this package.
        int cursor = database.update("Player_TABLE_NAME", contentValues, "Player_APP=?", new String[]{app});
        if (cursor == 0) {
            // The class is written only on insert, so an existing row's Player_CLASS is never
            // changed by this method.
            contentValues.put("Player_CLASS", clazz);
            // CONFLICT_REPLACE removes any row that clashes with a constraint on the new values
            // before inserting.
            database.insertWithOnConflict("Player_TABLE_NAME", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        database.close();
    }

    static {
        // The only assignment of the constant.
        DEFAULT_STATE = 0;
    }
}
