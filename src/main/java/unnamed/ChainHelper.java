/*
 * Measures one line of a flow layout, a row when orientation is 0 and a column otherwise, and
 * wires its widgets into constraints. Callers feed widgets through addWidget, which grows the line
 * totals and picks as head the widget that is largest across the line. distribute later resizes
 * match-constraint widgets from leftover space and recomputes those totals. createConstraints
 * links each widget to its neighbours, to the line boundaries and to the head. Widgets are looked
 * up in layout.displayedWidgets from firstIndex for count entries, so firstIndex has to point at
 * the first widget that was passed to addWidget.
 */
package unnamed;

public final class ChainHelper {
    /**
     * Left boundary of the line: the first linked widget of a row and the head of a column connect
     * their left side to it.
     */
    public Anchor startAnchor;
    /**
     * Widget the others align to across the line: the tallest one in a row and the widest one in a
     * column; on ties the earlier widget stays, because the comparison is strict.
     */
    public Widget head;
    /**
     * Cross size of the head, which each new widget is compared against.
     */
    public int headSize;
    /**
     * Height extent of the line in both orientations: in a row it is the head's height, and in a
     * column it is the sum of heights plus gaps.
     */
    public int measuredCrossSize;
    /**
     * Width extent of the line in both orientations: in a row it is the sum of widths plus gaps,
     * and in a column it is the head's width.
     */
    public int measuredSum;
    /**
     * Index in layout.displayedWidgets of this line's first widget; the caller sets it, and
     * addWidget does not.
     */
    public int firstIndex;
    public int count;
    /**
     * Number of widgets added with match-constraint size on the main axis; they count as zero size
     * until distribute shares out the space.
     */
    public int matchCount;
    public int orientation;
    /**
     * Top boundary: the head of a row and the first widget of a column connect their top to it,
     * and for later rows its owner is linked back to the head.
     */
    public Anchor endAnchor;
    /**
     * Right boundary: the last widget of a row and the head of a column end at it.
     */
    public Anchor innerStart;
    /**
     * Bottom boundary: the last widget of a column, and the head of a row when pack is set, end at
     * it.
     */
    public Anchor innerEnd;
    public int startMargin;
    public int topMargin;
    public int endMargin;
    public int bottomMargin;
    public final FlowWidget layout;
    public int chainStyle;

    /**
     * Margins start as the layout's padding, and counters and totals start at zero with no head.
     */
    public ChainHelper(FlowWidget layout, int orientation, Anchor start, Anchor end, Anchor innerStart, Anchor innerEnd, int chainStyle) {
        this.head = null;
        this.headSize = 0;
        this.measuredSum = 0;
        this.measuredCrossSize = 0;
        this.firstIndex = 0;
        this.count = 0;
        this.matchCount = 0;
        this.layout = layout;
        this.orientation = orientation;
        this.startAnchor = start;
        this.endAnchor = end;
        this.innerStart = innerStart;
        this.innerEnd = innerEnd;
        this.startMargin = layout.paddingLeft;
        this.topMargin = layout.paddingTop;
        this.endMargin = layout.paddingRight;
        this.bottomMargin = layout.paddingBottom;
        this.chainStyle = chainStyle;
    }

    /**
     * Points the helper at new boundaries and margins but keeps head, count and the measured
     * totals, so the widgets already added carry over.
     */
    public final void reset(int orientation, Anchor start, Anchor end, Anchor innerStart, Anchor innerEnd, int startMargin, int topMargin, int endMargin, int bottomMargin, int chainStyle) {
        this.orientation = orientation;
        this.startAnchor = start;
        this.endAnchor = end;
        this.innerStart = innerStart;
        this.innerEnd = innerEnd;
        this.startMargin = startMargin;
        this.topMargin = topMargin;
        this.endMargin = endMargin;
        this.bottomMargin = bottomMargin;
        this.chainStyle = chainStyle;
    }

