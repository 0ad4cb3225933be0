/*
 * Lets callers ask an implementer to redraw itself, passing whether to animate the change.
 */
package unnamed;

/** Something that redraws itself from its current state, animating the change if asked. */
public interface PanelController {
    void update(boolean animate);
}
