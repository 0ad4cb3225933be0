/*
 * Picks once, when the class loads, the mechanism newInstance will use to create objects. It tries
 * sun.misc.Unsafe.allocateInstance, then ObjectStreamClass's non-public newInstance with a
 * constructor id, then ObjectInputStream's non-public newInstance, and stores the first one
 * reflection can reach in INSTANCE. An exception at any step moves on to the next, ending with
 * FallbackInstantiator.
 */
package unnamed;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ObjectInstantiator {

    public abstract Object newInstance(Class type)
            throws IllegalAccessException, InvocationTargetException;

    public static final ObjectInstantiator INSTANCE;

    static {
        ObjectInstantiator instantiator;
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            // theUnsafe is a static field, so it is read with a null receiver.
            Object unsafe = f.get(null);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            instantiator = new UnsafeInstantiator(allocateInstance, unsafe);
        } catch (Exception e) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                // The id looked up is that of Object's constructor; the resulting instantiator
                // keeps it and passes it with each later call.
                int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
                Method newInstanceMethod = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
                newInstanceMethod.setAccessible(true);

                instantiator = new ConstructorIdInstantiator(newInstanceMethod, constructorId);
            } catch (Exception ex) {
                try {
                    Method newInstanceCtor = ObjectInputStream.class.getDeclaredMethod("newInstance",
                            Class.class, Class.class);
                    newInstanceCtor.setAccessible(true);

                    instantiator = new ObjectInputStreamInstantiator(newInstanceCtor);
                } catch (Exception e2) {
                    instantiator = new FallbackInstantiator();
                }

            }
        }
        INSTANCE = instantiator;
    }
}
