/*
 * Mutable holder of a panel's state flags, bounds, saved Bundle, decor, listener, views, header
 * and footer. It has no behaviour, so callers keep the fields consistent.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class PanelState {
  public boolean focused;
  public boolean enabled;
  public boolean selected;
  public boolean pressed;
  public int left;
  public int right;
  public int bottom;
  public int top;
  public boolean visible;
  public Bundle savedState;
  public PanelDecor decor;
  public View primaryView;
  public PanelListener listener;
  public MenuBase header;
  public View secondaryView;
  public FooterView footer;
}
