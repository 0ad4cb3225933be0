/*
 * Holds one app's icon, label, package name and enabled flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AppIconInfo {
   public Drawable icon;
   public String label;
   public String packageName;
   public boolean enabled;
}
