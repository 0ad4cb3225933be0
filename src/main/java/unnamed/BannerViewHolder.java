/*
 * Binds a banner-style in-app message to the inflated banner layout. inflateView looks up the
 * views and then, only for BANNER content, applies the background, title and body text and
 * colours, image visibility, size limits, and the dismiss and click listeners. The getters later
 * hand the bound views and listener to the base binder, and each field stays null until
 * inflateView runs.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;
import com.google.firebase.inappmessaging.display.internal.ResizableImageView;
import com.google.firebase.inappmessaging.display.internal.layout.FiamFrameLayout;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.HashMap;

public final class BannerViewHolder extends BaseMessageBinder {

    public DismissListener2 listener;
    public ViewGroup contentRoot;
    public TextView bodyText;
    public ResizableImageView imageView; // from 'com.google.firebase:firebase-inappmessaging-display'
    public FiamFrameLayout rootLayout; // from 'com.google.firebase:firebase-inappmessaging-display'
    public TextView titleText;

    public BannerViewHolder(
            BannerMessage2 message, LayoutInflater inflater, MessageContent content) {
        super(message, inflater, content);
    }

    @Override
    public final BannerMessage2 getMessage() {
        return (BannerMessage2) message;
    }

    /**
     * Stays null until inflateView has run with BANNER content, because only that branch stores
     * the listener.
     */
    @Override
    public final View.OnClickListener getDismissListener() {
        return listener;
    }

    @Override
    public final ImageView getImageView() {
        return imageView;
    }

    @Override
    public final ViewGroup getLayoutRoot() {
        return rootLayout;
    }

    @Override
    public final ViewTreeObserver.OnGlobalLayoutListener inflateView(
            HashMap clickListeners,
            DismissListener2 listener) {
        // The layout is inflated with no parent, so nothing is attached to a container here.
        View v =
                ((LayoutInflater) inflater).inflate(R.layout.banner, null);
        rootLayout = v.findViewById(R.id.banner_root);
        contentRoot = v.findViewById(R.id.banner_content_root);
        bodyText = v.findViewById(R.id.banner_body);
        imageView = v.findViewById(R.id.banner_image);
        titleText = v.findViewById(R.id.banner_title);

        MessageContent content = (MessageContent) this.content;
        // For any other message type, the views are looked up but keep their layout defaults and
        // get no listeners, and the method still returns null.
        if (content.messageType.equals(MessageType.BANNER)) {
            BannerMessage messageContent = ((BannerMessage) content);
            // The background colour string is read from messageId, the body style from
            // landscapeImageData and the title style from imageData. Empty values leave the layout
            // defaults in place.
            String backgroundColour = messageContent.messageId;
            MessageStyle bodyStyle = messageContent.landscapeImageData;
            MessageStyle titleStyle = messageContent.imageData;

            if (!TextUtils.isEmpty(backgroundColour)) {
                setBackground(contentRoot, backgroundColour);
            }

            // The image is shown only when an action exists and its imageUrl is non-empty; no
            // image is loaded here.
            imageView.setVisibility((messageContent.action == null) || TextUtils.isEmpty(messageContent.action.imageUrl) ? View.GONE : View.VISIBLE);

            if (titleStyle != null) {
                String titleColour = titleStyle.color;
                String titleText = titleStyle.text;

                if (!TextUtils.isEmpty(titleText)) {
                    this.titleText.setText(titleText);
                }

                if (!TextUtils.isEmpty(titleColour)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so a bad colour aborts binding.
                    this.titleText.setTextColor(Color.parseColor(titleColour));
                }
            }

            if (bodyStyle != null) {
                String bodyColour = bodyStyle.color;
                String bodyText = bodyStyle.text;

                if (!TextUtils.isEmpty(bodyText)) {
                    this.bodyText.setText(bodyText);
                }

                if (!TextUtils.isEmpty(bodyColour)) {
                    this.bodyText.setTextColor(Color.parseColor(bodyColour));
                }
            }

            // Limit the root FrameLayout's width to the smaller of the two
            // configured dimensions.
            BannerMessage2 message = (BannerMessage2) this.message;
            // For example, width 1080 and height 720 give a root width of 720 px.
            int maxDialogWidthPx = Math.min(message.width, message.height);

            ViewGroup.LayoutParams rootLp = rootLayout.getLayoutParams();
            // When no params are set, MATCH_PARENT by WRAP_CONTENT params are created, so only the
            // width is overridden.
            if (rootLp == null) {
                rootLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            rootLp.width = maxDialogWidthPx;
            rootLayout.setLayoutParams(rootLp);

            imageView.setMaxHeight(message.getMaxHeight());
            imageView.setMaxWidth(message.getMaxWidth());


            this.listener = listener;
            rootLayout.setDismissListener(listener);
            // The listener is looked up by the content's button key. A missing key gives null, so
            // the content area gets no click action.
            View.OnClickListener onClickListener = (View.OnClickListener) clickListeners.get(messageContent.button);
            contentRoot.setOnClickListener(onClickListener);
        }

        // Banners return no OnGlobalLayoutListener.
        return null;
    }
}
