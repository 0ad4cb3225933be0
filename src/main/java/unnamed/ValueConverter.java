/*
 * Two operations: resolve against a ResolveContext, and convert one result.
 */
package unnamed;

public interface ValueConverter {
    Object resolve(ResolveContext cont, Object args);

    Object convert(Object result);
}
