package unnamed;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the weather web page (Web_Weather): with one set, the WebView shows the
 * page's JavaScript dialogs, titles and progress the way the browser does.
 */
public class ChromeClient extends WebChromeClient {
}
