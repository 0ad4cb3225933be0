/*
 * Builds a number from every digit in each name and compares those numbers first, by length and
 * then digit by digit, falling back to string order; only kind 0 looks at digits at all.
 */
package unnamed;

import java.util.Comparator;

/**
 * A small comparator of names chosen by kind. Kind 0 orders an animation folder's frame files by
 * the number in their names, so "frame2.png" comes before "frame10.png" (plain string order would
 * put it after). Names without a number, or with equal numbers, keep plain string order.
 * BufferSpec keeps instances of kinds 2 and 3 as its size specs; they compare in plain string
 * order.
 */
public final class IntSpec implements Comparator<String> {
    public final int kind;

    public IntSpec(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(String a, String b) {
        if (kind == 0) {
            // Digits anywhere in the name are joined, so "a1b2.png" counts as 12.
            String na = digitsOf(a);
            String nb = digitsOf(b);
            if (!na.isEmpty() && !nb.isEmpty()) {
                // Without leading zeros a longer number is the larger one; equal lengths compare
                // digit by digit.
                int byLength = Integer.compare(na.length(), nb.length());
                // Example: "frame2" and "frame10" give "2" and "10"; their lengths 1 and 2 differ,
                // so the result is negative and frame2 comes first.
                int byNumber = byLength != 0 ? byLength : na.compareTo(nb);
                if (byNumber != 0) {
                    return byNumber;
                }
            }
        }
        // Equal numbers such as "f01.png" and "f1.png", both read as 1, fall through to here, so
        // only identical names compare as 0.
        return a.compareTo(b);
    }

    /** The digits of the name, in order, without leading zeros ("0" stays "0"). */
    private static String digitsOf(String name) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        int start = 0;
        // The loop stops one short of the end, so "000" becomes "0" rather than an empty string,
        // which would skip the numeric step.
        while (start < digits.length() - 1 && digits.charAt(start) == '0') {
            start++;
        }
        return digits.substring(start);
    }
}
