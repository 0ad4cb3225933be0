/*
 * Holds one step's target and text, plus the drawing options that TutorialView reads. The colours,
 * shadow, transparency and text size are read once, when its view is made. The target, title,
 * target radius and tint are read on each draw, and cancelable on each tap. targetRadius is only a
 * minimum: a larger target gets half of its larger side instead.
 */
package unnamed;

import android.view.View;

/**
 * One step of a first-run tutorial (TutorialBuilder): a view of the screen to point at and the text
 * that explains it. The fields are set by the caller before the tutorial starts; colour fields take
 * colour resource ids, 0 meaning the default colour.
 */
public class TutorialStep {
    /** The view the step points at. */
    public final View target;
    /** The explanation shown next to the target. */
    public final CharSequence title;

    /** A tap outside the target ends the whole tutorial (when false such taps are ignored). */
    public boolean cancelable = true;
    /** The dimmed circle around the target casts a shadow. */
    public boolean drawShadow;
    /** Colour resource of the large circle around the target. */
    public int outerCircleColorRes;
    /** Colour resource of the small circle on the target itself. */
    public int targetCircleColorRes;
    /** Colour resource of the explanation text. */
    public int textColorRes;
    /** Size of the explanation text in sp. */
    public int textSize = 20;
    /** Radius of the target circle in dp. */
    public int targetRadius = 44;
    /** The target view is drawn tinted with the text colour (used with transparentTarget). */
    public boolean tintTarget = true;
    /** The target circle is cut out, so the real view shows through it. */
    public boolean transparentTarget;
    /** The caller's number for this step, handed back through the listener. */
    public int id;

    /**
     * Neither argument is checked. A null title only skips the text, while a null target fails
     * when the step is drawn.
     */
    public TutorialStep(View target, CharSequence title) {
        this.target = target;
        this.title = title;
    }
}
