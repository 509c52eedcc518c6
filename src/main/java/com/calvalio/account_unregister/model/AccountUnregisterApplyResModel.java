/*
 * Carries the apply reply and passes it between components as one JSON string.
 */
package com.calvalio.account_unregister.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * An accepted unregistration: the tips about its waiting period. Parcelled as its JSON.
 */
public class AccountUnregisterApplyResModel implements Parcelable {
    /**
     * The code and message come from the server reply.
     */
    public String code;
    public String message;
    public DataBean data;


    public static class DataBean {
        public String tips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested data included, is written as one Gson JSON string; flags are
        // ignored.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // No file descriptors, so 0.
        return 0;
    }

    public static final Creator<AccountUnregisterApplyResModel> CREATOR = new Creator<AccountUnregisterApplyResModel>() {
        @Override
        public AccountUnregisterApplyResModel createFromParcel(Parcel in) {
            // Reads back the single string written above; a null string gives a null model.
            return new Gson().fromJson(in.readString(), AccountUnregisterApplyResModel.class);
        }

        @Override
        public AccountUnregisterApplyResModel[] newArray(int size) {
            // Required by Creator; the array starts with null slots.
            return new AccountUnregisterApplyResModel[size];
        }
    };
}
