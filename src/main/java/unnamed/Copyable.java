/*
 * Lets an object produce a copy of itself as another Copyable.
 */
package unnamed;

public interface Copyable
{
    Copyable copy();
}
