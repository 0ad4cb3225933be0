/*
 * Receives an object paired with a DataException in one call.
 */
package unnamed;

public interface ValueConsumer {

    void accept(Object t, DataException u);

}
