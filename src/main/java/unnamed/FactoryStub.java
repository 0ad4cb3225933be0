/*
 * Type adapter factory whose create call always throws an AssertionError, so any use of it fails.
 */
package unnamed;

public class FactoryStub implements TypeAdapterFactory {
    
    private FactoryStub() {
    }
    
    @Override
    public final TypeAdapter create(Extras extras, TypeToken typeToken) {
        throw new AssertionError("Factory should not be used");
    }

    public FactoryStub(int ignored) {
        this();
    }
    
}
