/*
 * Runs one piece of background work chosen by kind. Kind 0 builds the icon list off the main
 * thread and posts it back through the screen's handler. Kinds 5 and 6 fetch conditional user
 * properties through the session's remote service. The four argument slots have no types and are
 * cast separately for each kind in run, so callers must fill them in the order the constructor
 * documents. Kind 6 hands its result over through a shared AtomicReference under that reference's
 * own monitor, so the waiting thread must wait on the same object.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.RemoteException;
import android.util.Log;

import com.talvotro.motorcar.settingsactivity.Choes_icon_for_iconPack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Background work of the program's screens; kind picks the screen and the work:
 * <ul>
 * <li>0: Choes_icon_for_iconPack. Lists the icons of the current icon pack: the drawables named in
 * its drawable.xml (res/xml or assets), or when it has none, those its appfilter assigns to apps.
 * The first entry stands for the app's own icon. The list is then shown on the main thread,
 * unless the screen has stopped meanwhile.</li>
 * <li>5 and 6 (owner a Session2, made by SaveLoadTask cases 11 and 8): ask the measurement
 * service for the app's conditional user properties matching origin and expression. Kind 5 hands
 * the list to a ResultHolder2; kind 6 sets it into an AtomicReference and wakes one waiter. Without
 * a bound service, or when the call fails, the answer is an empty list.</li>
 * </ul>
 */
public final class BackgroundTask implements Runnable {
    public final Object owner;
    public final int kind;
    /** Arguments of kinds 5 and 6, in the order their constructor calls give them. */
    public final Object first, second, third, fourth;

    /**
     * Used for kind 0, which reads only owner; the four argument slots stay null.
     */
    public BackgroundTask(Object owner, int kind) {
        this(owner, null, null, null, null, kind);
    }

    /**
     * Kind 5: (session, origin, expression, app filter, result holder). Kind 6: (session,
     * reference, origin, expression, app filter).
     */
    public BackgroundTask(Object owner, Object first, Object second, Object third, Object fourth, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        // Any kind other than 0, 5 or 6 does nothing.
        if (kind == 0) {
            loadIconPack((Choes_icon_for_iconPack) owner);
        } else if (kind == 5) {
            List properties = conditionalUserProperties((Session2) owner, (String) first, (String) second, (ConditionalFilter) third);
            ((ResultHolder2) fourth).deliver(properties);
        } else if (kind == 6) {
            AtomicReference reference = (AtomicReference) first;
            // notify must be called while holding the reference's monitor, so the set and the
            // notify both sit in this block; a waiter locked on the same reference resumes only
            // after the new value is in place.
            synchronized (reference) {
                try {
                    reference.set(conditionalUserProperties((Session2) owner, (String) second, (String) third, (ConditionalFilter) fourth));
                } finally {
                    // Being in finally, the notify happens even if the lookup throws, so the
                    // waiter is not left blocked; the reference then keeps its previous value.
                    reference.notify();
                }
            }
        }
    }

    /**
     * Returns the remote list or an empty one, never null: a missing service, a RemoteException
     * and a null reply all give Collections.emptyList(), which is immutable, so callers must not
     * add to it.
     */
    private static List conditionalUserProperties(Session2 session, String origin, String expression, ConditionalFilter app) {
        RemoteService service = session.service;
        if (service == null) {
            session.getLogger().error.log("Failed to get conditional properties; not connected to service");
            return Collections.emptyList();
        }
        try {
            List properties = service.getConditionalUserProperties(origin, expression, app);
            // Only a call that returned without exception marks the service used; failures skip
            // this.
            session.markServiceUsed();
            return properties != null ? properties : Collections.emptyList();
        } catch (RemoteException e) {
            session.getLogger().error.logValue(e, "Failed to get conditional properties; remote exception");
            return Collections.emptyList();
        }
    }

    private static void loadIconPack(final Choes_icon_for_iconPack activity) {
        final ArrayList<IconEntry> icons = new ArrayList<>();
        // The null-named entry is always first, so the list is never empty even when the pack
        // yields no icons.
        icons.add(new IconEntry(null));
        Resources res = activity.iconPackResources;
        String pack = activity.iconPackPackage;
        // Without the pack's resources or package name, only that first entry is shown.
        if (res != null && pack != null) {
            LinkedHashSet<String> names = readDrawableList(res, pack);
            // The appfilter is read only when drawable.xml gave no names; the LinkedHashSet stores
            // a name shared by several components once, in first-seen order.
            if (names.isEmpty()) {
                IconPackLoader loader = IconPackLoader.DEFAULT_INSTANCE;
                // The null check below covers a loader that ends up with no component map; no
                // names are added then.
                loader.ensureLoaded(activity, activity.getPackageManager());
                if (loader.componentIcons != null) {
                    for (Object name : loader.componentIcons.values()) {
                        names.add((String) name);
                    }
                }
            }
            for (String name : names) {
                // Names the pack lists but does not have are left out.
                if (res.getIdentifier(name, "drawable", pack) > 0) {
                    icons.add(new IconEntry(name));
                }
            }
        }
        // The list is built on this background thread; the screen's fields are only touched inside
        // the posted Runnable.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // A screen that stopped during loading is left alone, so no adapter is set on a
                // list that is going away.
                if (activity.stopped) {
                    return;
                }
                activity.icons = icons;
                activity.iconList.setAdapter(new MultiTypeAdapter(0, activity));
            }
        });
    }

    /** The drawable attribute of every item of the pack's drawable.xml, in file order. */
    private static LinkedHashSet<String> readDrawableList(Resources res, String pack) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        try {
            XmlPullParser parser;
            // A compiled res/xml drawable.xml in the pack wins; only when that is missing is the
            // assets copy parsed with a new pull parser.
            int id = res.getIdentifier("drawable", "xml", pack);
            InputStream stream = null;
            if (id > 0) {
                parser = res.getXml(id);
            } else {
                stream = res.getAssets().open("drawable.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(stream, "utf-8");
            }
            try {
                // Walks every event to the end of the document; only start tags named item with a
                // non-empty drawable attribute count, so other tags are ignored and repeated names
                // are stored once.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "drawable");
                        if (name != null && !name.isEmpty()) {
                            names.add(name);
                        }
                    }
                }
            } finally {
                // Both sources are closed here whether or not parsing threw: the resource parser
                // through close(), the asset stream directly.
                if (parser instanceof XmlResourceParser) {
                    ((XmlResourceParser) parser).close();
                }
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Exception e) {
            // No drawable list in the pack: the caller falls back to the appfilter.
            Log.d("Choes_icon_for_iconPack", "no drawable list in " + pack + ": " + e);
        }
        // On an exception, the names read before it are kept, so a file that breaks partway still
        // returns its first items.
        return names;
    }
}
