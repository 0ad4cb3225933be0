/*
 * Holds a broadcast receiver with its intent filter, plus registered and dead flags, and renders
 * them as text, appending DEAD when dead is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRegistration {

	public final IntentFilter filter;
	public final BroadcastReceiver receiver;
	public boolean registered;
	public boolean dead;

	public ReceiverRegistration(BroadcastReceiver bcr, IntentFilter iFilter) {
		filter = iFilter;
		receiver = bcr;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append("Receiver{");
		sb.append(receiver);
		sb.append(" filter=");
		sb.append(filter);
		if (dead) sb.append(" DEAD");
		sb.append("}");
		return sb.toString();
	}
}
