/*
 * ViewModel holding one insertion-ordered map across configuration changes.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;

public final class OrderedMapConstructor extends ViewModel {
    public final LinkedHashMap map = new LinkedHashMap<>();
}
