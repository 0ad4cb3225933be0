/*
 * Passes the host activity's notifications to its fragment controller by calling
 * noteStateNotSaved. Kind 0 treats the payload as a Configuration, and every other kind treats it
 * as an Intent.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

public final class ConfigChangeConsumer implements ValueConsumer {
    public final int kind;
    public final HostActivity owner;

    public ConfigChangeConsumer(HostActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Configuration configuration = (Configuration) obj;
                this.owner.fragments.noteStateNotSaved();
                return;
            default:
                Intent intent = (Intent) obj;
                this.owner.fragments.noteStateNotSaved();
                return;
        }
    }
}
