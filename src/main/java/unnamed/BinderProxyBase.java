/*
 * Client-side helpers for a binder interface. A subclass gets a parcel with obtainData, writes its
 * arguments and sends it with one of three transact methods, which differ in what happens to the
 * reply. transactForResult hands the reply back for reading, transact discards it, and
 * transactVoid discards it while letting RemoteException escape without a throws clause. Every
 * path recycles the data parcel, so callers must not touch it after sending.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: each call writes the interface token, sends the parcel with
 * a transaction code and reads the reply's exception header.
 */
public class BinderProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public BinderProxyBase(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A fresh parcel that already holds the interface token. */
    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The token goes first because the receiving stub checks it against its descriptor before
        // it reads any argument.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data with the code and returns the reply, whose exception header has been read; the
     * caller recycles the reply. data is always recycled.
     */
    public final Parcel transactForResult(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException throws here when the remote side wrote an exception into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // On a runtime failure the reply is recycled before rethrowing, because the caller
            // never receives it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Same as transactVoid, for callers that catch RemoteException themselves. */
    public final void transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends data and drops the reply. It declares no checked exception, but a RemoteException
     * from the binder still reaches the caller unchanged, so callers may catch it.
     */
    public final void transactVoid(Parcel data, int code) {
        try {
            transact(data, code);
        } catch (RemoteException e) {
            // The type parameter is inferred as RuntimeException, and the cast to a type variable
            // is unchecked, so Java accepts throwing the RemoteException unchanged without
            // declaring it.
            BinderProxyBase.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
