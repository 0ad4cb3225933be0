/*
 * Base for in-app messages. A subclass passes the campaign metadata and message type, which are
 * fixed from then on, and supplies getAction.
 */
package unnamed;

import com.google.firebase.inappmessaging.model.MessageType;

/**
 * An in-app message as the display shows it: its layout type (BannerMessage for BANNER), the
 * campaign it belongs to, and the image it may show.
 */
public abstract class MessageContent {
    public final Object campaignMetadata;
    public final MessageType messageType;

    public MessageContent(Object campaignMetadata, MessageType messageType) {
        this.campaignMetadata = campaignMetadata;
        this.messageType = messageType;
    }

    /** The message's image, or null when it has none. */
    public abstract ImageData getAction();
}
