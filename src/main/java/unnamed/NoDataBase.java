/*
 * Base for cancellable function references that passes zeros and nulls for every
 * FunctionReferenceBase argument.
 */
package unnamed;

public abstract class NoDataBase extends FunctionReferenceBase implements Cancellable {
    protected NoDataBase() {
        super(0, null, null, null, 0);
    }
}
