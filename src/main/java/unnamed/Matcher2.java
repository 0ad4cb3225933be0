/*
 * Interface for a test over any object plus a value accessor.
 */
package unnamed;

public interface Matcher2 {

    boolean accepts(Object obj);

    Object value();

}