    /**
     * Adds one widget to the running totals. Example for a row with horizontalGap 10: widgets of
     * 100×40 and 80×60 give measuredSum 200, and the second becomes head with measuredCrossSize
     * 60. A match-constraint widget would add only its gap and raise matchCount.
     */
    public final void addWidget(Widget widget) {
        int dynamicLabel;
        int mCrossSize;
        int width;
        if (this.orientation == 0) {
            int mainSize = this.layout.getWidgetWidth(widget, this.chainStyle);
            if (widget.dimensionBehaviors[0] == 3) {
                dynamicLabel = 1;
            } else {
                dynamicLabel = 0;
            }
            if (dynamicLabel != 0) {
                mainSize = 0;
                this.matchCount += 1;
            }

            int visibility = widget.visibility;
            int margin;
            // A widget with visibility 8 adds no gap, but every other widget adds one, the last
            // included; getStartPosition removes that trailing gap again.
            if (visibility != 8) {
                margin = this.layout.horizontalGap;
            } else {
                margin = 0;
            }
            this.measuredSum += mainSize + margin;
            mCrossSize = this.layout.getWidgetHeight(widget, this.chainStyle);
            if (this.head == null || this.headSize < mCrossSize) {
                this.head = widget;
                this.headSize = mCrossSize;
                this.measuredCrossSize = mCrossSize;
            }
        } else {
            // In a column the width decides the head, and the heights are summed along the line.
            width = this.layout.getWidgetWidth(widget, this.chainStyle);
            mCrossSize = this.layout.getWidgetHeight(widget, this.chainStyle);
            if (widget.dimensionBehaviors[1] == 3) {
                dynamicLabel = 1;
            } else {
                dynamicLabel = 0;
            }
            if (dynamicLabel != 0) {
                mCrossSize = 0;
                this.matchCount += 1;
            }

            int visibility = widget.visibility;
            int margin;
            if (visibility != 8) {
                margin = this.layout.verticalGap;
            } else {
                margin = 0;
            }
            this.measuredCrossSize += mCrossSize + margin;
            if (this.head == null || this.headSize < width) {
                this.head = widget;
                this.headSize = width;
                this.measuredSum = width;
            }
        }
        // count rises for every widget, whatever its visibility, and bounds all later index loops.
        this.count += 1;
    }

