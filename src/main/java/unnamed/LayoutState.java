/*
 * Mutable state for one layout pass in a list layout. getNextView supplies the view for
 * currentPosition and then moves currentPosition on, by itemDirection when a view source is used
 * or to the nearest remaining scrap view when scrapList is set.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class LayoutState
{
  public int offset;
  public boolean recycle;
  public int available;
  public int currentPosition;
  public int extraSpace;
  public int itemDirection;
  public int layoutDirection;
  public int anchorOffset;
  public int scrollingOffset;
  public boolean infinite;
  public int itemCount;
  /**
   * When non-null, getNextView takes views only from this list and never from the source.
   */
  public List scrapList;

  // Moves the current position to the closest usable scrap view ahead in the item direction.
  public final void assignPositionFromView(View paramView)
  {
    int i = this.scrapList.size();
    View localView1 = null;
    int j = Integer.MAX_VALUE;
    for (int k = 0; k < i; k++)
    {
      View localView2 = ((ViewHolder)this.scrapList.get(k)).itemView;
      ItemLayoutParams localItemLayoutParams = (ItemLayoutParams)localView2.getLayoutParams();
      if ((localView2 != paramView) && (!localItemLayoutParams.viewHolder.isRemoved()))
      {
        // Distance ahead in the direction of travel. With currentPosition 5 and itemDirection -1,
        // a view at 3 is (3-5)*-1 = 2 ahead, and a view at 7 is -2, behind, so it is skipped. A
        // distance of 0 is an exact hit and ends the search. With no candidate the position
        // becomes -1.
        int m = (localItemLayoutParams.viewHolder.getLayoutPosition() - this.currentPosition) * this.itemDirection;
        if ((m >= 0) && (m < j))
        {
          localView1 = localView2;
          if (m == 0)
            break;
          j = m;
        }
      }
    }
    if (localView1 == null)
    {
      this.currentPosition = -1;
      return;
    }
    this.currentPosition = ((ItemLayoutParams)localView1.getLayoutParams()).viewHolder.getLayoutPosition();
  }

  // Takes the next view from the scrap list when one is set, otherwise from the given source.
  public final View getNextView(AndroidLocationSource paramRecycler)
  {
    List localList = this.scrapList;
    if (localList != null)
    {
      int i = localList.size();
      for (int j = 0; j < i; j++)
      {
        View localView = ((ViewHolder)this.scrapList.get(j)).itemView;
        ItemLayoutParams localItemLayoutParams = (ItemLayoutParams)localView.getLayoutParams();
        // The match must sit at currentPosition. assignPositionFromView then skips the returned
        // view, so the next call finds a different one. With no match the method returns null and
        // the position does not change.
        if ((!localItemLayoutParams.viewHolder.isRemoved()) && (this.currentPosition == localItemLayoutParams.viewHolder.getLayoutPosition()))
        {
          assignPositionFromView(localView);
          return localView;
        }
      }
      return null;
    }
    // Without scrap the source supplies the view, and the position steps once: 4 becomes 5 with
    // direction 1.
    View localView = paramRecycler.getViewForPosition(this.currentPosition);
    this.currentPosition += this.itemDirection;
    return localView;
  }
}
