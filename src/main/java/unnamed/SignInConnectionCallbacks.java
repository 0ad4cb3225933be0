/*
 * Forwards connection events to an mm3 client. q calls client.e() and then passes the cause to
 * client.q.l. t calls client.e() and always returns true. The remaining callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;

public final class SignInConnectionCallbacks implements km3 {

    public final mm3 client;

    public SignInConnectionCallbacks(mm3 client) {
        this.client = client;
    }

    @Override
    public final void e(Bundle connectionHint) {
    }

    @Override
    public final void q(int cause) {
        mm3 client = this.client;
        client.e();
        client.q.l(cause);

    }

    @Override
    public final boolean t() {
        mm3 client = this.client;
        boolean flag;
        // Throws NullPointerException when client.p is null, before e() is reached.
        client.p.getClass();
        client.e();
        flag = true;
        return flag;
    }

    @Override
    public final void i() {

    }

    @Override
    public final void u(rx result, a8 source, boolean flag) {

    }

    @Override
    public final void r() {


    }

}
