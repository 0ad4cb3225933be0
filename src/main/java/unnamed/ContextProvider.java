/*
 * Single-method factory that builds a BaseVisitor from a given Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextProvider {
    BaseVisitor provide(Context activity);
}
