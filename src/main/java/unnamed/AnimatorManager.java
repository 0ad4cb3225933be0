/*
 * Keeps groups of animated values for one ValueAnimator, keyed by target object. On the first
 * applyAll call it binds each node's start value to the ViewState shared by that target. valueMap
 * maps each target to its set of ValueHolder wrappers, and targets holds the ValueHolders whose
 * nodes getAllTargets collects. applyAll is guarded by started and walks every key of valueMap.
 * For each key it resolves the ViewState and either releases the state or turns on a hardware
 * layer, then seeds every node from a stored per-property value or the live Property. Equality and
 * hashing depend only on the animator field.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class AnimatorManager {
    /**
     * Maps each target object to a Set of ValueHolder entries and is read through getTargetSet.
     */
    public HashMap valueMap;
    /**
     * Set to true by the first applyAll call, which makes every later call do nothing.
     */
    public boolean started;
    public AdditiveAnimator listener;
    public ArrayList targets;
    public ValueAnimator animator;

    @SuppressWarnings("unchecked")
    public final Set<ValueHolder> getTargetSet(Object o) {
        Set<ValueHolder> set = (Set<ValueHolder>) valueMap.get(o);
        if (set == null) {
            set = new HashSet<>();
        }
        return set;
    }

    /**
     * Unwraps each ValueHolder in the target's set to its node, in the set's iteration order.
     */
    public final ArrayList getValueHolders(Object o) {
        Set set = getTargetSet(o);
        ArrayList out = new ArrayList(set.size());

        Iterator it = set.iterator();
        while (it.hasNext()) {
            ValueHolder holder = (ValueHolder) it.next();
            out.add(holder.node);
        }

        return out;
    }

    /**
     * Collects the node of every ValueHolder in targets; a node held more than once appears only
     * once, because the result is a HashSet.
     */
    public final HashSet getAllTargets() {
        HashSet out = new HashSet(targets.size());
        Iterator it = targets.iterator();
        while (it.hasNext()) {
            ObjectAnimatorNode node = ((ValueHolder) it.next()).node;
            out.add(node);
        }
        return out;
    }

    public final void applyAll() {
        if (!started) {
            started = true;

            // Copies the keys into a list first, so the loop does not iterate the map's live key
            // view.
            ArrayList<Object> objects = new ArrayList<>(valueMap.keySet());
            for (int i = 0, size = objects.size(); i < size; i++) {
                Object t = objects.get(i);
                // The state's own target, not the map key t, is used for the node lookup below,
                // while t is still used for getTargetSet further down.
                ViewState viewState = ViewState.forTarget(t);
                Object target = viewState.target;

                ArrayList valueHolders = getValueHolders(target);
                new HashSet<>();
                for (int j = 0, count = valueHolders.size(); j < count; j++) {
                    ((ObjectAnimatorNode) valueHolders.get(j)).getClass();
                }

                // An empty targets list removes this manager from the state's active keys and lets
                // the state release itself. Otherwise a View whose state asks for a hardware layer
                // gets layer type 2 (hardware), but only if it does not have it already.
                if (getAllTargets().isEmpty()) {
                    viewState.activeKeys.remove(this);
                    viewState.releaseIfUnused();
                } else if (viewState.hardwareLayer && (target instanceof View)) {
                    View view = (View) target;
                    if (view.getLayerType() != 2) {
                        view.setLayerType(2, null);
                    }
                }

                Iterator it = getTargetSet(t).iterator();
                ValueHolder nodeHolder;
                ObjectAnimatorNode node;
                while (it.hasNext()) {
                    nodeHolder = (ValueHolder) it.next();
                    node = nodeHolder.node;

                    // store keeps one ValueHolder per node. A holder is created and stored only
                    // the first time a node is seen, so later passes over the same node reuse it.
                    HashMap entries = viewState.store;
                    ValueHolder holder = (ValueHolder) entries.get(node);
                    if (holder == null) {
                        holder = new ValueHolder(node);
                        entries.put(node, holder);
                    }

                    // The true tag counts starts on this property and records the last target
                    // value; the false tag supplies a stored value.
                    ScaleState prevState = viewState.getTag(node.propertyName, true);
                    ScaleState currentState = viewState.getTag(node.propertyName, false);
                    // The node starts from the stored value when one exists and the property has
                    // already been started at least once. Otherwise it uses the stored value under
                    // the Property's own name, falling back to reading the live property from the
                    // target.
                    if ((currentState == null ? null : currentState.minScale) != null && prevState.level != 0) {
                        currentState = viewState.getTag(node.propertyName, false);
                        node.value = currentState == null ? null : currentState.minScale;
                    } else {
                        Property property = node.property;
                        Float value;
                        if (property != null) {
                            currentState = viewState.getTag(property.getName(), false);
                            value = currentState == null ? null : currentState.minScale;
                            if (value == null) {
                                value = (Float) property.get(viewState.target);
                            }
                        } else {
                            value = null;
                        }

                        // A null read leaves the node's existing value in place.
                        if (value != null) {
                            node.value = value;
                        }

                        // The shared holder's value is overwritten with the node's start value
                        // only in this branch.
                        holder.value = node.value;
                    }

                    node.valueHolder = holder;
                    // Counts one more start on this property and records this node's target value
                    // in the true-tag state.
                    prevState.level++;
                    prevState.minScale = node.targetValue;
                    nodeHolder.value = node.value;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares animator references with ==, ignoring every other field.
        return ((AnimatorManager) o).animator == this.animator;
    }

    @Override
    public final int hashCode() {
        // Matches equals, which also looks only at animator.
        return animator.hashCode();
    }
}
