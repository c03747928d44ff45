/*
 * Carries the nine strings an ad view shows. writeToParcel flattens them into a Parcel and CREATOR
 * rebuilds them, so a copy can travel inside an Intent or Bundle. Fields that the AdData
 * converters leave unset stay null and are written and read back as nulls.
 */
package com.dorroto.sdk.avazusdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part of an ad one kind of ad shows; a Parcelable, so it goes into a screen's arguments.
 */
public class SimpleAdData implements Parcelable {
    public String title;
    public String description;
    public String actionText;
    public String clickUrl;
    public String iconUrl;
    public String mediaUrl;
    public String coverUrl;
    public String smallImageUrl;
    public String largeImageUrl;

    public String getActionText() {
        return actionText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The nine fields are written in one fixed order, and createFromParcel reads them back in
        // exactly this order. Adding, removing or reordering a field must change both places, or
        // every later field shifts into the wrong slot.
        for (String value : new String[]{title, description, actionText, clickUrl, iconUrl, mediaUrl, coverUrl,
                smallImageUrl, largeImageUrl}) {
            out.writeString(value);
        }
    }

    public static final Creator<SimpleAdData> CREATOR = new Creator<SimpleAdData>() {
        @Override
        public SimpleAdData createFromParcel(Parcel in) {
            SimpleAdData data = new SimpleAdData();
            data.title = in.readString();
            data.description = in.readString();
            data.actionText = in.readString();
            data.clickUrl = in.readString();
            data.iconUrl = in.readString();
            data.mediaUrl = in.readString();
            data.coverUrl = in.readString();
            data.smallImageUrl = in.readString();
            data.largeImageUrl = in.readString();
            return data;
        }

        @Override
        public SimpleAdData[] newArray(int size) {
            return new SimpleAdData[size];
        }
    };
}