    /**
     * Rebuilds the line's constraints. An offset above 0 marks a line after the first: the head
     * moves one gap further out and is linked back to the boundary's owner. reverse flips the
     * order in which widgets are linked, and pack also ties the head to the far boundary. spread
     * (pack with offset 0) stretches aligned widgets between the line boundaries instead of the
     * head's edges.
     */
    public final void createConstraints(int offset, boolean reverse, boolean pack) {
        int i;
        int j;
        Widget anchorCandidate;
        int span;
        // Clears each widget's old anchors first, so that links from an earlier pass cannot mix
        // with the new ones; the loop also stops at displayedCount.
        for (int k = 0; k < this.count; k++) {
            i = this.firstIndex + k;
            if (i >= this.layout.displayedCount) {
                break;
            }
            Widget child = this.layout.displayedWidgets[i];
            if (child != null) {
                child.resetAnchors();
            }
        }

        if (this.count != 0 && this.head != null) {
            boolean spread = pack && offset == 0;
            i = -1;
            int lastVisible = -1;

            // Finds, in linking order, the first position (i) and last position (lastVisible)
            // whose widget has visibility 0. Both stay -1 when there is none, and then no gone
            // margin is set below.
            for (j = 0; j < this.count; j++) {
                int widgetIndex = reverse ? this.count - 1 - j : j;
                span = this.firstIndex + widgetIndex;
                if (span >= this.layout.displayedCount) {
                    break;
                }
                Widget candidate = this.layout.displayedWidgets[span];
                if (candidate != null && candidate.visibility == 0) {
                    if (i == -1) {
                        i = j;
                    }
                    lastVisible = j;
                }
            }

            int padding;
            if (this.orientation == 0) {
                // In a row the head carries the layout's vertical chain style and is tied to the
                // top boundary, and also to the bottom boundary when pack is set.
                this.head.verticalChainStyle = this.layout.flowVerticalStyle;
                Anchor headStart = this.head.top;
                Anchor headEnd = this.head.bottom;
                padding = this.topMargin;
                if (offset > 0) {
                    padding += this.layout.verticalGap;
                }
                headStart.connect(this.endAnchor, padding);
                if (pack) {
                    headEnd.connect(this.innerEnd, this.bottomMargin);
                }
                // Links the bottom of endAnchor's owner back to this head's top, so the two lines
                // are connected in both directions.
                if (offset > 0) {
                    this.endAnchor.owner.bottom.connect(headStart, 0);
                }

                anchorCandidate = null;
                // For baseline alignment (verticalAlign 3) with a head that has no baseline, the
                // first widget in linking order that has one becomes the reference.
                if (this.layout.verticalAlign == 3 && !this.head.hasBaseline) {
                    for (j = 0; j < this.count; j++) {
                        int index;
                        if (reverse) {
                            index = this.count - 1 - j;
                        } else {
                            index = j;
                        }

                        span = this.firstIndex + index;
                        if (span >= this.layout.displayedCount) {
                            break;
                        }

                        Widget candidate = this.layout.displayedWidgets[span];
                        if (candidate.hasBaseline) {
                            anchorCandidate = candidate;
                            break;
                        }
                    }
                }

                // Without a widget that has a baseline, the head is used
                if (anchorCandidate == null) {
                    anchorCandidate = this.head;
                }
                Widget previousVisible = null;

                // Walks the row in linking order: j counts positions, and span is the widget's
                // offset from firstIndex; span is later reused as scratch.
                for (j = 0; j < this.count; j++) {
                    if (reverse) {
                        span = this.count - 1 - j;
                    } else {
                        span = j;
                    }
                    int itemIndex = this.firstIndex + span;
                    if (itemIndex >= this.layout.displayedCount) {
                        break;
                    }

                    Widget child = this.layout.displayedWidgets[itemIndex];
                    if (child != null) {
                        Anchor childTop = child.top;
                        Anchor childBottom = child.bottom;
                        Anchor childCenter = child.left;
                        // The first widget linked, which is the last widget when reverse is set,
                        // is tied to the left boundary.
                        if (j == 0) {
                            child.connectAnchor(childCenter, this.startAnchor, this.startMargin);
                        }
                        // Only the widget at firstIndex gets the row's horizontal chain style and
                        // bias, and with reverse the bias is mirrored, so 0.2 becomes 0.8. The
                        // first line replaces these with the firstHorizontal values when that
                        // style is not -1; otherwise a pack line uses the lastHorizontal values
                        // when that style is set.
                        if (span == 0) {
                            int verticalBias = this.layout.flowHorizontalStyle;
                            float progress = this.layout.flowHorizontalBias;
                            if (reverse) {
                                progress = 1.0F - progress;
                            }
                            if (this.firstIndex == 0 && (span = this.layout.firstHorizontalStyle) != -1) {
                                verticalBias = span;
                                progress = this.layout.firstHorizontalBias;
                                if (reverse) {
                                    progress = 1.0F - progress;
                                }
                            } else if (pack && (span = this.layout.lastHorizontalStyle) != -1) {
                                verticalBias = span;
                                progress = this.layout.lastHorizontalBias;
                                if (reverse) {
                                    progress = 1.0F - progress;
                                }
                            }
                            child.horizontalChainStyle = verticalBias;
                            child.horizontalBias = progress;
                        }
                        // The last linked widget ends at the right boundary with endMargin.
                        if (j == this.count - 1) {
                            child.connectAnchor(child.right, this.innerStart, this.endMargin);
                        }
                        // Neighbours are linked both ways, the child's left to the previous right
                        // with the gap and the previous right back to the child's left, which
                        // forms the chain. The first visible position gets startMargin as the gone
                        // margin on its left. The last visible widget, when a widget follows it,
                        // gets endMargin on its right.
                        if (previousVisible != null) {
                            childCenter.connect(previousVisible.right, this.layout.horizontalGap);
                            if (j == i) {
                                span = this.startMargin;
                                if (childCenter.isConnected()) {
                                    childCenter.goneMargin = span;
                                }
                            }
                            Anchor previousRight = previousVisible.right;
                            previousRight.connect(childCenter, 0);
                            if (j == lastVisible + 1) {
                                span = this.endMargin;
                                if (previousRight.isConnected()) {
                                    previousRight.goneMargin = span;
                                }
                            }
                        }
                        // Vertical placement of widgets other than the head. Baselines are joined
                        // when verticalAlign is 3 and both the child and the reference have one.
                        // Otherwise 0 ties only the top to the head's top and 1 ties only the
                        // bottom to the head's bottom. Any other value ties both edges, to the
                        // head or, when spread, to the line boundaries.
                        if (child != this.head) {
                            span = this.layout.verticalAlign;
                            if (span != 3 || !anchorCandidate.hasBaseline || child == anchorCandidate || !child.hasBaseline) {
                                if (span != 0) {
                                    if (span != 1) {
                                        if (spread) {
                                            childTop.connect(this.endAnchor, this.topMargin);
                                            childBottom.connect(this.innerEnd, this.bottomMargin);
                                        } else {
                                            childTop.connect(headStart, 0);
                                            childBottom.connect(headEnd, 0);
                                        }
                                    } else {
                                        childBottom.connect(headEnd, 0);
                                    }
                                } else {
                                    childTop.connect(headStart, 0);
                                }
                            } else {
                                child.baseline.connect(anchorCandidate.baseline, 0);
                            }
                        }
                        previousVisible = child;
                    }
                }
            } else {
                // In a column the head carries the horizontal chain style. With reverse it is
                // attached from the right boundary and the margins swap sides.
                this.head.horizontalChainStyle = this.layout.flowHorizontalStyle;
                Anchor headStart = this.head.left;
                Anchor headEnd = this.head.right;
                padding = this.startMargin;
                if (offset > 0) {
                    padding += this.layout.horizontalGap;
                }
                if (reverse) {
                    headEnd.connect(this.innerStart, padding);
                    if (pack) {
                        headStart.connect(this.startAnchor, this.endMargin);
                    }
                    // For later columns the owner of the boundary anchor is linked back to the
                    // head, on whichever side the head was attached.
                    if (offset > 0) {
                        this.innerStart.owner.left.connect(headEnd, 0);
                    }
                } else {
                    headStart.connect(this.startAnchor, padding);
                    if (pack) {
                        headEnd.connect(this.innerStart, this.endMargin);
                    }
                    if (offset > 0) {
                        this.startAnchor.owner.right.connect(headStart, 0);
                    }
                }

                Widget previousVisible = null;
                // Columns are always linked top to bottom; reverse only affects the horizontal
                // alignment below.
                for (j = 0; j < this.count; j++) {
                    span = this.firstIndex + j;
                    if (span >= this.layout.displayedCount) {
                        break;
                    }

                    Widget child = this.layout.displayedWidgets[span];
                    if (child != null) {
                        // childTop holds the child's left anchor and childLeft holds its top
                        // anchor.
                        Anchor childTop = child.left;
                        Anchor childLeft = child.top;
                        Anchor childRight = child.right;
                        // The first widget is tied to the top boundary and carries the column's
                        // vertical chain style and bias. These are replaced by the first-line or
                        // pack-line values when those styles are not -1, and unlike in rows the
                        // bias is never mirrored.
                        if (j == 0) {
                            child.connectAnchor(childLeft, this.endAnchor, this.topMargin);
                            int verticalBias = this.layout.flowVerticalStyle;
                            float progress = this.layout.flowVerticalBias;
                            if (this.firstIndex == 0 && (span = this.layout.firstVerticalStyle) != -1) {
                                verticalBias = span;
                                progress = this.layout.firstVerticalBias;
                            } else if (pack && (span = this.layout.lastVerticalStyle) != -1) {
                                verticalBias = span;
                                progress = this.layout.lastVerticalBias;
                            }
                            child.verticalChainStyle = verticalBias;
                            child.verticalBias = progress;
                        }
                        if (j == this.count - 1) {
                            child.connectAnchor(child.bottom, this.innerEnd, this.bottomMargin);
                        }
                        if (previousVisible != null) {
                            // Same two-way chaining as in rows, using verticalGap, with topMargin
                            // and bottomMargin as the gone margins.
                            childLeft.connect(previousVisible.bottom, this.layout.verticalGap);
                            if (j == i) {
                                span = this.topMargin;
                                if (childLeft.isConnected()) {
                                    childLeft.goneMargin = span;
                                }
                            }
                            Anchor fromRight = previousVisible.bottom;
                            Anchor toTop = child.top;
                            fromRight.connect(toTop, 0);
                            if (j == lastVisible + 1) {
                                span = this.bottomMargin;
                                if (fromRight.isConnected()) {
                                    fromRight.goneMargin = span;
                                }
                            }
                        }
                        if (child != this.head) {
                            // Horizontal alignment of widgets other than the head. Without
                            // reverse, 0 ties the left edge, 1 the right edge, and 2 both edges
                            // (or the line boundaries when spread). With reverse, 0 and 1 swap
                            // sides and spread is ignored. Other values add no link.
                            if (reverse) {
                                span = this.layout.horizontalAlign;
                                if (span != 0) {
                                    if (span != 1) {
                                        if (span == 2) {
                                            childTop.connect(headStart, 0);
                                            childRight.connect(headEnd, 0);
                                        }
                                    } else {
                                        childTop.connect(headStart, 0);
                                    }
                                } else {
                                    childRight.connect(headEnd, 0);
                                }
                            } else {
                                span = this.layout.horizontalAlign;
                                if (span != 0) {
                                    if (span != 1) {
                                        if (span == 2) {
                                            if (spread) {
                                                childTop.connect(this.startAnchor, this.startMargin);
                                                childRight.connect(this.innerStart, this.endMargin);
                                            } else {
                                                childTop.connect(headStart, 0);
                                                childRight.connect(headEnd, 0);
                                            }
                                        }
                                    } else {
                                        childRight.connect(headEnd, 0);
                                    }
                                } else {
                                    childTop.connect(headStart, 0);
                                }
                            }
                        }
                        previousVisible = child;
                    }
                }
            }
        }
    }

