package unnamed;

/**
 * Shared instance; emit ignores both arguments and always returns UnitResult.INSTANCE.
 */
public final class NoOpContinuation implements SuspendFunction {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    @Override
    public final Object emit(Object value, SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }
}
