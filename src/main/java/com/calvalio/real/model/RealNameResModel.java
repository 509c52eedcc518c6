/*
 * Carries a real-name reply between screens as a Parcelable: writeToParcel flattens the four
 * strings, and the Parcel constructor reads them back through CREATOR.
 */
package com.calvalio.real.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reply to a real-name submission; the success screen receives it.
 */
public class RealNameResModel implements Parcelable {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;

    public RealNameResModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing the order on either side alone
     * would put each string into the wrong field.
     */
    protected RealNameResModel(Parcel in) {
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(server_message);
        dest.writeString(custom_message);
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so there are no content flags.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object, and uses newArray to size
     * arrays of it.
     */
    public static final Creator<RealNameResModel> CREATOR = new Creator<RealNameResModel>() {
        @Override
        public RealNameResModel createFromParcel(Parcel in) {
            return new RealNameResModel(in);
        }

        @Override
        public RealNameResModel[] newArray(int size) {
            return new RealNameResModel[size];
        }
    };
}
