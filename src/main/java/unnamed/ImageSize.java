/*
 * Enumerates nine fixed image sizes; the enum declares no fields or methods.
 */
package unnamed;

@SuppressWarnings("java:S115")
public enum ImageSize {
    W32H32, W64H64, W128H128, W256H256, W480H320, W640H480, W960H640, W1024H768, W2048H1536
}
