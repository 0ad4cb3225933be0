/*
 * Marker interface that adds no methods to IInterface, the Android binder interface base.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {}
