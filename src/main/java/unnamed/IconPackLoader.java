/*
 * Resolves activity icons from an installed icon pack chosen in the "iconPack" shared preferences.
 * The pack name, override map and parsed appfilter entries live in fields of one shared instance.
 * ensureLoaded, or the first icon request, fills them and calls parseAppFilter, which reads the
 * pack's appfilter XML into componentIcons and sets loaded. getActivityIcon then tries an
 * override, an exact component entry, a package entry and finally a drawable named after the
 * component. Whenever the pack gives nothing, it falls back to the activity's own icon.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.talvotro.motorcar.MyMethods;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 图标包加载器（全局共享单例）
 */
public final class IconPackLoader {

    /**
     * Built in the static block with an empty componentIcons map; the pack name, overrides and
     * resources stay null until first use.
     */
    public static final IconPackLoader DEFAULT_INSTANCE;

    static {
        IconPackLoader loader = new IconPackLoader();
        loader.componentIcons = new HashMap<>();
        DEFAULT_INSTANCE = loader;
    }

    /**
     * Null until first resolved. An empty value makes every lookup skip the pack, so
     * getIconDrawable returns null and getActivityIcon returns the activity's own icon.
     */
    public String iconPackPackage;

    /**
     * Set true only when parseAppFilter finishes without an exception; while false, each lookup
     * with a non-empty pack retries the parse.
     */
    public boolean loaded;

    /**
     * Component string to drawable name, as written in the appfilter items. Keys are compared with
     * ComponentName.toString() and with bare package names, and a missing attribute stores a null
     * key or value.
     */
    public HashMap componentIcons;

    /**
     * Component string to drawable name from IconPackRegistry; it is fetched only while null and
     * is consulted before componentIcons.
     */
    public HashMap iconOverrides;

    public Resources iconPackResources;

