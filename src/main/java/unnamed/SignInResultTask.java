/*
 * Task with two behaviours, picked by kind, which depends on the constructor used. Kind 0 passes a
 * stored result to host.d of a MapUpdateTask. Kind 1 handles a sign-in response for an fm3 client:
 * it either stores the account accessor and continues with g(), or reports the failing result
 * through d.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

public final class SignInResultTask extends ResultHolder {
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Kind 0 constructor: target holds the MapUpdateTask and arg holds the rx result.
     */
    public SignInResultTask(MapUpdateTask onDetach, km3 listenerKey, rx connectionResult) {
        super(listenerKey);
        this.kind = 0;
        this.target = onDetach;
        this.arg = connectionResult;
    }

    @Override
    public final void run() {
        int k = this.kind;
        Object t = this.target;
        Object a = this.arg;
        switch (k) {
            case 0: {
                ((MapUpdateTask) t).host.d((rx) a);
                return;
            }
            default: {
                final fm3 signInClient = (fm3) a;
                ResultParcelable resultParcelable = (ResultParcelable) t;
                // Kind 1 does nothing unless h(0) on the client returns true.
                if (signInClient.h(0)) {
                    final rx connectionResult = resultParcelable.resolution;
                    // When c() on the resolution is true, the account response's own result is
                    // checked next. If c() on that result is false, it is logged with Log.wtf
                    // under the "GACConnecting" tag and sent to d, and y and the accessor fields
                    // are left untouched.
                    if (connectionResult.c()) {
                        do3 resolveAccountResponse = resultParcelable.payload;
                        j53.p(resolveAccountResponse);
                        rx connectionResult2 = resolveAccountResponse.n;
                        if (!connectionResult2.c()) {
                            String valueOf = String.valueOf(connectionResult2);
                            Exception exception = new Exception();
                            StringBuilder sb = new StringBuilder(valueOf.length() + 35);
                            sb.append("Sign-in succeeded with resolve account failure: ");
                            sb.append(valueOf);
                            Log.wtf("GACConnecting", sb.toString(), exception);
                            signInClient.d(connectionResult2);
                            return;
                        }
                        // y is set before the binder is converted. A null binder gives a null
                        // interface, which is passed to j53.p before being stored in z.
                        signInClient.y = true;
                        IBinder iBinder = resolveAccountResponse.m;
                        ServiceInterface asInterface;
                        if (iBinder == null) {
                            asInterface = null;
                        } else {
                            int code = BinderStub.code;
                            // Prefer the local implementation, otherwise wrap the binder in a proxy
                            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof ServiceInterface) {
                                asInterface = (ServiceInterface) localInterface;
                            } else {
                                asInterface = new InterfaceProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                            }
                        }
                        j53.p(asInterface);
                        signInClient.z = asInterface;
                        signInClient.A = resolveAccountResponse.o;
                        signInClient.B = resolveAccountResponse.p;
                        // g() runs only after z, A and B hold the values from the response.
                        signInClient.g();
                        return;
                    }
                    // When the resolution fails, a() and then g() run only if w is set and b() on
                    // the resolution is false. Otherwise the resolution goes to d.
                    if (signInClient.w && !connectionResult.b()) {
                        signInClient.a();
                        signInClient.g();
                        return;
                    }
                    signInClient.d(connectionResult);
                }
                return;
            }
        }
    }

    /**
     * Kind 1 swaps the roles of the fields: arg holds the client and target holds the
     * ResultParcelable, while resultCallback goes to the base class.
     */
    public SignInResultTask(fm3 resultCallback, fm3 signInClient, ResultParcelable resultParcelable) {
        super(resultCallback);
        this.kind = 1;
        this.arg = signInClient;
        this.target = resultParcelable;
    }
}
