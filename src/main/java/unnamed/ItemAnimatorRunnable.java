/*
 * Runs one of two jobs for a RecyclerView, chosen by kind. Kind 0 checks the view's layout state
 * and then requests a layout, sets G or calls m(). Any other kind takes the DefaultItemAnimator's
 * pending removals, moves, changes and additions and starts or schedules them as batches. Removals
 * start at once. Moves and changes wait one removal duration when there are removals. Additions
 * wait for the removals plus the longer of the move and change durations. Every non-zero kind ends
 * with x0 set to false, also when W is null or nothing is pending.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ItemAnimatorRunnable implements Runnable {

    public final RecyclerView recyclerView;
    public final int kind;

    public ItemAnimatorRunnable(RecyclerView recyclerView, int kind)
    {
        this.kind=kind;
        this.recyclerView=recyclerView;
    }

    @Override
    public void run()
    {
        switch(kind)
        {
            case 0:
                if(recyclerView.E && !recyclerView.isLayoutRequested())
                {
                    if(!recyclerView.C)
                    {
                        recyclerView.requestLayout();
                    }
                    else if(recyclerView.H)
                    {
                        recyclerView.G = true;
                    }
                    else
                    {
                        recyclerView.m();
                    }
                }
                return;
            default:
                if(recyclerView.W!=null)
                {
                    DefaultItemAnimator itemAnimator = (DefaultItemAnimator)recyclerView.W;
                    boolean changesPending = false;
                    boolean movesPending = false;
                    boolean additionsPending = false;
                    boolean removalsPending = false;
                    long duration = itemAnimator.duration;
                    // Each flag is true when its list is empty, so every test below reads a true
                    // flag as "none of this kind".
                    removalsPending=itemAnimator.pendingRemovals.isEmpty();
                    movesPending=itemAnimator.pendingMoves.isEmpty();
                    changesPending=itemAnimator.pendingChanges.isEmpty();
                    additionsPending=itemAnimator.pendingAdditions.isEmpty();
                    // With nothing pending, x0 is still cleared before leaving the switch.
                    if(removalsPending && movesPending && additionsPending && changesPending)
                    {
                        recyclerView.x0 = false;
                        break;
                    }
                    // Each removal is added to removeAnimations before its fade to alpha 0 starts.
                    // Its end listener receives the animator, the holder, the animation and the
                    // view.
                    for(Object viewHolder : itemAnimator.pendingRemovals)
                    {
                        ViewHolderBase currentViewHolder = (ViewHolderBase)viewHolder;
                        View currentViewBase = currentViewHolder.itemView;
                        final ViewPropertyAnimator animation = currentViewBase.animate();
                        itemAnimator.removeAnimations.add(currentViewHolder);
                        animation.setDuration(duration).alpha(0).setListener(new AnimatorEndListener(itemAnimator, currentViewHolder, animation, currentViewBase)).start();
                    }
                    itemAnimator.pendingRemovals.clear();

                    if (!movesPending)
                    {
                        // The pending moves are copied into a new batch and the pending list is
                        // cleared, so moves queued while this batch runs go into a later batch.
                        final ArrayList<ChangeInfo> moves = new ArrayList<>();
                        moves.addAll(itemAnimator.pendingMoves);
                        itemAnimator.moveBatches.add(moves);
                        itemAnimator.pendingMoves.clear();

                        AnimationStarter mover = new AnimationStarter(itemAnimator, moves, 0);
                        // When there are removals, the batch is posted one removal duration later
                        // on the first move's old view; otherwise it starts now. The list is
                        // non-empty here, so get(0) is valid.
                        if(!removalsPending)
                            ((ChangeInfo)(moves.get(0))).oldHolder.itemView.postOnAnimationDelayed(mover, duration);
                        else
                            mover.run();
                    }
                    if (!changesPending)
                    {
                        final ArrayList<ChangeInfoOld> changes = new ArrayList<>();
                        changes.addAll(itemAnimator.pendingChanges);
                        itemAnimator.changeBatches.add(changes);
                        itemAnimator.pendingChanges.clear();
                        // Changes follow the same rule as moves, keyed on the first change's old
                        // holder.
                        AnimationStarter changer = new AnimationStarter(itemAnimator, changes, 1);
                        if(!removalsPending)
                            ((ChangeInfoOld)(changes.get(0))).oldHolder.itemView.postOnAnimationDelayed(changer, duration);
                        else
                            changer.run();
                    }
                    if (!additionsPending)
                    {
                        final ArrayList<ViewHolderBase> additions = new ArrayList<>();
                        additions.addAll(itemAnimator.pendingAdditions);
                        itemAnimator.additionBatches.add(additions);
                        itemAnimator.pendingAdditions.clear();
                        AnimationStarter adder = new AnimationStarter(itemAnimator, additions, 2);
                        // Additions start at once only when no other kind was pending. Otherwise
                        // they wait, e.g. removals with duration 120, moves with moveDuration 250
                        // and no changes give 120 + max(250, 0) = 370 ms.
                        if (removalsPending && movesPending && changesPending)
                        {
                            adder.run();
                        }
                        else
                        {
                            long moveDuration = movesPending ? 0 : itemAnimator.moveDuration;
                            long changeDuration = changesPending ? 0 : itemAnimator.changeDuration;
                            long totalDelay = (removalsPending ? 0 : duration) + Math.max(moveDuration, changeDuration);
                            View view = additions.get(0).itemView;
                            view.postOnAnimationDelayed(adder, totalDelay);
                        }
                    }
                }
                // Reached when W is null or after every batch is scheduled.
                recyclerView.x0 = false;
        }
    }
}
