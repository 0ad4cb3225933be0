/*
 * Holds one list entry's timestamp, title, fragment, view and position. Only the timestamp, title
 * and position are written to a Parcel, so an element rebuilt through CREATOR has a null fragment
 * and view.
 */
package com.talvotro.motorcar.Add_Move_Fragment;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import android.view.View;

public class MyItemElement implements Parcelable
{
    public long timeStamp;
    public String title;
    public Fragment fragment;
    public View view;
    public int position;

    public MyItemElement()
    {
    }

    protected MyItemElement(Parcel in)
    {
        // Reads must keep the same order and types as writeToParcel: long, then String, then int.
        timeStamp = in.readLong();
        title = in.readString();
        position = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(timeStamp);
        dest.writeString(title);
        dest.writeInt(position);
    }

    public static final Creator<MyItemElement> CREATOR = new Creator<MyItemElement>()
    {
        @Override
        public MyItemElement createFromParcel(Parcel in)
        {
            return new MyItemElement(in);
        }

        @Override
        public MyItemElement[] newArray(int size)
        {
            return new MyItemElement[size];
        }
    };
}
