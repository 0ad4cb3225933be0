/*
 * Holds complex numbers interleaved in a double[]: element i keeps its real part at data[offset +
 * 2i] and its imaginary part in the next slot, and size counts elements. The per-element and
 * whole-array methods rewrite those values in place. Other paths reuse the same three fields: the
 * XML constructor fills them from styled attributes, and getGmsVersionCode and
 * getIidImplementation treat data as a Context and cache their lookups in size and offset. Other
 * constructors put a ComplexArray array or null in data. Each method casts data to the type it
 * expects, so it fails with ClassCastException on an instance built for another use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public final class ComplexArray {
    /**
     * In the array use, offset is the data index of element 0's real part and size is the element
     * count; the two Play services lookups reuse size and offset as caches, where 0 means not yet
     * known.
     */
    public int offset;
    public Object data;
    public int size;

    public ComplexArray(Context context, XmlResourceParser xmlResourceParser) {
        data = new ArrayList();
        offset = -1;
        // getIndex returns positions within AttrIds.layoutAttrs, so index 0 and 1 refer to its
        // first two entries; any other index is ignored.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), AttrIds.layoutAttrs);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                size = obtainStyledAttributes.getResourceId(index, size);
            } else if (index == 1) {
                offset = obtainStyledAttributes.getResourceId(index, offset);
                // getResourceTypeName throws Resources.NotFoundException if the id read above does
                // not resolve.
                String resourceTypeName = context.getResources().getResourceTypeName(offset);
                context.getResources().getResourceName(offset);
                // Only layout resources are inflated, with no parent; the root view must be a
                // ConstraintLayout or the cast throws ClassCastException.
                if ("layout".equals(resourceTypeName)) {
                    new ViewCapture().capture((ConstraintLayout) LayoutInflater.from(context).inflate(offset, null));
                }
            }
        }
        // The TypedArray goes back to the pool, so it must not be read after this line.
        obtainStyledAttributes.recycle();
    }

    /**
     * Multiplies each of the first size elements in place by the conjugate of the matching element
     * of complexArray, walking both arrays two doubles at a time from their own offsets:
     * (a+bi)(c-ei) = (ac+be) + (bc-ae)i, so 1+2i against 3+4i becomes 11+2i. complexArray needs at
     * least size elements past its offset.
     */
    public void multiply(ComplexArray complexArray) {
        int i = offset;
        int i2 = complexArray.offset;
        double[] dArray = (double[]) complexArray.data;

        for (int j = 0; j < size; j++) {
            // Both parts of both operands go into locals before anything is written, because each
            // new part depends on the old real and imaginary parts.
            double d = ((double[]) data)[i];
            double d2 = ((double[]) data)[i + 1];
            double d10 = dArray[i2];
            double d11 = dArray[i2 + 1];
            ((double[]) data)[i] = (d10 * d) + (d11 * d2);
            ((double[]) data)[i + 1] = (-d * d11) + (d10 * d2);
            i += 2;
            i2 += 2;
        }
    }

    /**
     * Replaces each element with its own real part times the matching element of complexArray; the
     * old imaginary part is never read, so 2+5i against 3+4i becomes 6+8i.
     */
    public void multiplyPairwise(ComplexArray complexArray) {
        int i = complexArray.offset;
        double[] dArray = (double[]) complexArray.data;
        int i2 = offset;

        // End bound is offset plus two doubles per element, e.g. offset 6 and size 4 stop at index
        // 14.
        int i3 = i2 + (size << 1);

        while (i2 < i3) {
            double d = ((double[]) data)[i2];
            ((double[]) data)[i2] = d * dArray[i];
            ((double[]) data)[i2 + 1] = d * dArray[i + 1];
            i += 2;
            i2 += 2;
        }
    }

    /**
     * Copies size and offset into a new PackedArray and casts data to String, which throws
     * ClassCastException unless data is a String or null.
     */
    public PackedArray toPacked() {
        PackedArray packedArray = new PackedArray();
        packedArray.size = size;
        packedArray.offset = offset;
        packedArray.data = (String) data;
        return packedArray;
    }

    /**
     * Index example: with offset 6, element 2's imaginary part sits at 6 + 4 + 1 = 11.
     */
    public double getImag(int i) {
        return ((double[]) data)[(i << 1) + offset + 1];
    }

    public void setImag(double d, int i) {
        ((double[]) data)[(i << 1) + offset + 1] = d;
    }

    public int imagIndex(int i) {
        return (i << 1) + offset + 1;
    }

    /**
     * Standard product (a+bi)(c+di) = (ac-bd) + (ad+bc)i, e.g. 1+2i times 3+4i gives -5+10i.
     */
    public void multiplyByComplex(int i, Complex complex) {
        int j = realIndex(i);
        int k = imagIndex(i);
        double d = ((double[]) data)[j];
        double d5 = ((double[]) data)[k];
        double d2 = complex.real;
        double d3 = complex.imag;
        ((double[]) data)[j] = (d * d2) + (-d5 * d3);
        ((double[]) data)[k] = (d * d3) + (d5 * d2);
    }

    /**
     * The result is i times the product of the element and complex: 1+2i with 3+4i gives i(-5+10i)
     * = -10-5i, matching the code's -1*4 + -2*3 and 1*3 + -2*4.
     */
    public void multiplyByConjugate(int i, Complex complex) {
        int j = realIndex(i);
        int k = imagIndex(i);
        double d = ((double[]) data)[j];
        double d2 = ((double[]) data)[k];
        double d3 = complex.imag;
        double d4 = -d2;
        double d5 = complex.real;
        ((double[]) data)[j] = (d * -d3) + (d4 * d5);
        ((double[]) data)[k] = (d * d5) + (d4 * d3);
    }

    /**
     * Multiplies by the conjugate of complex without dividing by its squared magnitude, so it
     * equals the quotient only when complex has magnitude 1: 1+2i with 3+4i gives 11+2i, which is
     * 25 times (1+2i)/(3+4i).
     */
    public void divideByComplex(int i, Complex complex) {
        int j = realIndex(i);
        int k = imagIndex(i);
        double d = ((double[]) data)[j];
        double d5 = ((double[]) data)[k];
        double d2 = complex.real;
        double d3 = complex.imag;
        ((double[]) data)[j] = (d * d2) + (d5 * d3);
        ((double[]) data)[k] = (d5 * d2) + (-d * d3);
    }

    /**
     * The result is -i times the element times the conjugate of complex: 1+2i with 3+4i gives
     * -i(11+2i) = 2-11i.
     */
    public void multiplyByNegated(int i, Complex complex) {
        int j = realIndex(i);
        int k = imagIndex(i);
        double d = ((double[]) data)[j];
        double d5 = ((double[]) data)[k];
        double d2 = complex.imag;
        double d3 = -d;
        double d4 = complex.real;
        ((double[]) data)[j] = (d5 * d4) + (d3 * d2);
        ((double[]) data)[k] = (d3 * d4) + (-d5 * d2);
    }

    /**
     * Multiplies each element in place by the matching element of complexArray, with no conjugate
     * taken: 1+2i with 3+4i becomes -5+10i.
     */
    public void multiplyConjugate(ComplexArray complexArray) {
        int i = complexArray.offset;
        double[] dArray = (double[]) complexArray.data;
        int i2 = offset;

        int i3 = i2 + (size << 1);

        while (i2 < i3) {
            double d = ((double[]) data)[i2];
            double d2 = ((double[]) data)[i2 + 1];
            double d3 = dArray[i];
            double d4 = dArray[i + 1];
            ((double[]) data)[i2] = (d * d3) + (-d2 * d4);
            ((double[]) data)[i2 + 1] = (d * d4) + (d2 * d3);
            i += 2;
            i2 += 2;
        }
    }

    public double getReal(int i) {
        return ((double[]) data)[(i << 1) + offset];
    }

    public void setReal(double d, int i) {
        ((double[]) data)[(i << 1) + offset] = d;
    }

    public int realIndex(int i) {
        return (i << 1) + offset;
    }

    /**
     * Only size and offset are reset; data keeps its array, so later element methods index from 0
     * into it, and both Play services caches are emptied so the next calls query again.
     */
    public void clear() {
        size = 0;
        offset = 0;
    }

    public void setComplex(int i, double d, double d2) {
        int j = realIndex(i);
        ((double[]) data)[j] = d;
        ((double[]) data)[j + 1] = d2;
    }

    /**
     * Squares each element as (a+bi)^2 = (a*a - b*b) + 2ab i, e.g. 1+2i becomes -3+4i; both parts
     * are read first because the new imaginary part needs the old real part.
     */
    public void square() {
        int i = offset;

        int i2 = i + (size << 1);
        while (i < i2) {
            double d = ((double[]) data)[i];
            double d2 = ((double[]) data)[i + 1];
            ((double[]) data)[i] = (d * d) + (-d2 * d2);
            ((double[]) data)[i + 1] = (d * 2.0d) * d2;
            i += 2;
        }
    }

    /**
     * Caches the installed version code of com.google.android.gms in size; data must hold a
     * Context. A failed lookup logs a warning and leaves size at 0, so the next call queries
     * again, and so does a package whose versionCode is 0.
     */
    public synchronized int getGmsVersionCode() {
        PackageInfo packageInfo;
        if (size == 0) {
            try {
                packageInfo = AppOpsHolderFactory.create((Context) data).getPackageInfo(0, "com.google.android.gms");
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("Metadata", "Failed to find package " + e.toString());
                packageInfo = null;
            }
            if (packageInfo != null) {
                size = packageInfo.versionCode;
            }
        }
        return size;
    }

    /**
     * Caches the chosen implementation, 1 or 2, in offset; data must hold a Context.
     */
    public synchronized int getIidImplementation() {
        if (offset != 0) {
            return offset;
        }
        Context context = (Context) data;
        PackageManager packageManager = context.getPackageManager();

        // A result of -1 (PackageManager.PERMISSION_DENIED) returns 0 without caching it, so each
        // later call repeats the permission check.
        if (AppOpsHolderFactory.create(context).hostContext.getPackageManager().checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == -1) {
            Log.e("Metadata", "Google Play services missing or without correct permission.");
            return 0;
        }

        boolean isLegacyMode = ThemeAttributeResolver.isLegacyMode();
        int implementation = 1;

        // Outside legacy mode, a service that handles the REGISTER action selects implementation
        // 1.
        if (!isLegacyMode) {
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
            intent.setPackage("com.google.android.gms");
            List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                offset = 1;
                return 1;
            }
        }

        Intent intent = new Intent("com.google.iid.TOKEN_REQUEST");
        intent.setPackage("com.google.android.gms");
        List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);

        // With no TOKEN_REQUEST receiver the answer falls back to 1, or 2 in legacy mode, and is
        // cached either way; a receiver found gives 2.
        if (queryBroadcastReceivers == null || queryBroadcastReceivers.isEmpty()) {
            Log.w("Metadata", "Failed to resolve IID implementation package, falling back");
            if (true == ThemeAttributeResolver.isLegacyMode()) {
                implementation = 2;
            }
            offset = implementation;
            return implementation;
        }

        offset = 2;
        return 2;
    }

    /**
     * Both branches do the same thing: data becomes an empty 256-slot ComplexArray array, and size
     * and offset start at 0.
     */
    public ComplexArray(int type, boolean flag) {
        switch (type) {
            case 6:
                data = new ComplexArray[256];
                size = 0;
                offset = 0;
                return;
            default:
                data = new ComplexArray[256];
                size = 0;
                offset = 0;
                return;
        }
    }

    public ComplexArray(int size, int flags, int type) {
        switch (type) {
            case 6: {
                data = null;
                this.size = size;
                // the low three bits give the offset, zero standing for 8
                int low = flags & 7;
                // Example: flags 13 gives low bits 5 and offset 5, while flags 8 gives low bits 0
                // and offset 8, so offset always lands in 1 to 8.
                offset = low == 0 ? 8 : low;
                return;
            }
            default: {
                data = null;
                this.size = size;
                int low = flags & 7;
                offset = low == 0 ? 8 : low;
                return;
            }
        }
    }

    public ComplexArray(int i) {
        // Allocates two doubles per element, all 0.0, with element 0 at index 0.
        data = new double[i << 1];
        size = i;
        offset = 0;
    }

    /**
     * Builds a view of elements i up to i2-1 that shares complexArray's double array, so writes
     * through either object show in the other; i=3 and i2=7 give size 4 and offset 6.
     */
    public ComplexArray(ComplexArray complexArray, int i, int i2) {
        size = i2 - i;
        data = (double[]) complexArray.data;
        offset = i << 1;
    }

    public ComplexArray() {
    }
}