    /**
     * Height extent of the line; in a column the trailing gap counted by addWidget is removed.
     * Example: heights 30 and 50 with verticalGap 8 sum to 96, giving 88.
     */
    public final int getSize() {
        int baseSize;
        if (this.orientation == 1) {
            baseSize = this.measuredCrossSize - this.layout.verticalGap;
        } else {
            baseSize = this.measuredCrossSize;
        }
        return baseSize;
    }

    /**
     * Width extent of the line; in a row the trailing gap is removed. Example: widths 100 and 80
     * with horizontalGap 10 sum to 200, giving 190.
     */
    public final int getStartPosition() {
        int baseSize;
        if (this.orientation == 0) {
            baseSize = this.measuredSum - this.layout.horizontalGap;
        } else {
            baseSize = this.measuredSum;
        }
        return baseSize;
    }

    /**
     * Shares totalSize equally among the match-constraint widgets, then recomputes head and totals
     * from the new sizes. The share uses integer division, so 250 over 3 widgets gives 83 each and
     * the remaining 1 is unused. Nothing happens when matchCount is 0, which also keeps the
     * division from dividing by zero.
     */
    public final void distribute(int totalSize) {
        if (this.matchCount != 0) {
            int count = this.count;

            // Split the space evenly among the match-constraint widgets
            int weightPerChild = totalSize / this.matchCount;
            int measuredWidth;
            int horizontalWeight;
            int verticalWeight;

            // Only widgets with match-constraint behaviour on the main axis and a match default of
            // 0 are measured again. They get behaviour 1 with weightPerChild on that axis, while
            // the other axis keeps its behaviour and current size.
            for (measuredWidth = 0; measuredWidth < count; measuredWidth++) {
                horizontalWeight = measuredWidth + this.firstIndex;
                if (horizontalWeight >= this.layout.displayedCount) {
                    break;
                }

                Widget widget = this.layout.displayedWidgets[horizontalWeight];
                if (this.orientation == 0) {
                    if (widget != null && widget.dimensionBehaviors[0] == 3 && widget.matchWidthDefault == 0) {
                        horizontalWeight = widget.dimensionBehaviors[1];
                        int horizontalPadding = widget.getHeight();
                        this.layout.measureWidget(1, weightPerChild, horizontalWeight, horizontalPadding, widget);
                    }
                } else if (widget != null && widget.dimensionBehaviors[1] == 3 && widget.matchHeightDefault == 0) {
                    verticalWeight = widget.dimensionBehaviors[0];
                    int verticalPadding = widget.getWidth();
                    this.layout.measureWidget(verticalWeight, verticalPadding, 1, weightPerChild, widget);
                }
            }


            // Totals are rebuilt the same way as in addWidget, except that a row now reads each
            // widget's measured width; matchCount and count stay as they were.
            this.measuredSum = 0;
            this.measuredCrossSize = 0;
            this.head = null;
            this.headSize = 0;

            for (int k = 0; k < count; k++) {
                int child = k + this.firstIndex;
                if (child >= this.layout.displayedCount) {
                    // Reaching the end of displayedWidgets ends the whole method, since nothing
                    // follows this loop.
                    return;
                }

                Widget view = this.layout.displayedWidgets[child];
                if (this.orientation == 0) {
                    measuredWidth = view.getWidth();
                    horizontalWeight = this.layout.horizontalGap;
                    if (view.visibility == 8) {
                        horizontalWeight = 0;
                    }
                    this.measuredSum += measuredWidth + horizontalWeight;
                    measuredWidth = this.layout.getWidgetHeight(view, this.chainStyle);
                    if (this.head == null || this.headSize < measuredWidth) {
                        this.head = view;
                        this.headSize = measuredWidth;
                        this.measuredCrossSize = measuredWidth;
                    }
                } else {
                    measuredWidth = this.layout.getWidgetWidth(view, this.chainStyle);
                    horizontalWeight = this.layout.getWidgetHeight(view, this.chainStyle);
                    verticalWeight = this.layout.verticalGap;
                    if (view.visibility == 8) {
                        verticalWeight = 0;
                    }
                    this.measuredCrossSize += horizontalWeight + verticalWeight;
                    if (this.head == null || this.headSize < measuredWidth) {
                        this.head = view;
                        this.headSize = measuredWidth;
                        this.measuredSum = measuredWidth;
                    }
                }
            }
        }
    }
}
