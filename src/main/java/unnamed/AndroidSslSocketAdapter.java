/*
 * Sets TLS extensions on sockets of one platform SSL socket class, through reflection on methods
 * looked up once in the constructor. configureTlsExtensions turns on session tickets, sets SNI
 * when a host name is given, and always sets the ALPN list. getSelectedProtocol reads the
 * negotiated ALPN protocol back as a string. Both return without acting on sockets of any other
 * class.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * The socket adapter for the platform's own OpenSSL sockets (a subclass of OpenSSLSocketImpl),
 * reached by reflection: it turns on session tickets, sets the SNI host name and the ALPN
 * protocols, and reads the negotiated protocol.
 */
public final class AndroidSslSocketAdapter implements SslSocketAdapter {
    public final Class<?> sslSocketClass;
    public final Method setUseSessionTickets;
    public final Method setHostname;
    public final Method getAlpnSelectedProtocol;
    public final Method setAlpnProtocols;

    public AndroidSslSocketAdapter(Class<?> sslSocketClass) throws NoSuchMethodException {
        this.sslSocketClass = sslSocketClass;
        // getDeclaredMethod only finds a method the given class itself declares, while getMethod
        // also finds public ones inherited from superclasses. If any of them is missing,
        // NoSuchMethodException stops the adapter from being built.
        this.setUseSessionTickets = sslSocketClass.getDeclaredMethod("setUseSessionTickets", boolean.class);
        this.setHostname = sslSocketClass.getMethod("setHostname", String.class);
        this.getAlpnSelectedProtocol = sslSocketClass.getMethod("getAlpnSelectedProtocol");
        this.setAlpnProtocols = sslSocketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public boolean isSupported() {
        // The constructor has already found every method, so any adapter that exists reports
        // support.
        return true;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return sslSocketClass.isInstance(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (!matchesSocket(sslSocket)) {
            return null;
        }
        try {
            byte[] protocol = (byte[]) getAlpnSelectedProtocol.invoke(sslSocket);
            // Null means no protocol was negotiated; otherwise the bytes are decoded as UTF-8.
            return protocol == null ? null : new String(protocol, StandardCharsets.UTF_8);
        } catch (IllegalAccessException e) {
            // The ALPN getter was found with getMethod and is public, so an access failure is
            // raised as an AssertionError.
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // A socket that is already closed has no protocol to report.
            if (e.getCause() instanceof NullPointerException && "ssl == null".equals(e.getCause().getMessage())) {
                return null;
            }
            throw new AssertionError(e);
        }
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) throws IOException {
        if (!matchesSocket(sslSocket)) {
            return;
        }
        try {
            setUseSessionTickets.invoke(sslSocket, true);
            // Without a host name no SNI is set, but session tickets and ALPN are still
            // configured.
            if (hostname != null) {
                setHostname.invoke(sslSocket, hostname);
            }
            setAlpnProtocols.invoke(sslSocket, (Object) lengthPrefixed(protocols));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }

    /** The protocol names as ALPN wants them: each one's length in a byte, then its bytes. */
    public static byte[] lengthPrefixed(List protocols) {
        // For example, [h2, http/1.1] becomes 2, "h2", 8, "http/1.1": 12 bytes in all.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object protocol : protocols) {
            byte[] name = String.valueOf(protocol).getBytes(StandardCharsets.US_ASCII);
            out.write(name.length);
            out.write(name, 0, name.length);
        }
        return out.toByteArray();
    }
}
