/*
 * Reports an active flag and a size, and offers a release call.
 */
package unnamed;

public interface Monitor
{

	boolean isActive();

	int getSize();

	void release();
}
