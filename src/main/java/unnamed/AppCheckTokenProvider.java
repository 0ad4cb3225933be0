/*
 * Provider whose stop is empty and whose token request passes an "AppCheck is not available"
 * exception to qn1.g.
 */
package unnamed;

public final class AppCheckTokenProvider extends AppCheckProviderBase {

    public final synchronized void stop() {
    }

    public final synchronized ReviewTask getAppCheckToken() {
        return qn1.g(new NamedValueException("AppCheck is not available"));
    }
}
