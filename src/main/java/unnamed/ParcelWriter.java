/*
 * Static helpers of two kinds. rawTypeOf reduces reflected generic types to classes, recursing
 * through generic arrays and wildcards. The safe-parcel writers either call SafeParcelWriter
 * directly or write field headers by hand. An object must be begun, have its fields written, and
 * then be finished with the position that begin returned, because finishing fills in the object's
 * total length.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Helpers on reflected types, and the writers of Play services' safe-parcel format.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /**
     * The class a type erases to: List&lt;String&gt; gives List, String[] gives String[], a type
     * variable or wildcard gives its (first upper) bound's class.
     */
    public static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // Makes a zero-length array of the erased component only to get its class; for
            // example, List<String>[] erases its component to List and gives List[].class.
            return Array.newInstance(rawTypeOf(component), 0).getClass();
        } else if (type instanceof TypeVariable) {
            // Type variables always erase to Object here, whatever bounds they declare.
            return Object.class;
        } else if (type instanceof WildcardType) {
            // Only the first upper bound is used; a lower-bounded wildcard such as ? super Integer
            // has Object as its upper bound.
            return rawTypeOf(((WildcardType) type).getUpperBounds()[0]);
        }
        String className = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + className);
    }

    // Writers of Play services' safe-parcel format (SafeParcelWriter): each field is a header
    // (field id, payload size) followed by its payload, inside one object header.

    /** Starts an object; the returned position goes to finishObjectHeader. */
    public static int beginObjectHeader(Parcel parcel, int header) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    /** Same as beginObjectHeader. */
    public static int beginHeader(Parcel parcel, int header) {
        return beginObjectHeader(parcel, header);
    }

    /** Fills in the length of the object started at position. */
    public static void finishObjectHeader(Parcel parcel, int position) {
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }

    /** Same as finishObjectHeader. */
    public static void finishHeader(Parcel parcel, int position) {
        finishObjectHeader(parcel, position);
    }

    /** The header of a field of size bytes, whose payload the caller writes next. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        // A size below 0xFFFF fits in the header's high 16 bits with the id in the low 16, as one
        // int; for example, id 3 with size 8 gives 0x00080003. Larger sizes, and 0xFFFF itself,
        // write 0xFFFF in the high half as a marker and then the size as a second int.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            // The id has to fit in 16 bits, since it is OR'ed with the shifted size without a
            // mask.
            parcel.writeInt((size << 16) | id);
        }
    }

    /** Same as writeHeader. */
    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    /** A string field; null leaves the field out. */
    public static void writeString(Parcel parcel, int id, String value) {
        SafeParcelWriter.writeString(parcel, id, value, false);
    }

    /** A bundle field; null leaves the field out. */
    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        SafeParcelWriter.writeBundle(parcel, id, value, false);
    }

    /** A parcelable field; null leaves the field out. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, false);
    }
}
