/*
 * SslSocketAdapter for platform SSL sockets on API 29 and later. It recognizes sockets through
 * android.net.ssl.SSLSockets and negotiates application protocols through the standard
 * SSLParameters API. configureTlsExtensions prepares the socket, writes the protocol list and
 * rethrows IllegalArgumentException as IOException, so callers handle a single checked failure
 * type.
 */
package unnamed;

import android.net.ssl.SSLSockets;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class Api29SocketAdapter implements SslSocketAdapter {

  @Override public boolean matchesSocket(SSLSocket sslSocket) {
    return SSLSockets.isSupportedSocket(sslSocket);
  }

  @Override public String getSelectedProtocol(SSLSocket sslSocket) {
    String applicationProtocol = sslSocket.getApplicationProtocol();
    // A null or empty protocol both mean that none was negotiated, and both return null.
    return applicationProtocol == null || applicationProtocol.equals("") ? null
        : applicationProtocol;
  }

  @Override public void configureTlsExtensions(SSLSocket sslSocket, String str, List list) throws IOException {
    try {
      SocketCompat.prepare(sslSocket);
      SSLParameters sslParameters = sslSocket.getSSLParameters();
      SocketPlatform companion = SocketPlatform.COMPANION;
      sslParameters.setApplicationProtocols(
          (String[]) ComponentHelper.protocolStrings(list).toArray(new String[0]));
      sslSocket.setSSLParameters(sslParameters);
    } catch (IllegalArgumentException e) {
      throw new IOException("Android internal error", e);
    }
  }

  @Override public boolean isSupported() {
    SocketPlatform companion = SocketPlatform.COMPANION;
    // Requires a Dalvik runtime at SDK 29 or later.
    return ComponentHelper.isDalvik() && Build.VERSION.SDK_INT >= 29;
  }
}
