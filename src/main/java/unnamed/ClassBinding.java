/*
 * Serializable holder of an owner, a target class, a label, a descriptor and a lazy flag. resolve
 * returns a new PackageContainer for the class when lazy is set, and otherwise the container given
 * by ReflectionSupport.containerOf.
 */
package unnamed;

import java.io.Serializable;

public abstract class ClassBinding
implements ReflectElement,
Serializable {
    public final Object owner;
    public final Class targetClass;
    public final String label;
    public final String descriptor;
    public final boolean lazy;
    /**
     * Transient, so it is not written out and is null after deserialization.
     */
    public transient ReflectElement delegate;

    public ClassBinding(Object owner, Class targetClass, String label, String descriptor, boolean lazy) {
        this.owner = owner;
        this.targetClass = targetClass;
        this.label = label;
        this.descriptor = descriptor;
        this.lazy = lazy;
    }

    public final DeclarationContainer resolve() {
        boolean lazy = this.lazy;
        Class klass = this.targetClass;
        if (lazy) {
            // Throws NullPointerException when factory is null, before any container is built.
            ReflectionSupport.factory.getClass();
            return new PackageContainer(klass);
        } else {
            return ReflectionSupport.containerOf(klass);
        }
    }
}
