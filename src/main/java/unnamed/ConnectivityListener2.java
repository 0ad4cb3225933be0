package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Told whether the device is connected each time that changes; what a NetworkConnectivityMonitor
 * reports to (Glide's ConnectivityMonitor.ConnectivityListener).
 */
public interface ConnectivityListener2 extends ConnectivityMonitor.ConnectivityListener {
}
