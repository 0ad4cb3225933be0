/*
 * Started service that, on an auto_switching command of 1, 2 or 3, moves live widget containers to
 * the page recorded for them in the matching static mode list and broadcasts replace_widget with
 * the container id for each move. Live containers are looked up by id in
 * SaveLoad_Service.pendingWidgets and their page field is changed in place. Mode 1 depends on
 * MyService.antiradarAlertActive: while it is active the service saves a copy of each container
 * before moving it, and once it is inactive it moves containers back from those copies, deferring
 * repeated ids to a delayed runnable.
 */
package com.talvotro.motorcar;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ColorPrefsHelper;
import unnamed.DispatchRunnable;
import unnamed.ElementComparator;
import unnamed.LocalBroadcaster;
import unnamed.SaveLoadContainer;

/**
 * Moves widgets between slots when a mode changes. The static lists are shared by the whole
 * process. The mode lists hold the page (slot) each container, by id, shows in that mode, and
 * sortableWidgets holds the pages to restore.
 */
public class auto_switching_service extends Service {

    /**
     * Obtained in onCreate; every page change is announced through it as a Widget_multiwidget
     * intent with action replace_widget and the container id in UID_TD.
     */
    public LocalBroadcaster broadcaster;
    public static final ArrayList modeTwoWidgets = new ArrayList<>();
    public static final ArrayList modeThreeWidgets = new ArrayList<>();
    public static final ArrayList modeOneWidgets = new ArrayList<>();
    public static final ArrayList pendingWidgets = new ArrayList<>();
    public static final ArrayList pendingSwitches = new ArrayList<>();
    public static final ArrayList sortableWidgets = new ArrayList<>();

    /**
     * Runs on the main looper; used only to post replaceRunnable 3000 ms after a restore that left
     * repeated ids behind.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DispatchRunnable replaceRunnable = new DispatchRunnable(3, this);

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; all work arrives through onStartCommand.
        return null;
    }

    @Override
    public final void onCreate(){
        super.onCreate();
        broadcaster = LocalBroadcaster.getInstance(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY restarts can deliver a null intent, which this check turns into a no-op.
        if(intent != null){
            int auto_switching = intent.getIntExtra("auto_switching", 0);
            switch (auto_switching){
                case 1:
                    boolean modeOneActive = MyService.antiradarAlertActive;
                    if(modeOneActive){
                        // Apply mode-one states, keeping copies of the replaced ones for restoring
                        if(!modeOneWidgets.isEmpty()) {
                            for (int j = 0; j < modeOneWidgets.size(); ++j) {
                                SaveLoadContainer widget = (SaveLoadContainer) modeOneWidgets.get(j);
                                SaveLoadContainer pending_widget = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(widget.id);
                                if(pending_widget != null){
                                    if(widget.page != pending_widget.page) {
                                        // A copy of the container is saved before its page is
                                        // overwritten, so the restore branch can move it back to
                                        // its earlier page.
                                        if(!sortableWidgets.contains(pending_widget)){
                                            sortableWidgets.add(pending_widget.copy());
                                        }
                                        pending_widget.page = widget.page;
                                        Intent await_action = ColorPrefsHelper.buildIntent("Widget_multiwidget", "action", "replace_widget");
                                        await_action.putExtra("UID_TD", widget.id);
                                        broadcaster.send(await_action);
                                    }
                                }
                            }
                        }
                    } else {
                        // Restore saved states; entries with a repeated uid stay and are retried later
                        if(!sortableWidgets.isEmpty()){
                            boolean repeat = false;
                            int repeatID = -1;
                            // The repeat check below compares each entry only with the one before
                            // it, so equal ids are caught only when they sit next to each other
                            // after this sort.
                            Collections.sort(sortableWidgets, new ElementComparator(0));
                            for(int j = 0; j < sortableWidgets.size(); ++j){
                                SaveLoadContainer widget = (SaveLoadContainer) sortableWidgets.get(j);
                                // With ids [4, 4, 7]: the first 4 is applied and removed; the
                                // second 4 shifts to index 0, matches repeatID, stays and sets
                                // repeat; 7 is applied and removed, leaving [4] for the delayed
                                // retry.
                                if(repeatID != -1 && widget.id == repeatID){
                                    repeat = true;
                                } else {
                                    SaveLoadContainer pending_widget = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(widget.id);
                                    if(pending_widget != null){
                                        if(widget.page != pending_widget.page) {
                                            pending_widget.page = widget.page;
                                            Intent await_action = ColorPrefsHelper.buildIntent("Widget_multiwidget", "action", "replace_widget");
                                            await_action.putExtra("UID_TD", widget.id);
                                            broadcaster.send(await_action);
                                        }
                                    }
                                    // Removing and stepping j back keeps the loop on the element
                                    // that shifted into this index.
                                    sortableWidgets.remove(j);
                                    --j;
                                }
                                // Updated for kept entries too, so a run of three equal ids leaves
                                // the last two for the retry.
                                repeatID = widget.id;
                            }
                            if(repeat){
                                Runnable replace = this.replaceRunnable;
                                // Posted at most once per command, only when some entry was kept.
                                mainHandler.postDelayed(replace, 3000);
                            }
                        }
                    }
                    break;
                case 2:
                    // Modes 2 and 3 only move containers; unlike mode 1 they save no copies into
                    // sortableWidgets.
                    if(!modeTwoWidgets.isEmpty()) {
                        for (int j = 0; j < modeTwoWidgets.size(); ++j) {
                            SaveLoadContainer widget = (SaveLoadContainer) modeTwoWidgets.get(j);
                            SaveLoadContainer pending_widget = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(widget.id);
                            if(pending_widget != null){
                                if(widget.page != pending_widget.page) {
                                    pending_widget.page = widget.page;
                                    Intent await_action = ColorPrefsHelper.buildIntent("Widget_multiwidget", "action", "replace_widget");
                                    await_action.putExtra("UID_TD", widget.id);
                                    broadcaster.send(await_action);
                                }
                            }
                        }

                    }

                    break;
                case 3:
                    if(!modeThreeWidgets.isEmpty()) {
                        for (int j = 0; j < modeThreeWidgets.size(); ++j) {
                            SaveLoadContainer widget = (SaveLoadContainer) modeThreeWidgets.get(j);
                            SaveLoadContainer pending_widget = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(widget.id);
                            if(pending_widget != null){
                                if(widget.page != pending_widget.page) {
                                    pending_widget.page = widget.page;
                                    Intent await_action = ColorPrefsHelper.buildIntent("Widget_multiwidget", "action", "replace_widget");
                                    await_action.putExtra("UID_TD", widget.id);
                                    broadcaster.send(await_action);
                                }
                            }
                        }

                    }


            }
        }
        return START_STICKY;
    }
}
