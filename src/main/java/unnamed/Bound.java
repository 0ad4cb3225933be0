/*
 * Holds an ordered list of Options2 terms together with an inclusive flag, and gives value
 * equality over both fields. formatItems and toString both render each item through
 * TermFormatter.appendTerm into its own builder. They differ only in the separator and in the
 * surrounding label.
 */
package unnamed;

import java.util.List;

public final class Bound
{
    /**
     * Compared in equals and folded into hashCode as 0 or 1, so two bounds with the same items but
     * different inclusiveness are distinct.
     */
    public final boolean inclusive;
    public final List<Options2> items;

    public Bound(List<Options2> items, boolean inclusive)
    {
        this.items = items;
        this.inclusive = inclusive;
    }

    /**
     * Joins the rendered items with a bare comma and no spaces, so two items come out as
     * first,second. An empty list yields an empty string.
     */
    public final String formatItems()
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Options2 item : items)
        {
            if (!first)
            {
                sb.append(",");
            }
            // Each term is written into a fresh builder first and then copied over, so appendTerm
            // only ever sees an empty buffer.
            StringBuilder itemBuilder = new StringBuilder();
            TermFormatter.appendTerm(itemBuilder, item);
            sb.append(itemBuilder.toString());
            first = false;
        }
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj == null || Bound.class != obj.getClass())
        {
            return false;
        }

        Bound bound = (Bound) obj;
        // List equality depends on element order and on Options2.equals.
        return inclusive == bound.inclusive &&
                items.equals(bound.items);
    }

    @Override
    public final int hashCode()
    {
        // Uses the same two fields as equals, so equal bounds always hash equally.
        return (inclusive ? 1 : 0) * 31 +
                items.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Separates items with " and ", giving for example Bound(inclusive=true, position=x and
        // y).
        sb.append("Bound(inclusive=").append(inclusive)
                .append(", position=");
        for (int i = 0; i < items.size(); i++)
        {
            if (i > 0)
            {
                sb.append(" and ");
            }
            StringBuilder itemBuilder = new StringBuilder();
            TermFormatter.appendTerm(itemBuilder, items.get(i));
            sb.append(itemBuilder.toString());
        }
        sb.append(")");
        return sb.toString();
    }
}
