/*
 * Positions a guide widget along one axis inside its parent. apply() links the guide's start node
 * to the parent's start or end run; relativeBegin or relativeEnd sets a margin, with -1 meaning
 * unset. With neither set, update() resolves a percentage of the parent's end value.
 * applyToWidget() then writes the resolved value to x when orientation is 1 and to y otherwise.
 */
package unnamed;

public final class WrapContentRun extends LayoutRun
{


    public WrapContentRun(final LayoutWidget widget) {
        super(widget);
    }

    @Override
    public final void update(final LayoutDependency dependency) {
        final LayoutNode start = this.start;
        // Resolves only once, when the start node is ready: with a target value of 333 and
        // relativePercent 0.5, 166.5 + 0.5 truncates to 167, so adding 0.5 rounds half up.
        if (start.readyToSolve && !start.resolved) {
            final LayoutNode target = (LayoutNode)start.targets.get(0);
            start.resolve((int)(target.value * ((GuideWidget)this.widget).relativePercent + 0.5f));
        }
    }

    @Override
    public final void apply() {
        final LayoutWidget widget = this.widget;
        final GuideWidget guide = (GuideWidget)widget;
        final int relativeBegin = guide.relativeBegin;
        final int relativeEnd = guide.relativeEnd;
        final int orientation = guide.orientation;
        final LayoutNode start = this.start;
        // Orientation 1 links to the parent's horizontal runs; any other value links to the
        // vertical runs.
        if (orientation == 1) {
            // relativeBegin wins when both offsets are set.
            if (relativeBegin != -1) {
                start.targets.add(this.widget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependencies.add(start);
                start.margin = relativeBegin;
            }
            else if (relativeEnd != -1) {
                start.targets.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependencies.add(start);
                // The end offset is stored negated, so relativeEnd 20 becomes margin -20 from the
                // parent's end.
                start.margin = -relativeEnd;
            }
            else {
                // With no offset set, percentage mode targets the parent's end, and update()
                // scales that value.
                start.delegateToWidgetRun = true;
                start.targets.add(widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependencies.add(start);
            }
            // The guide's own start and end nodes are made to depend on this start node.
            this.addDependency(this.widget.horizontalRun.start);
            this.addDependency(this.widget.horizontalRun.end);
            return;
        }
        if (relativeBegin != -1) {
            start.targets.add(widget.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependencies.add(start);
            start.margin = relativeBegin;
        }
        else if (relativeEnd != -1) {
            start.targets.add(widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependencies.add(start);
            start.margin = -relativeEnd;
        }
        else {
            start.delegateToWidgetRun = true;
            start.targets.add(widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependencies.add(start);
        }
        this.addDependency(this.widget.verticalRun.start);
        this.addDependency(this.widget.verticalRun.end);
    }

    @Override
    public final void applyToWidget() {
        if (((GuideWidget)this.widget).orientation == 1) {
            this.widget.x = this.start.value;
        }
        else {
            this.widget.y = this.start.value;
        }
    }

    @Override
    public final void clear() {
        this.start.clear();
    }

    /**
     * Returns false, so this run is not used to compute wrap-content sizes.
     */
    @Override
    public final boolean supportsWrapComputation() {
        return false;
    }

    /**
     * Links both ways: the node joins start's dependencies and start joins the node's targets, so
     * the node depends on start.
     */
    public final void addDependency(final LayoutNode node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }
}
