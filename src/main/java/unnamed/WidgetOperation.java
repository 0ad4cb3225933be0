/*
 * Carries one queued widget request as a plain record of public, mutable fields; nothing here
 * checks the action string, so writers and readers must use exactly the same spellings.
 */
package unnamed;

/**
 * A widget request queued by a widget group's switcher (Lifecycle_WidgetBase) until its group is
 * started: the action ("add", "remove" or "remove_all"), the container's id and the element it is
 * for (both unset for "remove_all").
 */
public final class WidgetOperation {
    public String action;
    public int widgetId;
    public WidgetElement element;
}
