/*
 * A shared function reference that treats its first argument as a SuspendFunction when invoked,
 * calls its emit with the second and third arguments, and returns emit's result.
 */
package unnamed;

public final class EmitReference extends FunctionReferenceBase implements ThreeArgFunction {
    public static final EmitReference EMIT_REFERENCE = new EmitReference(3, SuspendFunction.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object o, Object p1, Request2 p2) {
        return ((SuspendFunction) o).emit(p1, p2);
    }

    public EmitReference(int param1, Class klass, String name, String signature, int param5) {
        super(param1, klass, name, signature, param5);
    }
}
