package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options of one image request: Glide's RequestOptions.
 */
public class ImageRequestOptions extends RequestOptions {
}
