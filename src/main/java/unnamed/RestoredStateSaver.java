/*
 * Supplies saved state in one of two kinds fixed by the constructor. Kind 0 keeps an activity and
 * saves an empty Bundle. Kind 1 registers itself under the Restarter key and saves its
 * insertion-ordered, duplicate-free set of class names as the list classes_to_restore.
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class RestoredStateSaver implements SavedStateProvider {

    public final int kind;
    public final Object state;

    public RestoredStateSaver(BaseActivity parent)
    {
        kind = 0;
        state = parent;
    }

    public RestoredStateSaver(SavedStateRegistry owner)
    {
        kind = 1;
        state = new LinkedHashSet<String>();
        // Because registration happens in the constructor, a second kind-1 saver on the same
        // registry fails: the registry accepts each key only once.
        owner.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }
    
    @Override
    public Bundle saveState() {
        switch(kind)
        {
            case 0:
            {
                Bundle bundle = new Bundle();
                ((BaseActivity)state).getSavedStateRegistry();
                return bundle;
            }
            default:
            {
                Bundle haltWrapper = new Bundle();
                haltWrapper.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet<String>) state));
                return haltWrapper;
            }
            
        }
    }
}
