/*
 * A single-method interface on untyped values, so a lambda can serve as one.
 */
package unnamed;

/**
 * A function from one value to another, e.g. the mapping step of a reactive stream.
 */
public interface Mapper {
    Object apply(Object value);
}
