/*
 * One Comparator class serves many sorts. compare switches on the kind fixed at construction and
 * casts both arguments to that kind's type, so each comparator may only be given objects of that
 * type or a ClassCastException follows. Descending orders come from swapping the arguments, and
 * the file-name and label orders go through the private helpers below. An unknown kind throws on
 * the first comparison, not at construction.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * The program's comparators in one class; kind picks what is compared and how:
 * <ul>
 * <li>0: file names, by the number in them ("2.png" before "10.png"), then alphabetically;</li>
 * <li>7 and 27: apps (AppInfo) by label, alphabetically for the user's language;</li>
 * <li>8 and 28: apps, most recently installed first;</li>
 * <li>9 and 29: apps, most recently updated first;</li>
 * <li>10: Long values, largest first (the head of a bounded queue is its largest value);</li>
 * <li>11: widget containers (SaveLoadContainer) by elevation, lowest first, so higher ones are
 * added, drawn and touched above them; equal elevations keep the id order;</li>
 * <li>16: desktop elements (WidgetElement) by window (layoutPosition), then by their order in
 * the window (position);</li>
 * <li>17 and 20: desktop elements by their order in the window (position).</li>
 * </ul>
 */
public class AppComparator implements Comparator<Object> {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                return compareFileNames((String) a, (String) b);
            case 7:
            case 27:
                return compareLabels((AppInfo) a, (AppInfo) b);
            case 8:
            case 28:
                // Comparing b before a gives newest first: install times 200 and 100 compare as
                // Long.compare(100, 200) = -1, so the app at 200 comes first.
                return Long.compare(((AppInfo) b).firstInstallTime, ((AppInfo) a).firstInstallTime);
            case 9:
            case 29:
                return Long.compare(((AppInfo) b).lastUpdateTime, ((AppInfo) a).lastUpdateTime);
            case 10:
                return ((Long) b).compareTo((Long) a);
            case 11: {
                SaveLoadContainer first = (SaveLoadContainer) a;
                SaveLoadContainer second = (SaveLoadContainer) b;
                int byElevation = Float.compare(first.elevation, second.elevation);
                // The id tie-break gives equal elevations a fixed order instead of leaving it to
                // the sort.
                return byElevation != 0 ? byElevation : Integer.compare(first.id, second.id);
            }
            case 16: {
                WidgetElement first = (WidgetElement) a;
                WidgetElement second = (WidgetElement) b;
                int byWindow = Integer.compare(first.layoutPosition, second.layoutPosition);
                return byWindow != 0 ? byWindow : Integer.compare(first.position, second.position);
            }
            case 17:
            case 20:
                return Integer.compare(((WidgetElement) a).position, ((WidgetElement) b).position);
            default:
                throw new IllegalStateException("Unknown comparator kind " + kind);
        }
    }

    /** Apps without a label sort last. */
    private static int compareLabels(AppInfo a, AppInfo b) {
        if (a.label == null || b.label == null) {
            // A null label ranks after any label: a null and b "Maps" returns 1, and two null
            // labels are equal.
            return a.label == null ? (b.label == null ? 0 : 1) : -1;
        }
        // Collator.getInstance() is asked on every comparison, so it follows the default locale in
        // force at that moment.
        return Collator.getInstance().compare(a.label.toString(), b.label.toString());
    }

    /** Names with a number compare by it; names without one sort after them, alphabetically. */
    private static int compareFileNames(String a, String b) {
        long numberA = leadingNumber(a);
        long numberB = leadingNumber(b);
        // Traces: "2.png" against "10.png" compares 2 with 10 and gives -1. "a.png" against
        // "3.png" has numberA -1 and returns 1. "img5" against "pic5" ties on 5 and falls to
        // String.compareTo, which is case-sensitive.
        if (numberA != numberB) {
            if (numberA < 0) return 1;
            if (numberB < 0) return -1;
            return Long.compare(numberA, numberB);
        }
        return a.compareTo(b);
    }

    /** The first run of digits in name as a number, or -1 when it has none. */
    private static long leadingNumber(String name) {
        int start = 0;
        while (start < name.length() && !Character.isDigit(name.charAt(start))) start++;
        if (start == name.length()) return -1;
        int end = start;
        while (end < name.length() && end - start < 18 && Character.isDigit(name.charAt(end))) end++;
        return Long.parseLong(name.substring(start, end));
    }
}
