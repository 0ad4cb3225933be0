/*
 * Tracks a read position in a list; hasNext reports whether index is still below the list's size.
 */
package unnamed;

import java.util.ArrayList;

public final class IndexedListCursor
{
  public int index;
  public ArrayList items;

  public boolean hasNext()
  {
    return this.index < this.items.size();
  }
}
