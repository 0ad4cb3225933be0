/*
 * Builds Material-styled alert dialogs in a fixed order. The constructor resolves the theme
 * overlay, wraps the context, and reads the insets and a surface-coloured shape from one style.
 * The setters only write into params, and the many alias methods funnel into a few of them.
 * create() asks params for the dialog, then installs the inset background and the touch listener
 * on its window. show() does the same and then displays the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.dialog.MaterialDialogs;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * The program's Material alert dialog builder. It themes the context with the Material alert
 * dialog style (and the theme's materialAlertDialogTheme overlay), collects the dialog in params
 * and makes an AlertDialog2 whose window background is a Material shape in colorSurface, inset
 * from the screen edges; a touch in the inset area counts as a touch outside the dialog.
 */
public class AlertDialogBuilder {
    /**
     * The overlay wrap, the insets and the background shape all read this attribute and style
     * pair, so they stay consistent with each other.
     */
    private static final int DEF_STYLE_ATTR = R.attr.alertDialogStyle;
    private static final int DEF_STYLE_RES = R.style.MaterialAlertDialog_MaterialComponents;

    /** What the dialog will show; callers may set its fields directly. */
    public final AlertDialogParams params;
    /** The materialAlertDialogTheme overlay, or 0 when the theme has none. */
    public final int themeResId;
    /** Space between the screen edges and the dialog's background, start and end already laid out. */
    public final Rect insets;
    /**
     * Built once in the constructor. Each create() call sets the elevation on this same shape
     * before wrapping it.
     */
    public final MaterialShapeDrawable backgroundShape;

    public AlertDialogBuilder(Context context) {
        // Resolved from the caller's own theme, before the Material overlay wraps it.
        themeResId = dialogTheme(context);
        Context wrapped = MaterialThemeOverlay.wrap(context, null, DEF_STYLE_ATTR, DEF_STYLE_RES);
        // A zero id means the theme has no overlay, so the Material-wrapped context is used as is.
        Context dialogContext = themeResId != 0 ? new ContextThemeWrapper(wrapped, themeResId) : wrapped;
        // The resource-based setters below resolve their text through params.context, so strings
        // come from this themed context.
        params = new AlertDialogParams(dialogContext);

        insets = MaterialDialogs.getDialogBackgroundInsets(dialogContext, DEF_STYLE_ATTR, DEF_STYLE_RES);
        // The class name labels the error that MaterialColors raises when colorSurface cannot be
        // resolved.
        int surfaceColor = MaterialColors.getColor(dialogContext, R.attr.colorSurface, AlertDialogBuilder.class.getCanonicalName());
        MaterialShapeDrawable shape = new MaterialShapeDrawable(dialogContext, null, DEF_STYLE_ATTR, DEF_STYLE_RES);
        // Initialising the elevation overlay lets the elevation set later in create() tint the
        // surface colour.
        shape.initializeElevationOverlay(dialogContext);
        shape.setFillColor(ColorStateList.valueOf(surfaceColor));
        // From API 28 the platform's dialogCornerRadius, when the theme sets one, rounds all four
        // corners; otherwise the style's corners stay.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue cornerValue = new TypedValue();
            dialogContext.getTheme().resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
            float radius = cornerValue.getDimension(dialogContext.getResources().getDisplayMetrics());
            // getDimension is computed before the type is known, but its result is used only for a
            // real, non-negative dimension; an unset attribute keeps the style's corners.
            if (cornerValue.type == TypedValue.TYPE_DIMENSION && radius >= 0) {
                shape.setCornerSize(radius);
            }
        }
        backgroundShape = shape;
    }

    private static int dialogTheme(Context context) {
        TypedValue value = new TypedValue();
        // With references resolved, value.data holds the overlay's resource id.
        if (!context.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, value, true)) {
            return 0;
        }
        return value.data;
    }

    // ---- content ----

    public AlertDialogBuilder setTitle(int resId) {
        // getText keeps any styled spans in the string.
        params.title = params.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    /**
     * Alias of setTitle(int).
     */
    public AlertDialogBuilder setTitleRes(int resId) {
        return setTitle(resId);
    }

    /**
     * Alias of setTitle(int).
     */
    public AlertDialogBuilder setTitleResource(int resId) {
        return setTitle(resId);
    }

    public AlertDialogBuilder setMessage(int resId) {
        params.message = params.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setMessageRes(int resId) {
        return setMessage(resId);
    }

    /**
     * Replaces the message instead of adding a second one.
     */
    public AlertDialogBuilder setSubMessageRes(int resId) {
        return setMessage(resId);
    }

    /** Shows the theme's alert icon (android:alertDialogIcon) beside the title. */
    public AlertDialogBuilder setThemeIcon() {
        TypedValue value = new TypedValue();
        params.context.getTheme().resolveAttribute(android.R.attr.alertDialogIcon, value, true);
        // If the attribute does not resolve, resourceId stays 0 and that 0 is stored as the icon.
        params.iconId = value.resourceId;
        return this;
    }

    /**
     * Only sets the theme icon.
     */
    public AlertDialogBuilder applyStyle() {
        return setThemeIcon();
    }

    // ---- buttons ----

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // The text is resolved now, not when the dialog is built.
        return setPositiveButton(params.context.getText(resId), listener);
    }

    public AlertDialogBuilder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(resId, listener);
    }

    public AlertDialogBuilder setPositiveText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder setConfirmText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(params.context.getText(resId), listener);
    }

    public AlertDialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(resId, listener);
    }

    public AlertDialogBuilder setNegativeText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /**
     * Writes the negative button fields, so whichever negative-button setter runs last wins.
     */
    public AlertDialogBuilder setSecondaryButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(resId, listener);
    }

    public AlertDialogBuilder setOptionalButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /**
     * Also a negative button: it overwrites any earlier negative text and listener.
     */
    public AlertDialogBuilder setOptionalButtonRes(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(resId, listener);
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = text;
        params.neutralButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(params.context.getText(resId), listener);
    }

    public AlertDialogBuilder setNeutralButtonRes(int resId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(resId, listener);
    }

    public AlertDialogBuilder setNeutralText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNeutralButton(text, listener);
    }

    /**
     * Writes the neutral button fields, the same as setNeutralButton.
     */
    public AlertDialogBuilder setTertiaryButton(int resId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(resId, listener);
    }

    // ---- making the dialog ----

    /** Makes the dialog: params applied, the Material background set on its window. */
    public AlertDialog2 create() {
        // The overlay id is passed on so the dialog uses the same theme as this builder's context.
        AlertDialog2 dialog = params.create(themeResId);
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        // Copies the window's elevation onto the shape so its elevation overlay matches the
        // dialog.
        backgroundShape.setElevation(decorView.getElevation());
        // The shape is wrapped so it is drawn inside the insets rather than to the window edges.
        InsetDrawable background = MaterialDialogs.insetDrawable(backgroundShape, insets);
        window.setBackgroundDrawable(background);
        // The listener gets the same insets Rect as the background, so the touch area and the
        // drawn area stay aligned.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, insets));
        return dialog;
    }

    /**
     * Alias of create().
     */
    public AlertDialog2 build() {
        return create();
    }

    /**
     * Alias of create().
     */
    public AlertDialog2 buildDialog() {
        return create();
    }

    /** Makes the dialog and shows it. */
    public AlertDialog2 show() {
        // Created first so the background and touch listener are in place before the dialog
        // appears.
        AlertDialog2 dialog = create();
        dialog.show();
        return dialog;
    }
}
