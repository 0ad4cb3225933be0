/*
 * Drag and swipe callback for a RecyclerView, with behaviour picked by kind: 0 serves a
 * SlideAdapter2, 1 an ElementEditFragment, 2 a FavoritesFragment, and any other value a
 * WidgetEditFragment2. Movement flags follow the layout manager's orientation, and swiped items
 * fade and slide. A move swaps the backing list and notifies the adapter; for the edit fragments
 * it also starts SaveLoad_Service with the new positions. Static fields on SlideMenuFragment and
 * Custom_Pager act as state shared with the rest of the app during a gesture.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.ViewPager.Custom_Pager;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Chooses the branch in every override; it is 0 when the object is built from a SlideAdapter2.
     */
    public final int kind;
    /**
     * Holds either the SlideAdapter2 or the fragment; branches cast it to the type they expect, so
     * a kind paired with the wrong fragment type throws ClassCastException.
     */
    public final Object target;
    public ItemTouchCallback(SlideAdapter2 slideAdapter) {
        super();
        this.kind = 0;
        target = slideAdapter;
    }

    public ItemTouchCallback(int kind, BaseFragment fragment) {
        super();
        this.kind = kind;
        target = fragment;
    }

    private void onChildDrawnAlpha(ViewHolderBase holder) {
    }

    private void onSelectedDrawn(ViewHolderBase drawable) {
    }

    private void onClearDrawn(ViewHolderBase holder) {
    }


    // drag directions: 3 = up|down, 12 = left|right, 15 = all
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every branch passes 0 as the swipe directions to makeMovementFlags, so this callback
        // itself enables dragging only.
        int flags = 0;
        switch(kind)
        {
            case 0:
            {
                // Grids may drag in all four directions. Otherwise the code casts to
                // LinearLayoutManager: orientation 0 (horizontal) gives left and right, 1
                // (vertical) gives up and down, and any other value leaves flags at 0 and disables
                // dragging.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    flags = 15;
                } else if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == 0) {
                    flags = 12;
                } else if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == 1) {
                    flags = 3;
                }
                return makeMovementFlags(flags, 0);
            }
            case 1:
            {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A missing layout manager, or any orientation other than vertical, falls back to
                // left and right.
                flags = linearLayoutManager == null || linearLayoutManager.getOrientation() != 1 ? 12 : 3;
                return makeMovementFlags(flags, 0);

            }
            case 2:
            {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                flags = layoutManager == null || layoutManager.getOrientation() != 1 ? 12 : 3;

                // When weights are locked, asking for movement flags also sets the pager's swipe
                // lock; clearView releases it once the gesture ends.
                if (((FavoritesFragment) target).weightsLocked) {
                    Custom_Pager.swipeLocked = true;
                }
                return makeMovementFlags(flags, 0);

            }
            default:
                return makeMovementFlags(12, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        switch(kind)
        {
            case 0:
            {
                // While edit mode is off, the first query only switches edit mode on and refreshes
                // the adapter, refusing the drag; once edit mode is on, long-press drags are
                // allowed.
                if (SlideMenuFragment.editMode) {
                    return true;
                } else {
                    SlideMenuFragment.editMode = true;
                    ((SlideAdapter2) target).notifyDataSetChanged();
                    return false;
                }
            }
            case 1:
            {
                return true;
            }
            case 2:
            {
                // Long-press drag is allowed only while weights are locked, the same condition
                // that sets the pager lock in getMovementFlags.
                return ((FavoritesFragment) target).weightsLocked;
            }
            default:
                return true;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        switch(kind)
        {
            case 0:
            {
                super.clearView(recyclerView, holder);
                // Restores full opacity, because onChildDraw fades the item during a swipe.
                holder.itemView.setAlpha(1.0f);
                break;
            }
            case 1:
            {
                super.clearView(recyclerView, holder);
                holder.itemView.setAlpha(1.0f);
                // When the drag ends, sends a Widget_Update broadcast with action update_layout
                // through the fragment's broadcast manager so listeners refresh the layout.
                Intent result = new Intent("Widget_Update");
                result.putExtra("action", "update_layout");
                ((ElementEditFragment) target).broadcastManager.sendBroadcast(result);
                break;
            }
            case 2:
                super.clearView(recyclerView, holder);
                // Releases the pager swipe lock taken in getMovementFlags.
                Custom_Pager.swipeLocked = false;
                holder.itemView.setAlpha(1.0f);
                break;
            default:
                super.clearView(recyclerView, holder);
                holder.itemView.setAlpha(1.0f);
                break;
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        switch(kind){
            case 0:
            case 1:
            case 2:
                // Action state 1 is a swipe. Alpha falls linearly with distance, so a dX of -150
                // on a 600-pixel-wide item gives 1 - 150/600 = 0.75, and the view follows the
                // finger. Other states use the default drawing.
                if (actionState == 1) {
                    final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                break;
            default:
                    if (actionState == 1) {
                        final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                        viewHolder.itemView.setAlpha(alpha);
                        viewHolder.itemView.setTranslationX(dX);
                    } else {
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                    break;
        }

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        switch(kind)
        {
            // Only kind 0 reacts to swipes: it drops the row from the adapter's items, marks the
            // slide menu data as changed, and then notifies the adapter.
            case 0:
            {
                SlideAdapter2 adapter = (SlideAdapter2) target;
                int position = holder.getAdapterPosition();
                SlideMenuFragment.dataChanged = true;
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
                break;
            }
        }
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder old, RecyclerView.ViewHolder current) {
        boolean drop = false;
        int oldPosition;
        int newPosition;
        switch(kind)
        {
            case 0:
            {
                // Moves are accepted only between rows of the same view type; returning false
                // leaves the dragged item in place.
                if (old.getItemViewType() == current.getItemViewType()) {
                    oldPosition = old.getAdapterPosition();
                    newPosition = current.getAdapterPosition();
                    SlideAdapter2 adapter = (SlideAdapter2) target;
                    SlideMenuFragment.dataChanged = true;
                    Collections.swap(adapter.items, oldPosition, newPosition);
                    adapter.notifyItemMoved(oldPosition, newPosition);
                    drop = true;
                }
                return drop;
            }
            case 1:
            {
                if(old.getItemViewType() == current.getItemViewType()) {
                    oldPosition = old.getAdapterPosition();
                    newPosition = current.getAdapterPosition();
                    ElementEditFragment widgetEditFragment = (ElementEditFragment) this.target;
                    ArrayList<View> headers = widgetEditFragment.previewViews;
                    // A move onto position 0 changes neither the list nor the adapter, yet is
                    // still reported as handled.
                    if(newPosition != 0 ){
                        Collections.swap(headers, oldPosition, newPosition);
                        widgetEditFragment.adapter.notifyItemMoved(oldPosition, newPosition);
                        // Re-saves every preview from index 1 onward, starting SaveLoad_Service
                        // once per item with actionBD 2. Positions are stored in reverse: with 4
                        // previews, index 1 gets 2, index 2 gets 1 and index 3 gets 0.
                        for(int i=1;i<headers.size();i++){
                            Intent intent = new Intent(widgetEditFragment.activity, SaveLoad_Service.class);
                            intent.putExtra("actionBD", 2);
                            WidgetElement headerPreview = new WidgetElement();
                            // The element id is unboxed from the view's WIDGET_ID tag, so each
                            // preview view needs an Integer stored there.
                            headerPreview.id = (Integer) headers.get(i).getTag(R.id.WIDGET_ID);
                            headerPreview.position = headers.size() - 1 - i;
                            headerPreview.containerId = SaveLoad_Service.lastCode;
                            intent.putExtra("SaveLoadModuleElement", headerPreview);
                            widgetEditFragment.activity.startService(intent);
                        }
                    }
                    drop = true;
                }

                return drop;
            }

            case 2:
            {
                ArrayList element = ((FavoritesFragment) target).items;
                // A target at position items.size(), a row after the last item, is never accepted
                // as a drop target.
                if (old.getItemViewType() == current.getItemViewType() && current.getAdapterPosition() != element.size()) {
                    oldPosition = old.getAdapterPosition();
                    newPosition = current.getAdapterPosition();
                    // The swap, the adapter notice and saveFavorites run only while the
                    // RecyclerView has an adapter.
                    if (((FavoritesFragment) target).recyclerView.getAdapter() != null) {
                        Collections.swap(element, oldPosition, newPosition);
                        ((FavoritesFragment) target).recyclerView.getAdapter().notifyItemMoved(oldPosition, newPosition);
                        ((FavoritesFragment) target).saveFavorites();
                    }
                    drop = true;
                }
                return drop;
            }
            default:
            {
                if(old.getItemViewType() == current.getItemViewType()) {
                    oldPosition = old.getAdapterPosition();
                    newPosition = current.getAdapterPosition();
                    WidgetEditFragment2 widgetEditFragment = (WidgetEditFragment2) this.target;

                    Collections.swap(widgetEditFragment.layouts, oldPosition, newPosition);

                    widgetEditFragment.widgetAdapter.notifyItemMoved(oldPosition, newPosition);

                    // Elements stored under the old layout position are fetched; each one is
                    // copied, given newPosition, and sent to SaveLoad_Service with actionBD 2.
                    ArrayList<WidgetElement> moveListElement = widgetEditFragment.editActivity.syncModuleElements(widgetEditFragment.saveLoadContainer.id,oldPosition);
                    if(!moveListElement.isEmpty()){
                        for(int i=0;i<moveListElement.size();i++){
                            WidgetElement tmp = moveListElement.get(i).copy();
                            tmp.layoutPosition = newPosition;
                            Intent intent = new Intent(widgetEditFragment.hostActivity, SaveLoad_Service.class);
                            intent.putExtra("actionBD", 2);
                            intent.putExtra("SaveLoadModuleElement", tmp);
                            widgetEditFragment.hostActivity.startService(intent);
                        }
                    }

                    // The elements at the new position then get oldPosition, so storage reflects
                    // the same two-way swap as the list.
                    moveListElement=widgetEditFragment.editActivity.syncModuleElements(widgetEditFragment.saveLoadContainer.id,newPosition);
                    if(!moveListElement.isEmpty()){
                        for(int i=0;i<moveListElement.size();i++){
                            WidgetElement tmp = moveListElement.get(i).copy();
                            tmp.layoutPosition = oldPosition;
                            Intent intent = new Intent(widgetEditFragment.hostActivity, SaveLoad_Service.class);
                            intent.putExtra("actionBD", 2);
                            intent.putExtra("SaveLoadModuleElement", tmp);
                            widgetEditFragment.hostActivity.startService(intent);
                        }
                    }
                    drop = true;

                }

                return drop;
            }
        }
    }
}
