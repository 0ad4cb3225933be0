/*
 * Abstract base joining BinderBase with Worker; its constructor passes zero to the superclass.
 */
package unnamed;

public abstract class BaseWorker extends BinderBase implements Worker
{

    public static final int defaultFlags = 0;

    protected BaseWorker()
    {
        super(0);
    }
}
