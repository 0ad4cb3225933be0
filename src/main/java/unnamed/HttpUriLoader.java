/*
 * Accepts only Uris whose scheme is exactly http or https, compared case-sensitively. It passes
 * loading to a GlideUrl loader, building the GlideUrl from the Uri string with default headers;
 * width, height and options pass through unchanged.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUriLoader implements LoadDataProvider<Uri> {

  public static final Set<String> SCHEMES =
      Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

  public final LoadDataProvider<GlideUrl> urlLoader;

  public HttpUriLoader(LoadDataProvider<GlideUrl> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public final boolean handles(Uri uri) {
    return SCHEMES.contains(uri.getScheme());
  }

  @Override
  public final LoadData<Uri> buildLoadData(Uri model, int width, int height, Options options) {
    GlideUrl glideUrl = new GlideUrl(model.toString(), UrlHeaders.DEFAULT);
    return urlLoader.buildLoadData(glideUrl, width, height, options);
  }
}
