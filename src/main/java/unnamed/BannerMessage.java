/*
 * Holds a banner-type message. The content goes to MessageContent together with
 * MessageType.BANNER, and the two MessageStyle values, the ImageData action, the button and the
 * message id are kept in public final fields. equals and hashCode are built over the same five
 * fields. imageData and messageId are treated as required, since both are dereferenced without a
 * null check.
 */
package unnamed;

import com.google.firebase.inappmessaging.model.MessageType;

public final class BannerMessage extends MessageContent {
    public final ImageData action;
    public final MessageStyle imageData;
    public final MessageStyle landscapeImageData;
    public final String messageId;
    public final ButtonComponent button;

    /**
     * No argument is checked here, so a null imageData or messageId only fails later, with a
     * NullPointerException from hashCode or equals.
     */
    public BannerMessage(Object content, MessageStyle imageData, MessageStyle landscapeImageData, ImageData action, ButtonComponent button, String messageId) {
        super(content, MessageType.BANNER);
        this.imageData = imageData;
        this.landscapeImageData = landscapeImageData;
        this.action = action;
        this.button = button;
        this.messageId = messageId;
    }

    @Override
    public final ImageData getAction() {
        return this.action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BannerMessage)) {
            return false;
        }
        BannerMessage that = (BannerMessage) obj;

        // Unequal hash codes prove the objects differ, so this cheap test rejects most mismatches
        // before any field is compared.
        if (hashCode() != that.hashCode()) {
            return false;
        }
        // Each nullable field matches when both sides are null, or when this side's equals accepts
        // the other side's value.
        if ((this.landscapeImageData == null && that.landscapeImageData != null) || (this.landscapeImageData != null && !this.landscapeImageData.equals(that.landscapeImageData))) {
            return false;
        }
        if ((this.action == null && that.action != null) || (this.action != null && !this.action.equals(that.action))) {
            return false;
        }
        if ((this.button == null && that.button != null) || (this.button != null && !this.button.equals(that.button))) {
            return false;
        }
        if (this.imageData.equals(that.imageData) && this.messageId.equals(that.messageId)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.landscapeImageData != null ? this.landscapeImageData.hashCode() : 0;
        // Only the action's imageUrl feeds the hash, not the whole ImageData object.
        int result2 = this.action != null ? this.action.imageUrl.hashCode() : 0;
        int result3 = this.button != null ? this.button.hashCode() : 0;
        // The parts are summed, so their order does not change the result, and int overflow simply
        // wraps.
        return ((((result + result2) + result3) + this.imageData.hashCode()) + this.messageId.hashCode());
    }
}//BannerMessage
