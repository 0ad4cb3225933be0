/*
 * Contract for pooled objects: item class, size, access, and recycling.
 */
package unnamed;

public interface Poolable {

    Class getItemClass();
    
    Object get();
	
    void recycle();
    
    int getSize();
}
