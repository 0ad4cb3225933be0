/*
 * Plain data holder with three public fields, no logic and no checks; callers set and read them
 * directly.
 */
package com.talvotro.motorcar.My_Favorite_Widget;

import android.graphics.Path;

/**
 * A path and the size it was drawn for, written from its reader BentLineLayoutManager.setPathData,
 * which scales the path from a width x height rect onto the list.
 */
public class WidgetPathShape {
    public Path path;
    public float width;
    public float height;
}
