/*
 * Abstract RemoteInterface base whose constructor gives InterfaceStub a null descriptor.
 */
package unnamed;

public abstract class AbstractStub extends InterfaceStub implements RemoteInterface {
    public static final int DEFAULT_ID = 0;

    protected AbstractStub() {
        super(null);
    }
}
