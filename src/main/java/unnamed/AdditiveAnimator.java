/*
 * Queues property animations for one target View on a single 0-to-1 ValueAnimator per instance,
 * and records the queued work in that view's shared ViewState. A target must be set, through of or
 * setTarget, before animateTo or enqueue. enqueue wraps each node in a ValueHolder that is stored
 * twice: in the manager's ordered targets list and in its valueMap, keyed by the node key. then()
 * chains a new animator whose start delay equals this one's total run time, and start3 starts the
 * parent links first. The static cancel visits every manager recorded for a target and either
 * cancels its animator or removes that target's holders.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AdditiveAnimator {

    /**
     * Created lazily by ensureInitialized; holds the ValueAnimator and the queued holders, and is
     * the object added to ViewState.activeKeys.
     */
    public AnimatorManager animatorManager;

    /**
     * Set by then() on the chained animator so that start3 can start the earlier links first.
     */
    public AdditiveAnimator parent = null;

    public View target = null;

    /**
     * Shared per-target state from ViewState.forTarget; enqueue fetches it again if it is still
     * null.
     */
    public ViewState targetState = null;

    /**
     * Copied onto each node built by animateTo; null leaves the node without its own interpolator.
     */
    public TimeInterpolator interpolator  = null;

    public static final PathInterpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Cleared by start3; once it is false, ensureInitialized only logs a warning and builds
     * nothing new.
     */
    public boolean reusable = true;

    public boolean ownsTarget = true;

    public boolean started = false;

    /**
     * After start3 this still returns the existing animator, because the early return in
     * ensureInitialized leaves animatorManager as it is.
     */
    public final ValueAnimator getAnimator() {
        ensureInitialized();
        return animatorManager.animator;
    }

    public final void ensureInitialized() {
        if (!reusable) {
            Logger2.warn("AdditiveAnimator instances cannot be reused.");
            return;
        }

        // The manager is built once; later calls keep the animator, duration and interpolator
        // already set.
        if (animatorManager == null) {
            AnimatorManager manager = new AnimatorManager();
            manager.targets = new ArrayList();
            manager.valueMap = new HashMap();
            manager.animator = null;
            manager.started = false;
            manager.animator = ValueAnimator.ofFloat(0f, 1f);
            manager.listener = this;

            ArrayList<Object> tempArray = new ArrayList<>();
            // 0 selects the listener variant
            manager.animator.addUpdateListener(new ManagerUpdateListener(manager, 0, tempArray));
            manager.animator.addListener(new ManagerListener(0, manager));

            // Assigned before the getAnimator calls below, because getAnimator re-enters
            // ensureInitialized; with a non-null manager that call returns without building a
            // second one.
            animatorManager = manager;
            getAnimator().setInterpolator(DEFAULT_INTERPOLATOR);
            // The defaults are the cubic-bezier DEFAULT_INTERPOLATOR and 300 ms; setDuration3 and
            // then() can change them later.
            getAnimator().setDuration(300);

        }
    }

    public AdditiveAnimator() {
        new HashMap<>();
        new HashMap<>();
    }

    public static AdditiveAnimator of(View view) {
        AdditiveAnimator animator = new AdditiveAnimator();
        animator.setTarget(view);
        return animator;
    }

    /**
     * Stops the given target across every manager in its ViewState, drops the state from
     * ViewState.instances and, if the state is marked as using a hardware layer on a View, sets
     * the view back to LAYER_TYPE_NONE.
     */
    public static void cancel(Object target) {

        final ViewState state = ViewState.forTarget(target);
        final Object realTarget = state.target;
        // Iterates over a copy, so the loop does not use the activeKeys set that is cleared at the
        // end.
        final Set<AnimatorManager> managers = new HashSet(state.activeKeys);

        for (AnimatorManager manager : managers) {
            HashMap<Object, Set<ValueHolder>> valueMap = manager.valueMap;
            ArrayList targets = manager.targets;
            Set<ValueHolder> targetNodes = valueMap.get(realTarget);
            Set<String> properties = targetNodes == null
                    ? new HashSet<>()

                    : new HashSet<>(2);

            if (targetNodes != null) {
                for (ValueHolder valueHolder : targetNodes) {
                    properties.add(valueHolder.node.propertyName);
                }
            }

            // When the target's holder count equals the manager's total holder count, the
            // whole animator is cancelled. Otherwise holders are removed one property at a time.
            if ((targetNodes == null ? 0 : targetNodes.size()) == targets.size()) {
                // For example, a manager holding 2 holders that are both stored under this target
                // is cancelled outright; if it holds 3 holders and 2 belong here, only those 2 are
                // removed.
                manager.animator.cancel();
            } else {
                for (String property : properties) {
                    ArrayList<ValueHolder> foundNodes = new ArrayList<>();

                    // Every holder with a matching property is removed for each property.
                    for (ValueHolder node : manager.getTargetSet(realTarget)) {
                        if (node.node.propertyName.equals(property)) {
                            foundNodes.add(node);
                        }
                    }

                    for (ValueHolder foundNode : foundNodes) {
                        Object key = foundNode.node.key;
                        targets.remove(foundNode);

                        // Each holder is looked up again under its own node key; a missing set is
                        // skipped, and a set left empty is removed so valueMap keeps no empty
                        // entries.
                        Set nodeList = valueMap.get(key);
                        if (nodeList == null) continue;

                        nodeList.remove(foundNode);
                        if (nodeList.size() == 0) {
                            valueMap.remove(key);
                        }
                    }
                }
            }
        }

        state.activeKeys.clear();
        state.tags.clear();
        ViewState.instances.remove(realTarget);

        if (state.hardwareLayer && realTarget instanceof View) {
            final View view = (View) realTarget;

            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Registers one animated property. With a null target it only logs an error. Otherwise it
     * creates the manager and state if needed, adds the manager to activeKeys, stores the holder
     * in the list and in the node key's set, and writes node.value into the state's tag for that
     * property name.
     */
    public final void enqueue(ObjectAnimatorNode node) {
        Object key = node.key;
        if (target == null) {
            Logger3.error("Cannot enqueue an animation without a valid target. Provide a target using the `target()` method, constructor parameter or animate() builder methods before enqueuing animations.");
            return;
        }

        ensureInitialized();
        if (targetState == null) {
            targetState = ViewState.forTarget(target);
        }

        final ViewState state = targetState;
        state.activeKeys.add(animatorManager);
        ValueHolder holder = new ValueHolder(node);
        animatorManager.targets.add(holder);
        HashMap<Object, Set<ValueHolder>> valueMap = animatorManager.valueMap;
        Set<ValueHolder> nodeSet = valueMap.get(key);
        if (nodeSet == null) {
            nodeSet = new HashSet<>(1);
            valueMap.put(key, nodeSet);
        }
        nodeSet.add(holder);

        ScaleState valueState = state.getTag(node.propertyName, true);
        valueState.minScale = node.value;
    }

    /**
     * The start value is read from the target through the property and cast to Float, so the
     * property must return a Float or the cast fails.
     */
    public final void animateTo(Property property, float finalValue) {
        ensureInitialized();

        Float startValue = (Float)property.get(target);
        ObjectAnimatorNode node = new ObjectAnimatorNode(target, property, startValue, finalValue);
        node.interpolator = interpolator;

        enqueue(node);
    }

    public final void setDuration3(long duration3) {
        getAnimator().setDuration(duration3);
    }

    /**
     * Starting the parent first means starting the last animator returned by then() also starts
     * every earlier link; their start delays then order the links in time.
     */
    public final void start3() {
        if (parent != null) {
            parent.start3();
        }

        getAnimator().setStartDelay(getAnimator().getStartDelay());
        getAnimator().start();

        reusable = false;
    }

    /**
     * Replaces targetState with the new view's shared state and returns this, so calls can be
     * chained.
     */
    public final AdditiveAnimator setTarget(View target) {

        if (started) {
            if (targetState != null) {
                targetState.hardwareLayer = true;
            }
            ownsTarget = true;
            started = true;
        }

        this.target = target;
        this.targetState = ViewState.forTarget(target);
        ensureInitialized();

        return this;
    }

    /**
     * Creates the next link on the same target. It copies duration, interpolator, repeat count and
     * mode, the per-node interpolator and the target flags, and points parent back here.
     */
    public final AdditiveAnimator then() {
        // With 300 ms, repeat count 2 and start delay 100 ms, this gives 300*3+100 = 1000 ms; an
        // infinite repeat gives -1.
        long totalDuration = getAnimator().getRepeatCount() == ValueAnimator.INFINITE
                ? -1
                : (getAnimator().getDuration() * (getAnimator().getRepeatCount() + 1) + getAnimator().getStartDelay());

        AdditiveAnimator next = new AdditiveAnimator();
        next.setTarget(target);
        next.setDuration3(getAnimator().getDuration());

        TimeInterpolator oldInterpolator = getAnimator().getInterpolator();
        if (next.interpolator != null) {
            next.ensureInitialized();
            Collection<ObjectAnimatorNode> animatorNodes = next.animatorManager.getAllTargets();

            for (ObjectAnimatorNode node : animatorNodes) {
                node.interpolator = next.getAnimator().getInterpolator();
            }

            next.interpolator = oldInterpolator;
            next.getAnimator().setInterpolator(new LinearInterpolator());
        } else {
            next.getAnimator().setInterpolator(oldInterpolator);
        }

        int repeatCount = getAnimator().getRepeatCount();
        next.getAnimator().setRepeatCount(repeatCount);

        int repeatMode = getAnimator().getRepeatMode();
        next.getAnimator().setRepeatMode(repeatMode);

        next.interpolator = interpolator;
        next.parent = this;

        next.ownsTarget = ownsTarget;
        next.started = started;

        // Because starting next also starts this animator, the delay lets next begin once this
        // link has run its full time.
        next.getAnimator().setStartDelay(totalDuration);
        return next;
    }
}
