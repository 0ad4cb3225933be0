/*
 * Defines a single hook that receives an activity before any image loads for that activity begin.
 */
package unnamed;

/**
 * Told when an activity is about to show, before image loads for it start; an implementation
 * may hold loads until the activity's first frame is drawn.
 */
public interface ModelRegistry {
    void onPreload(ResourceCallback activity);
}
