/*
 * Supplies the lists the AppSettingsHelper base asks for: two adapter factories, the second bound
 * to the given executor, and one built-in converter.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class FetcherProvider extends AppSettingsHelper {
    public FetcherProvider(int i) {
        super(i);
    }

    @Override
    public final List singletonExecutorList(Executor executor) {
        // The direct factory comes first in the list, ahead of the executor-backed one.
        return Arrays.asList(new AdapterFactory[]{new DirectAdapterFactory(), new ExecutorCallAdapterFactory(executor)});
    }

    @Override
    public final List emptyList() {
        return Collections.singletonList(new BuiltInConverter(1));
    }
}
