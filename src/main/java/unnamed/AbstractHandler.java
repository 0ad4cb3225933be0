/*
 * Abstract ServiceApi base that builds its BinderBase with DEFAULT_MASK, which is zero.
 */
package unnamed;

public abstract class AbstractHandler extends BinderBase implements ServiceApi {
	public static final int DEFAULT_MASK = 0;

	protected AbstractHandler() {
	    super(DEFAULT_MASK);
    }
}
