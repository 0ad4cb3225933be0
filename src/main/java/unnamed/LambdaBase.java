/*
 * Continuation-backed lambda base that records its arity and, when no completion is attached,
 * prints itself as its first generic interface type.
 */
package unnamed;

public abstract class LambdaBase extends Request2 implements ArityProvider {
    public final int arity;

    public LambdaBase(int arity, Continuation2 continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        if (this.completion == null) {
            ReflectionSupport.factory.getClass();
            String text = getClass().getGenericInterfaces()[0].toString();
            // Drop the Kotlin function type package prefix
            return text.startsWith("kotlin.jvm.functions.") ? text.substring(21) : text;
        }
        return super.toString();
    }
}
