package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Shared instance; emit ignores both arguments and always returns UnitValue.INSTANCE.
 */
public final class NoOpContinuation implements FlowCollector {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return UnitValue.INSTANCE;
    }
}
