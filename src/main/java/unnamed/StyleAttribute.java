/*
 * Typed value holder for custom XML attributes. parseAttributes reads one CustomAttribute element
 * through a styled attribute array and keeps the last name and the last value seen, together with
 * a type code. It then stores a new StyleAttribute under that name in the caller's map. setValue
 * unboxes the value into the field chosen by MessageBuilder.toIndex(type), so the boxed class must
 * match the cast in the chosen case or a ClassCastException is thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class StyleAttribute {
    public int type;
    public int colorValue;
    public boolean boolValue;
    public int intValue;
    public float floatValue;
    public String stringValue;
    public boolean isReference = false;

    public StyleAttribute() {}

    /**
     * Copies only the type from styleableAttr, not isReference or any stored value, then stores
     * newValue under that type.
     */
    public StyleAttribute(StyleAttribute styleableAttr, Object newValue) {
        this.type = styleableAttr.type;

        setValue(newValue);
    }

    public final void setValue(Object newValue) {
        // Several cases share a field: 2 and 3 both set colorValue, 1 and 6 floatValue, and 0 and
        // 7 intValue; any other index leaves every field unchanged.
        switch (MessageBuilder.toIndex(type)) {
            case 0:
                intValue = ((Integer) newValue).intValue();

                return;
            case 1:
                floatValue = ((Float) newValue).floatValue();

                return;
            case 2:
                colorValue = ((Integer) newValue).intValue();

                return;
            case 3:
                colorValue = ((Integer) newValue).intValue();

                return;
            case 4:
                stringValue = (String) newValue;

                return;
            case 5:
                boolValue = ((Boolean) newValue).booleanValue();

                return;
            case 6:
                floatValue = ((Float) newValue).floatValue();

                return;
            case 7:
                intValue = ((Integer) newValue).intValue();

                return;
            default:
                return;
        }
    }

    public static void parseAttributes(Context context, XmlResourceParser parser,
        HashMap outAttributes) {
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser),
            androidx.constraintlayout.widget.R.styleable.CustomAttribute);
        // getIndexCount counts only the attributes present in the XML, and getIndex gives the
        // styleable index that the chain below dispatches on.
        int count = typedArray.getIndexCount();
        String name = null;
        Object value = null;
        // Every recognised value attribute overwrites type and value, so when an element has
        // several, the last one in array order wins.
        int type = 0;
        boolean isReference = false;

        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);

            // The plain name has its first letter upper-cased, for example "alpha" becomes
            // "Alpha"; an empty name stays empty and is still used as the key.
            if (attr == 0) {
                name = typedArray.getString(attr);

                if (name != null && name.length() > 0) {
                    char char0 = name.charAt(0);
                    char upperCase = Character.toUpperCase(char0);

                    name = name.substring(1);

                    name = (upperCase) + (name);
                }
            } else if (attr == 10) {
                // This name is kept exactly as written and marks the attribute as a reference.
                isReference = true;
                name = typedArray.getString(attr);
            } else if (attr == 1) {
                type = 6;
                value = typedArray.getBoolean(attr, false);
            } else if (attr == 3) {
                type = 3;
                value = typedArray.getColor(attr, 0);
            } else if (attr == 2) {
                type = 4;
                value = typedArray.getColor(attr, 0);
            } else if (attr == 7) {
                type = 7;
                // getDimension already returns pixels, and applyDimension with unit 1,
                // TypedValue.COMPLEX_UNIT_DIP, multiplies by the density; for example 10 at
                // density 2 gives 20.
                float size = typedArray.getDimension(attr, 0.0F);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                float dp = TypedValue.applyDimension(1, size, dm);
                value = dp;
            } else if (attr == 4) {
                type = 7;
                value = typedArray.getDimension(attr, 0.0F);
            } else if (attr == 5) {
                type = 2;
                // NaN and the -1 defaults below apply only when the value cannot be read as the
                // requested kind.
                value = typedArray.getFloat(attr, Float.NaN);
            } else if (attr == 6) {
                type = 1;
                value = typedArray.getInteger(attr, -1);
            } else if (attr == 9) {
                type = 5;
                value = typedArray.getString(attr);
            } else if (attr == 8) {
                type = 8;

                // getResourceId returns the -1 default when the value is not a resource reference,
                // such as a literal number, which is then read with getInt.
                int resource = typedArray.getResourceId(attr, -1);

                if (resource == -1) {
                    int num = typedArray.getInt(attr, -1);
                    value = (num);
                } else {value = (resource);}
            }}

        // Nothing is stored unless both a name and a value were read; for example, a name with no
        // value attribute, or a string value that reads as null, adds nothing.
        if (name != null && value != null) {
            StyleAttribute styleAttr = new StyleAttribute();
            styleAttr.type = type;
            styleAttr.isReference = isReference;
            styleAttr.setValue(value);

            // An existing entry with the same name is replaced.
            outAttributes.put(name, styleAttr);
        }

        // recycle returns the array for reuse, so it must come after the last read from it.
        typedArray.recycle();
    }
}
