/*
 * Holds the barrier settings for a constraint helper. The margin and the gone-widget flag live in
 * a shared BarrierConfig, which must be assigned before any of those accessors run. updateType
 * turns the stored type into an effective one for the layout direction and pushes it onto the
 * widget.
 */
package unnamed;

import android.content.Context;

public final class BarrierHelper extends ConstraintHelper{
    public int type;
    public BarrierConfig config;
    public int effectiveType;

    public boolean getAllowsGoneWidget() {
        return config.allowsGoneWidget;
    }

    public int getMargin() {
        return config.margin;
    }

    public int getType() {
        return type;
    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        config.allowsGoneWidget = allowsGoneWidget;
    }

    public void setDpMargin(int margin) {
        // Converts dp to pixels, rounding half up: 8 at density 2.75 gives 22.0 + 0.5, which
        // truncates to 22.
        config.margin = (int) (margin * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMargin(int margin) {
        config.margin = margin;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BarrierHelper(Context context) {
        super(context);
    }

    // Types 5 and 6 are direction-relative and resolve to 0 or 1 depending on RTL
    @Override
    public final void updateType(ConstraintWidget widget, boolean isRtl) {
        int i = this.type;
        this.effectiveType = i;
        if (isRtl) {
            if (i == 5) {
                effectiveType = 1;
            } else if (i == 6) {
                effectiveType = 0;
            }
        } else if (i == 5) {
            effectiveType = 0;
        } else if (i == 6) {
            effectiveType = 1;
        }
        // For any other kind of widget, effectiveType is only stored on this helper.
        if (widget instanceof BarrierConfig) {
            ((BarrierConfig) widget).barrierType = this.effectiveType;
        }
    }
}