    /**
     * Reads the saved pack name, which defaults to empty, and asks the package manager for it. If
     * that package cannot be found, the app's own package from MyMethods.appPackage is returned
     * instead.
     */
    public static String getIconPackPackage(Context context) {
        String pack = context.getSharedPreferences("iconPack", Context.MODE_PRIVATE).getString("iconPack_app", "");
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pack, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            pack = MyMethods.appPackage;
        }
        return pack;
    }

    /**
     * For any non-empty resolved pack this resets and reparses on every call, even when the pack
     * is unchanged. An empty pack returns early unless a non-empty pack was active; in that case
     * the state is cleared and parseAppFilter still runs with the empty name.
     */
    public void ensureLoaded(Context context, PackageManager packageManager) {
        String pack = getIconPackPackage(context);
        // An empty pack only resets a previously loaded, different pack.
        if (pack.isEmpty() && (iconPackPackage == null || pack.equals(iconPackPackage))) {
            return;
        }
        componentIcons = new HashMap<>();
        iconPackResources = null;
        loaded = false;
        iconPackPackage = pack;
        IconPackRegistry registry = IconPackRegistry.getInstance(context);
        iconOverrides = registry.getOverrides();
        parseAppFilter(packageManager);
    }

    /**
     * Looks up a drawable by resource name in the pack, resolving the pack name and overrides
     * lazily and parsing on demand. It returns null when the pack is empty, the parse failed or
     * the pack has no such drawable.
     */
    public Drawable getIconDrawable(Context context, PackageManager packageManager, String icon) {
        if (iconPackPackage == null) {
            iconPackPackage = getIconPackPackage(context);
        }
        if (!iconPackPackage.isEmpty() && iconOverrides == null) {
            IconPackRegistry registry = IconPackRegistry.getInstance(context);
            iconOverrides = registry.getOverrides();
        }
        if (!iconPackPackage.isEmpty() && !loaded) {
            parseAppFilter(packageManager);
        }
        Drawable iconDrawable = null;
        if (!iconPackPackage.isEmpty()) {
            if (loaded) {
                iconDrawable = loadDrawableByName(icon);
            } else {
                iconDrawable = null;
            }
        }
        if (iconDrawable != null) {
            return iconDrawable;
        }
        return null;
    }

    public Drawable getActivityIcon(Context context, ResolveInfo info, PackageManager packageManager) {
        if (context == null || packageManager == null) {
            return null;
        }
        if (iconPackPackage == null) {
            iconPackPackage = getIconPackPackage(context);
        }
        if (!iconPackPackage.isEmpty() && iconOverrides == null) {
            IconPackRegistry registry = IconPackRegistry.getInstance(context);
            iconOverrides = registry.getOverrides();
        }
        if (!iconPackPackage.isEmpty() && !loaded) {
            parseAppFilter(packageManager);
        }
        if (!iconPackPackage.isEmpty() && iconOverrides != null && loaded) {
            String icon;
            // ComponentName.toString() has the form ComponentInfo{package/class} and is the key
            // looked up in both iconOverrides and componentIcons.
            String iconName = (new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name)).toString();
            String overrideName = (String) iconOverrides.get(iconName);
            if (overrideName != null) {
                Drawable overrideDrawable = loadDrawableByName(overrideName);
                if (overrideDrawable != null) {
                    return overrideDrawable;
                }
                // An override that names a missing drawable falls straight back to the activity
                // icon; componentIcons is not consulted.
                return info.activityInfo.loadIcon(packageManager);
            }
            icon = (String) componentIcons.get(iconName);
            if (icon != null) {
                Drawable drawable = loadDrawableByName(icon);
                if (drawable != null) {
                    return drawable;
                }
                return info.activityInfo.loadIcon(packageManager);
            }
            icon = (String) componentIcons.get(info.activityInfo.applicationInfo.packageName);
            if (icon != null) {
                Drawable drawable2 = loadDrawableByName(icon);
                if (drawable2 != null) {
                    return drawable2;
                }
                return info.activityInfo.loadIcon(packageManager);
            }
            // Derives a drawable name from the text between the braces, so
            // ComponentInfo{com.example.app/com.example.app.Main} becomes
            // com_example_app_com_example_app_main. icon is null at this point and stays null if
            // no pair of braces is found.
            if (iconName != null) {
                int startIndex = iconName.indexOf("{") + 1;
                int endIndex = iconName.indexOf("}", startIndex);
                if (endIndex > startIndex) {
                    icon = iconName.substring(startIndex, endIndex).toLowerCase(Locale.getDefault()).replace(".", "_").replace("/", "_");
                }
            }
            // getIdentifier returns 0 for a name the pack lacks, so the activity icon is used;
            // both inner branches load that same icon.
            if (icon == null || iconPackResources.getIdentifier(icon, "drawable", iconPackPackage) <= 0) {
                Drawable drawable3 = info.activityInfo.loadIcon(packageManager);
                if (drawable3 != null) {
                    return drawable3;
                }
                return info.activityInfo.loadIcon(packageManager);
            }
            Drawable drawableFromId = loadDrawableByName(icon);
            if (drawableFromId != null) {
                return drawableFromId;
            }
            return info.activityInfo.loadIcon(packageManager);
        }
        return info.activityInfo.loadIcon(packageManager);
    }

    /**
     * Prefers the compiled res/xml/appfilter resource and otherwise reads assets/appfilter.xml as
     * UTF-8 with a namespace-aware parser. It needs iconPackPackage set and componentIcons
     * non-null beforehand; entries are added to the existing map.
     */
    public void parseAppFilter(PackageManager packageManager) {
        XmlPullParser psr;
        try {
            iconPackResources = packageManager.getResourcesForApplication(iconPackPackage);
            int appfilterid = iconPackResources.getIdentifier("appfilter", "xml", iconPackPackage);
            if (appfilterid > 0) {
                psr = iconPackResources.getXml(appfilterid);
            } else {
                psr = null;
                try {
                    InputStream appfilterstream = iconPackResources.getAssets().open("appfilter.xml");
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    psr = factory.newPullParser();
                    psr.setInput(appfilterstream, "utf-8");
                } catch (IOException e) {
                    // Without an appfilter.xml asset the pack counts as loaded with no entries.
                }
            }
            if (psr != null) {
                // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG, so only item start
                // tags are read until the document ends.
                for (int eventType = psr.getEventType(); eventType != 1; eventType = psr.next()) {
                    if (eventType == 2 && psr.getName().equals("item")) {
                        String componentName = null;
                        String drawableName = null;
                        for (int i = 0; i < psr.getAttributeCount(); i++) {
                            if (psr.getAttributeName(i).equals("component")) {
                                componentName = psr.getAttributeValue(i);
                            } else if (psr.getAttributeName(i).equals("drawable")) {
                                drawableName = psr.getAttributeValue(i);
                            }
                        }
                        // When several items name the same component, the first one wins.
                        if (!componentIcons.containsKey(componentName)) {
                            componentIcons.put(componentName, drawableName);
                        }
                    }
                }
            }
            loaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            // The icon pack is not installed; nothing is loaded.
        } catch (XmlPullParserException e2) {
            // The appfilter could not be parsed; nothing is loaded.
        } catch (IOException e3) {
            // A read error while parsing leaves loaded false, so the next lookup parses again.
            e3.printStackTrace();
        }
    }

    /**
     * Resolves a drawable resource name in the pack; 0 from getIdentifier or any exception from
     * getDrawable gives null. Both callers here use it only once loaded is true, which means
     * iconPackResources has been set.
     */
    public Drawable loadDrawableByName(String name) {
        int resid = iconPackResources.getIdentifier(name, "drawable", iconPackPackage);
        if (resid > 0) {
            try {
                return iconPackResources.getDrawable(resid);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

}
