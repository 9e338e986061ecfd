/*
 * Makes a parcelable item that carries no data. Writing adds nothing to the parcel, and reading
 * builds a new instance without consuming any bytes.
 */
package com.mivorio.dev745235.app826061;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so outside code gets instances only through CREATOR.
     */
    private AudioItem() {}

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {}
}
