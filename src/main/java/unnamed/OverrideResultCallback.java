/*
 * Turns incoming binder transactions into OverrideCallback calls. Only code 1 is handled, by
 * reading one int from the request parcel; every other code returns false, meaning not handled.
 */
package unnamed;

import android.os.Parcel;

/** The binder the billing override service answers through: call 1 hands its int to callback. */
public final class OverrideResultCallback extends InterfaceStub {
    private final OverrideCallback callback;

    public OverrideResultCallback(OverrideCallback callback) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = callback;
    }

    @Override
    public boolean handleTransact(int code, Parcel requestData, Parcel responseData) {
        if (code != 1) {
            return false;
        }
        callback.onResult(requestData.readInt());
        return true;
    }
}
