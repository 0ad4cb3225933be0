/*
 * Keeps the state of a single menu item in plain fields, with no owning menu. The checkable,
 * checked, enabled and hidden states share one int of bit flags, and each setter clears and sets a
 * single bit. The icon setters and tint setters all run applyIconTint, so the tint takes effect
 * whichever is set first. Identity is fixed: item id android.R.id.home, group and order 0, and no
 * submenu. Action views, action providers and expand listeners are not supported, and several of
 * their setters throw UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class SimpleMenuItem implements ExtendedMenuItem {

    /**
     * Needed by setIcon(int) and setTitle(int) to resolve resources; those calls throw
     * NullPointerException when it is unset.
     */
    public Context context;

    public CharSequence title;

    public CharSequence tooltipText;

    // 0x01 checkable, 0x02 checked, 0x08 hidden, 0x10 enabled
    public int flags;

    /**
     * Set once a tint list is supplied, even a null one, so that applyIconTint then passes that
     * list on to the icon.
     */
    public boolean hasIconTint;

    public ColorStateList iconTintList;
    public boolean hasIconTintMode;

    public PorterDuff.Mode iconTintMode;

    public CharSequence contentDescription;

    public char numericShortcut;

    public char alphabeticShortcut;

    public CharSequence titleCondensed;

    public Drawable icon;

    public int numericModifiers;

    public int alphabeticModifiers;

    public Intent intent;

    /**
     * Does nothing until an icon exists and a tint list or mode has been given. The icon is
     * wrapped by DrawableHelper and then mutated, and both results replace the field, so later
     * calls work on the stored result rather than on the drawable first passed in; mutate keeps
     * the tint from reaching other drawables that share its constant state.
     */
    public void applyIconTint() {
        Drawable icon = this.icon;
        if (icon != null && (hasIconTint || hasIconTintMode)) {
            icon = DrawableHelper.wrap(icon);
            this.icon = icon;
            icon = icon.mutate();
            this.icon = icon;

            if (hasIconTint) {
                icon.setTintList(iconTintList);
            }

            if (hasIconTintMode) {
                // Uses the field, which holds the same mutated drawable as the local.
                this.icon.setTintMode(iconTintMode);
            }
        }
    }

    @Override
    public char getAlphabeticShortcut() {
        return this.alphabeticShortcut;
    }

    @Override
    public int getAlphabeticModifiers() {
        return this.alphabeticModifiers;
    }

    @Override
    public CharSequence getContentDescription() {
        return this.contentDescription;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public ColorStateList getIconTintList() {
        return this.iconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return this.iconTintMode;
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public int getItemId() {
        return android.R.id.home;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public int getNumericModifiers() {
        return this.numericModifiers;
    }

    @Override
    public char getNumericShortcut() {
        return this.numericShortcut;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return this.title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set.
        return this.titleCondensed != null ? this.titleCondensed : this.title;
    }

    @Override
    public CharSequence getTooltipText() {
        return this.tooltipText;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return (this.flags & 0x00000001) != 0;
    }

    @Override
    public boolean isChecked() {
        return (this.flags & 0x00000002) != 0;
    }

    @Override
    public boolean isEnabled() {
        return (this.flags & 0x00000010) != 0;
    }

    @Override
    public boolean isVisible() {
        // Visibility is stored inverted: a clear 0x08 bit means visible, so a fresh item with
        // flags 0 is visible but neither enabled nor checkable.
        return (this.flags & 0x00000008) == 0;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SupportActionProvider getSupportActionProvider() {
        // Returns null, whereas getActionProvider below throws.
        return null;
    }

    @Override
    public ExtendedMenuItem setSupportActionProvider(SupportActionProvider provider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem setActionView(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem setActionView(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar, int alphaModifiers) {
        // Letters are stored lower-cased, so 'Q' and 'q' give the same shortcut;
        // normalizeMetaState adds the generic shift, alt or ctrl bit whenever a left or right
        // variant is set.
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);
        this.alphabeticModifiers = KeyEvent.normalizeMetaState(alphaModifiers);

        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        // alphabeticModifiers keeps its previous value.
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);

        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        // Clears bit 0x01 and sets it again only when checkable; for example, flags 0x12 with true
        // gives 0x13.
        this.flags = (checkable ? 0x00000001 : 0) | (this.flags & ~0x00000001);

        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.flags = (checked ? 0x00000002 : 0) | (this.flags & ~0x00000002);

        return this;
    }

    @Override
    public ExtendedMenuItem setContentDescriptionSupport(CharSequence contentDescription) {
        this.contentDescription = contentDescription;

        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // Example: flags 0x08 (hidden) with true becomes 0x18, so isEnabled is true while
        // isVisible stays false.
        this.flags = (enabled ? 0x00000010 : 0) | (this.flags & ~0x00000010);

        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // The loaded drawable is tinted at once if a tint was configured earlier.
        icon = context.getDrawable(iconRes);

        applyIconTint();

        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;

        applyIconTint();

        return this;
    }

    @Override
    public MenuItem setIconTintList(ColorStateList iconTintList) {
        this.iconTintList = iconTintList;
        // Setting the tint after the icon still works because applyIconTint runs here as well.
        this.hasIconTint = true;

        applyIconTint();

        return this;
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode iconTintMode) {
        this.iconTintMode = iconTintMode;
        this.hasIconTintMode = true;

        applyIconTint();

        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;

        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar, int numericModifiers) {
        this.numericShortcut = numericChar;
        this.numericModifiers = KeyEvent.normalizeMetaState(numericModifiers);

        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        // numericModifiers keeps its previous value.
        this.numericShortcut = numericChar;

        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        // The listener is not stored; the item is only returned for chaining.
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
        // Uses the same lower-casing and modifier normalisation as the two-argument setters.
        this.numericShortcut = numericChar;
        this.numericModifiers = KeyEvent.normalizeMetaState(numericModifiers);
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);
        this.alphabeticModifiers = KeyEvent.normalizeMetaState(alphaModifiers);

        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        // Both modifier fields keep their previous values.
        this.numericShortcut = numericChar;
        this.alphabeticShortcut = Character.toLowerCase(alphaChar);

        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // cat nimic
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        // The flags are ignored; returning this keeps builder-style chains working.
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // The resource is resolved to a String immediately, and that String is what is kept.
        this.title = context.getResources().getString(title);

        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;

        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;

        return this;
    }

    @Override
    public ExtendedMenuItem setTooltipTextSupport(CharSequence tooltipText) {
        this.tooltipText = tooltipText;

        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // The sense is inverted, so false sets the hidden bit; for example, flags 0x11 with false
        // becomes 0x19.
        this.flags = ((this.flags & ~0x00000008) | (visible ? 0 : 0x00000008));

        return this;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        // Throws, unlike getSupportActionProvider, which returns null.
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        // Writes the same field as setContentDescriptionSupport, so each setter overwrites the
        // other's value.
        this.contentDescription = contentDescription;

        return this;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        // Writes the same field as setTooltipTextSupport, so the last call of either wins.
        this.tooltipText = tooltipText;

        return this;
    }
}
