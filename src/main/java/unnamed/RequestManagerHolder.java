package unnamed;

/**
 * Marks a node of the image-request manager tree (an activity or fragment that owns requests).
 */
public interface RequestManagerHolder {
}
