/*
 * Reads and writes primitive fields at raw offsets through the sun.misc.Unsafe object held by the
 * Style base. Doubles and floats are stored as raw long and int bits using the standard bit
 * conversions. Booleans go through MemoryHelper, whose useSafePath flag chooses between its safe
 * and unsafe variants.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends Style {
    @Override
    public final double getDouble(long offset, Object object) {
        // longBitsToDouble reverses doubleToLongBits, so a value stored by putDouble reads back as
        // the same double.
        return Double.longBitsToDouble(((Unsafe) this.unsafe).getLong(object, offset));
    }

    @Override
    public final float getFloat(long offset, Object object) {
        return Float.intBitsToFloat(((Unsafe) this.unsafe).getInt(object, offset));
    }

    @Override
    public final void putBoolean(Object object, long offset, boolean value) {
        // useSafePath is read on every call, so its value at call time decides the path.
        if (MemoryHelper.useSafePath) {
            MemoryHelper.putBooleanSafe(object, offset, value);
        } else {
            MemoryHelper.putBooleanUnsafe(object, offset, value);
        }
    }

    @Override
    public final void putDouble(Object object, long offset, double value) {
        long bits = Double.doubleToLongBits(value);
        ((Unsafe) this.unsafe).putLong(object, offset, bits);
    }

    @Override
    public final void putFloat(Object object, long offset, float value) {
        int bits = Float.floatToIntBits(value);
        ((Unsafe) this.unsafe).putInt(object, offset, bits);
    }

    @Override
    public final boolean getBoolean(long offset, Object object) {
        if (MemoryHelper.useSafePath) {
            return MemoryHelper.getBooleanSafe(offset, object);
        } else {
            return MemoryHelper.getBooleanUnsafe(offset, object);
        }
    }

    public UnsafeMemoryAccessor(Object unsafe) {
        super(unsafe);
    }
}
