/*
 * Names an in-app message image by its URL; two images are equal exactly when their URLs are.
 */
package unnamed;

/** The image of an in-app message, by the address it is loaded from. */
public final class ImageData {
    public final String imageUrl;

    public ImageData(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // A null imageUrl makes equals and hashCode throw NullPointerException.
        return obj == this || (obj instanceof ImageData && imageUrl.equals(((ImageData) obj).imageUrl));
    }

    @Override
    public int hashCode() {
        return imageUrl.hashCode();
    }
}
