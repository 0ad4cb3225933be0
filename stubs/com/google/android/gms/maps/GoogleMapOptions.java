// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which no registry serves here.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * Options for a map view. From a layout it reads app:mapType (an int, 1 = normal) and app:liteMode;
 * everything else stays at the map's defaults.
 */
public final class GoogleMapOptions implements Parcelable {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private int mapType = 1;
    private boolean liteMode;

    public GoogleMapOptions() {
    }

    /** Null when there are no attributes, as in the real library. */
    public static GoogleMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return null;
        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType = attrs.getAttributeIntValue(APP_NS, "mapType", 1);
        options.liteMode = attrs.getAttributeBooleanValue(APP_NS, "liteMode", false);
        return options;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean getLiteMode() {
        return liteMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mapType);
        dest.writeInt(liteMode ? 1 : 0);
    }

    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.mapType = in.readInt();
            options.liteMode = in.readInt() != 0;
            return options;
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
