/*
 * Its only state is the list being shown, which other code sets and clears.
 */
package unnamed;

/**
 * The program's drop-down popup (its copy of ListPopupWindow): the list it shows while open, null
 * while closed. MultiItemSelectedListener kind 0 shows the list's selection again once a row is
 * picked.
 */
public class ListPopup {
    public DropDownList dropDownList;
}
