/*
 * Forwards adapter data-change callbacks to one target, picked by the kind number given at
 * construction: kind 0 is a DropDownHolder, kind 1 a TabLayout, and any other value a ViewPager.
 * The target is cast on each callback, so a kind that does not match the object's type throws
 * ClassCastException.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class AdapterObserver extends DataSetObserver
{
  public final int kind;
  public final Object target;

  public AdapterObserver(int paramInt, Object paramObject)
  {
    this.kind = paramInt;
    this.target = paramObject;
  }

  @Override
  public final void onChanged()
  {
    switch (this.kind)
    {
    default:
      ((ViewPager)this.target).f();
      return;
    case 0:
      DropDownHolder localDropDownHolder = (DropDownHolder)this.target;
      // A data change refreshes only a popup that is already showing. A hidden popup stays hidden.
      if (localDropDownHolder.popup.isShowing())
        localDropDownHolder.show();
      return;
    // Case 1 leaves the switch and reaches the TabLayout call below it.
    case 1:
    }
    ((TabLayout)this.target).g();
  }

  @Override
  public final void onInvalidated()
  {
    switch (this.kind)
    {
    default:
      ((ViewPager)this.target).f();
      return;
    case 0:
      ((DropDownHolder)this.target).dismiss();
      return;
    case 1:
    }
    ((TabLayout)this.target).g();
  }
}
