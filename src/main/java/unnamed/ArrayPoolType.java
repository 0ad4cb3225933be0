/*
 * Describes an array pool by an int kind: kind 0 means byte arrays and any other value means int
 * arrays. Each method switches on that kind to give an array's length, its bytes per element, or
 * the pool's name.
 */
package unnamed;

public final class ArrayPoolType {

    public final int poolType;

    public ArrayPoolType(int i) {
        poolType = i;
    }

    /**
     * Casts to the array type of this pool's kind, so an array of the other kind throws
     * ClassCastException.
     */
    public final int getLength(Object array) {
        switch (poolType) {
            case 0:
                return ((byte[])array).length;
            default:
                return ((int[])array).length;
        }
    }

    public final int elementSize() {
        switch(poolType) {
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    public final String getPoolName() {
        switch(poolType) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }
}
