/*
 * Base Binder that registers itself as the local IInterface for its descriptor and sends incoming
 * transactions to handleTransact. Codes in the user range must carry the matching interface token.
 * Higher codes go to Binder's own handling first and reach handleTransact only when Binder does
 * not handle them.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceStub extends Binder implements IInterface {
    public InterfaceStub(final String descriptor) {
        // attachInterface makes queryLocalInterface return this object for the descriptor within
        // the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, final Parcel data,
                              final Parcel reply, int flags) throws RemoteException {
        // 0xffffff is IBinder.LAST_CALL_TRANSACTION, so codes up to it are interface calls;
        // enforceInterface throws SecurityException when the parcel's token differs.
        if (code <= 0xffffff) {
            data.enforceInterface(this.getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }

        return this.handleTransact(code, data, reply);
    }

    /**
     * Handles a transaction addressed to this interface.
     * Subclasses read the request from requestData and write the result to responseData.
     */
    public abstract boolean handleTransact(int code, final Parcel requestData,
                                           final Parcel responseData) throws RemoteException;
}
