/*
 * Plain holder of the window id, text, animator, view, transition values and transition kept for
 * one transition; it has no behavior of its own.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public final class TransitionState {
    public WindowId windowToken;
    public String text;
    public Animator animator;
    public View view;
    public TransitionValues owner;
    public Transition transitionSet;
}
