/*
 * Receives binder calls for the sign-in callbacks interface and unpacks their parcel arguments.
 * For codes 3, 4, 6, 7, 8 and 9, B takes values from data with xm3.a and then calls xm3.b on data;
 * only code 8 passes its value on, through deliverResult, which subclasses supply. Known codes
 * write no exception into the reply and return true, while any other code returns false with the
 * reply untouched.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends mf3 implements IInterface {

    public SignInCallbacksStub() {
        // The interface descriptor string and 1 are handed to mf3.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 1);
    }

    public abstract void deliverResult(un3 response);

    @Override
    public final boolean B(int code, Parcel data, Parcel reply) {
        // Codes 3, 4, 6, 7 and 9 unpack their arguments but drop them, so nothing is delivered.
        // Where two values are read, as for 3 and 7, they are taken in the order shown.
        switch (code) {
            default:
                return false;
            case 8: {
                un3 saveAccountName = (un3) xm3.a(data, un3.CREATOR);
                xm3.b(data);
                deliverResult(saveAccountName);
                break;
            }
            case 3: {
                rx result = (rx) xm3.a(data, rx.CREATOR);
                xl3 resolution = (xl3) xm3.a(data, xl3.CREATOR);
                xm3.b(data);
                break;
            }
            case 4: {
                Status status4 = (Status) xm3.a(data, Status.CREATOR);
                xm3.b(data);
                break;
            }
            case 6: {
                Status status6 = (Status) xm3.a(data, Status.CREATOR);
                xm3.b(data);
                break;
            }
            case 7: {
                Status status8 = (Status) xm3.a(data, Status.CREATOR);
                GoogleSignInAccount dependencies = (GoogleSignInAccount) xm3.a(data, GoogleSignInAccount.CREATOR);
                xm3.b(data);
                break;
            }
            case 9: {
                qn3 saveAccountName = (qn3) xm3.a(data, qn3.CREATOR);
                xm3.b(data);
                break;
            }

        }
        // Reached only by the listed codes; any other code has already returned false.
        reply.writeNoException();
        return true;

    }
}
