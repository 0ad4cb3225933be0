/*
 * Runnable with three jobs selected by kind, each reading its inputs from the untyped owner,
 * extra, payload and code fields. Kind 0 removes widget elements from a saved container and
 * broadcasts the deletion. Kind 1 handles the HTTP result of a deferred deep-link request: it
 * parses the JSON body, validates the link, logs a campaign event and broadcasts a deep-link
 * action. Any other kind reports a start id to a job service and, when that succeeds, logs and
 * passes the intent on.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvotro.motorcar.SaveLoad_Service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetUpdateTask2 implements Runnable {
    /**
     * The one-argument constructor sets only kind; the fields below are public and read by run, so
     * they must be assigned before run for kinds built that way.
     */
    public final int kind;
    /**
     * Weak reference to the Context in kind 0, the ResponseCallback in kind 1, the NetworkReceiver
     * otherwise.
     */
    public Object owner;
    /**
     * Weak reference to the LocalBroadcaster in kind 0, the request Exception in kind 1, a
     * MeasurementLogger otherwise.
     */
    public Object extra;
    /**
     * The SaveLoadContainer in kind 0, the response bytes in kind 1, the Intent otherwise.
     */
    public Object payload;
    /**
     * Kind 0: element position to delete, or -1 for the whole container. Kind 1: HTTP status.
     * Otherwise: the service start id.
     */
    public int code;

    public WidgetUpdateTask2(int i) {
        this.kind = i;
    }

    /**
     * Context and broadcaster are held weakly, so a queued task does not keep them alive; run
     * skips the work if either has been collected.
     */
    public WidgetUpdateTask2(SaveLoad_Service context, SaveLoad_Service context2, LocalBroadcaster localBroadcaster, SaveLoadContainer saveLoadContainer, int i) {
        this.kind = 0;
        this.owner = new WeakReference(context2);
        this.extra = new WeakReference(localBroadcaster);
        this.payload = saveLoadContainer;
        this.code = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SaveLoadContainer saveLoadContainer = (SaveLoadContainer) this.payload;
                Context context = (Context) ((WeakReference) this.owner).get();
                LocalBroadcaster localBroadcaster = (LocalBroadcaster) ((WeakReference) this.extra).get();
                // With the context, broadcaster or container gone, nothing is deleted and no
                // broadcast is sent.
                if (!(context == null || localBroadcaster == null || saveLoadContainer == null)) {
                    ArrayList list = new ArrayList();
                    // Code -1 deletes the container and every element in it.
                    if (this.code == -1) {
                        try {
                            // Database failures are swallowed so the in-memory maps are still
                            // cleaned up.
                            ElementDbHelper.getInstance(context, false).deleteContainer(saveLoadContainer);
                        } catch (Exception unused) {
                        }
                        // pendingWidgets is keyed by container id, while pendingFavorites is keyed
                        // by element id.
                        HashMap hashMap = SaveLoad_Service.pendingWidgets;
                        if (hashMap != null) {
                            hashMap.remove(Integer.valueOf(saveLoadContainer.id));
                        }
                        HashMap hashMap2 = SaveLoad_Service.pendingFavorites;
                        if (!(hashMap2 == null || hashMap2.isEmpty())) {
                            // Collects every element of this container for the deletion loop
                            // below.
                            Iterator it = hashMap2.entrySet().iterator();
                            while (it.hasNext()) {
                                WidgetElement elementVar = (WidgetElement) ((Map.Entry) it.next()).getValue();
                                if (elementVar.containerId == saveLoadContainer.id) {
                                    list.add(elementVar);
                                }
                            }
                        }
                    } else {
                        HashMap hashMap3 = SaveLoad_Service.pendingFavorites;
                        if (!(hashMap3 == null || hashMap3.isEmpty())) {
                            // Counts the container's elements that survive this deletion.
                            int i = 0;
                            for (Map.Entry entry : (Set<Map.Entry>) hashMap3.entrySet()) {
                                WidgetElement elementVar2 = (WidgetElement) entry.getValue();
                                if (elementVar2.containerId == saveLoadContainer.id) {
                                    int i2 = elementVar2.position;
                                    int i3 = this.code;
                                    // Example: elements at positions 0, 1 and 2 with code 1:
                                    // position 1 is deleted, position 2 becomes 1 and is saved,
                                    // and position 0 stays, so the count is 2 and the container is
                                    // kept.
                                    if (i2 == i3) {
                                        list.add(elementVar2);
                                    } else if (i2 > i3) {
                                        i++;
                                        int i4 = i2 - 1;
                                        elementVar2.position = i4;
                                        ThemeDatabaseHelper2.getInstance(context, false).saveElement(elementVar2);
                                    } else {
                                        i++;
                                    }
                                }
                            }
                            // With nothing left, the container is deleted too and code becomes -1,
                            // so the broadcast reports the whole container as gone.
                            if (i == 0) {
                                try {
                                    ElementDbHelper.getInstance(context, false).deleteContainer(saveLoadContainer);
                                } catch (Exception unused2) {
                                }
                                HashMap hashMap4 = SaveLoad_Service.pendingWidgets;
                                if (hashMap4 != null) {
                                    hashMap4.remove(Integer.valueOf(saveLoadContainer.id));
                                }
                                this.code = -1;
                            }
                        }
                    }
                    for (int i5 = 0; i5 < list.size(); i5++) {
                        // Each collected element is removed from pendingFavorites and from the
                        // database, with database errors ignored.
                        HashMap hashMap5 = SaveLoad_Service.pendingFavorites;
                        if (!(hashMap5 == null || hashMap5.isEmpty())) {
                            hashMap5.remove(Integer.valueOf(((WidgetElement) list.get(i5)).id));
                        }
                        try {
                            ThemeDatabaseHelper2.getInstance(context, false).deleteElement((WidgetElement) list.get(i5));
                        } catch (Exception unused3) {
                        }
                        // For a SistemWidget element, int1 holds the hosted app widget id, and a
                        // positive id is released from the widget host.
                        if (((WidgetElement) list.get(i5)).type.equals("SistemWidget") && ((WidgetElement) list.get(i5)).int1 > 0) {
                            new WidgetHost(context.getApplicationContext()).deleteAppWidgetId(((WidgetElement) list.get(i5)).int1);
                        }
                    }
                    // Listeners get the position, or -1 for the whole container, together with the
                    // container itself.
                    Intent k = ColorPrefsHelper.intentWithExtra("Fragment_Update", "action", "delete");
                    k.putExtra("pos", this.code);
                    k.putExtra("SaveLoadConteiner", saveLoadContainer);
                    localBroadcaster.sendBroadcast(k);
                }
                String tag = SaveLoad_Service.lastTag;
                return;
            case 1:
                ResponseCallback eventHandler = (ResponseCallback) this.owner;
                int i6 = this.code;
                Exception exception = (Exception) this.extra;
                byte[] bArr = (byte[]) this.payload;
                AppMeasurementHost jobParser = ((ReferrerHandler) eventHandler.target).referrerService;
                ListUtils listUtils = jobParser.utils;
                MeasurementLogger measurementLogger = jobParser.logger;
                // Only status 200, 204 or 304 with no exception counts as success; anything else
                // logs the status and exception and stops.
                if ((i6 == 200 || i6 == 204 || i6 == 304) && exception == null) {
                    Settings settings = jobParser.settings;
                    AppMeasurementHost.requireActive(settings);
                    // The link is marked as retrieved before the body is checked, so an empty body
                    // still counts.
                    settings.deepLinkRetrieved.set(true);
                    if (bArr == null || bArr.length == 0) {
                        AppMeasurementHost.requireInitialized(measurementLogger);
                        measurementLogger.debugLog.log("Deferred Deep Link response empty.");
                        return;
                    }
                    // Decoded with the platform default charset.
                    String str = new String(bArr);
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // Missing keys give empty strings and a timestamp of 0.
                        String optString = jSONObject.optString("deeplink", "");
                        String optString2 = jSONObject.optString("gclid", "");
                        String optString3 = jSONObject.optString("gbraid", "");
                        double optDouble = jSONObject.optDouble("timestamp", 0.0d);
                        if (TextUtils.isEmpty(optString)) {
                            AppMeasurementHost.requireInitialized(measurementLogger);
                            measurementLogger.debugLog.log("Deferred Deep Link is empty.");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        ConfigFlags.ensureLoaded();
                        // With GBRAID_SUPPORT on, gbraid joins the bundle once the link validates.
                        // In both branches an invalid link is logged as an error and processing
                        // stops.
                        if (jobParser.config.isEnabled(null, MeasurementFlags.GBRAID_SUPPORT)) {
                            AppMeasurementHost.requireActive(listUtils);
                            if (listUtils.validateDeepLink(optString)) {
                                bundle.putString("gbraid", optString3);
                            } else {
                                AppMeasurementHost.requireInitialized(measurementLogger);
                                measurementLogger.errorLog.logDetails("Deferred Deep Link validation failed. gclid, gbraid, deep link", optString2, optString3, optString);
                                return;
                            }
                        } else {
                            AppMeasurementHost.requireActive(listUtils);
                            if (!listUtils.validateDeepLink(optString)) {
                                AppMeasurementHost.requireInitialized(measurementLogger);
                                measurementLogger.errorLog.logValues(optString2, optString, "Deferred Deep Link validation failed. gclid, deep link");
                                return;
                            }
                        }
                        bundle.putString("gclid", optString2);
                        // The event is logged as _cmp with origin auto, carrying gclid and the
                        // marker _cis=ddp.
                        bundle.putString("_cis", "ddp");
                        jobParser.eventLogger.logEvent("auto", "_cmp", bundle);
                        AppMeasurementHost.requireActive(listUtils);
                        // The deep-link broadcast is sent only when recordDeepLink accepts the
                        // link and its timestamp.
                        if (!TextUtils.isEmpty(optString) && listUtils.recordDeepLink(optString, optDouble)) {
                            Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                            ((AppMeasurementHost) listUtils.owner).context.sendBroadcast(intent);
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        // A malformed JSON body is logged as a warning and the response is
                        // dropped.
                        AppMeasurementHost.requireInitialized(measurementLogger);
                        measurementLogger.warnLog.logValue(e, "Failed to parse the Deferred Deep Link response. exception");
                        return;
                    }
                } else {
                    AppMeasurementHost.requireInitialized(measurementLogger);
                    measurementLogger.errorLog.logValues(i6, exception, "Network Request for Deferred Deep Link failed. response, exception");
                    return;
                }
            default:
                NetworkReceiver networkReceiver = (NetworkReceiver) this.owner;
                int i7 = this.code;
                MeasurementLogger measurementLogger2 = (MeasurementLogger) this.extra;
                Intent intent2 = (Intent) this.payload;
                Service service = (Service) networkReceiver.service;
                // The completion is logged and the intent forwarded only when onStopJob returns
                // true for this start id.
                if (((JobServiceCallback) service).onStopJob(i7)) {
                    measurementLogger2.info.logValue(i7, "Local AppMeasurementService processed last upload request. StartId");
                    networkReceiver.getMeasurement().info.log("Completed wakeful intent.");
                    ((JobServiceCallback) service).onIntent(intent2);
                    return;
                }
                return;
        }
    }
}
