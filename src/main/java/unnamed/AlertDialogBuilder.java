package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.talvotro.motorcar.free.R;

/**
 * Dialog builder that gives the window an inset background shape filled with the styled tint or
 * colorSurface, and on API 28 and later uses the platform dialog corner radius.
 */
public final class AlertDialogBuilder extends DialogBuilderWrapper {
    public final Rect insets;
    public final BottomSheetShapeDrawable backgroundShape;

    public AlertDialogBuilder(Context context) {
        // The context is themed before super runs, so params.context already carries the dialog
        // theme overlay read below.
        super(themedContext(context), dialogTheme(context));
        Context dialogContext = ((AlertDialogParams) this.params).context;
        Resources.Theme theme = dialogContext.getTheme();
        int[] defaultAttrs = new int[0];
        ObjectToString.verifyTheme(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        int[] attrs = CalendarItemStyleAttrs.alertDialogAttrs;
        ObjectToString.verifyAttributes(dialogContext, null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, defaultAttrs);
        TypedArray array = dialogContext.obtainStyledAttributes(null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Indexes 0 to 4 of alertDialogAttrs are bottom, end, start and top insets and the
        // background tint; missing insets fall back to the Material dimens.
        int insetStart = array.getDimensionPixelSize(2, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = array.getDimensionPixelSize(3, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = array.getDimensionPixelSize(1, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = array.getDimensionPixelSize(0, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        array.recycle();
        // Layout direction 1 is right-to-left, where start and end swap. For example, start 24 and
        // end 16 give left 16 and right 24 in RTL, and left 24 and right 16 otherwise.
        int layoutDirection = dialogContext.getResources().getConfiguration().getLayoutDirection();
        int left = layoutDirection == 1 ? insetEnd : insetStart;
        int right = layoutDirection != 1 ? insetEnd : insetStart;

        this.insets = new Rect(left, insetTop, right, insetBottom);
        int surfaceColor = ViewCompatUtils.resolveColorAttr(R.attr.colorSurface, dialogContext, AlertDialogBuilder.class.getCanonicalName());
        TypedArray tintArray = dialogContext.obtainStyledAttributes(null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // The tint at index 4 wins; colorSurface is only the fallback.
        int color = tintArray.getColor(4, surfaceColor);
        tintArray.recycle();
        BottomSheetShapeDrawable shape = new BottomSheetShapeDrawable(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        shape.bindContext(dialogContext);
        shape.setFillColor(ColorStateList.valueOf(color));
        // dialogCornerRadius exists only from API 28. It replaces all four corner sizes only when
        // it resolves to a dimension of at least 0; otherwise the styled corners stay.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue cornerValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
            float radius = cornerValue.getDimension(((AlertDialogParams) this.params).context.getResources().getDisplayMetrics());
            if (cornerValue.type == TypedValue.TYPE_DIMENSION && radius >= 0.0F) {
                QueryCoordinator builder = shape.drawableState.shapeModel.toBuilder();
                builder.topLeftCornerSize = new DimensionCornerSizing(radius);
                builder.topRightCornerSize = new DimensionCornerSizing(radius);
                builder.bottomRightCornerSize = new DimensionCornerSizing(radius);
                builder.bottomLeftCornerSize = new DimensionCornerSizing(radius);
                shape.setShapeAppearanceModel(builder.toState());
            }
        }

        this.backgroundShape = shape;
    }

    // Theme overlay configured for Material alert dialogs, or 0 when none is set.
    private static int dialogTheme(Context context) {
        TypedValue value = ServiceLocator.resolveAttribute(context, R.attr.materialAlertDialogTheme);
        return value == null ? 0 : value.data;
    }

    /**
     * The overlay from materialAlertDialogTheme is stacked on the wrapped context only when it is
     * non-zero.
     */
    private static Context themedContext(Context context) {
        int theme = dialogTheme(context);
        Context wrapped = ContextThemer.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, new int[0]);
        return theme != 0 ? new ThemedContext(wrapped, theme) : wrapped;
    }

    @Override
    public final AlertDialog2 buildDialog() {
        AlertDialog2 dialog = super.buildDialog();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        BottomSheetShapeDrawable background = this.backgroundShape;
        if (background != null) {
            background.setElevation(decorView.getElevation());
        }

        Rect insets = this.insets;
        window.setBackgroundDrawable(new InsetDrawable(background, insets.left, insets.top, insets.right, insets.bottom));
        decorView.setOnTouchListener(new InsetTouchListener(dialog, insets));
        return dialog;
    }

    public final void setThemeIcon() {
        TypedValue value = new TypedValue();
        AlertDialogParams params = (AlertDialogParams) this.params;
        params.context.getTheme().resolveAttribute(android.R.attr.alertDialogIcon, value, true);
        // resourceId stays 0 when the theme has no alertDialogIcon.
        params.iconId = value.resourceId;
    }

    public final void setTitleRes(int resId) {
        super.setTitle(resId);
    }

    public final void setPositiveText(CharSequence text, DialogInterface.OnClickListener listener) {
        // Sets the text directly instead of going through a resource id.
        AlertDialogParams params = (AlertDialogParams) this.params;
        params.positiveText = text;
        params.positiveListener = listener;
    }

    public final void setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(resId, listener);
    }

    public final void setOffButton(OffClickListener listener) {
        super.setNeutralButton(R.string.off, listener);
    }

    public final void setNeutralText(CharSequence text, DialogInterface.OnClickListener listener) {
        AlertDialogParams params = (AlertDialogParams) this.params;
        params.neutralText = text;
        params.neutralListener = listener;
    }

    public final void setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(resId, listener);
    }

    public final void setMessageRes(int resId) {
        super.setMessage(resId);
    }
}
