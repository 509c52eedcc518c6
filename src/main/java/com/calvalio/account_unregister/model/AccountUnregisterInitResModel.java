/*
 * Carries the init reply and passes it between components as its JSON string.
 */
package com.calvalio.account_unregister.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * What the server says before an unregistration: the points the user loses, the agreement, and the channel a code goes to. Parcelled as its JSON.
 */
public class AccountUnregisterInitResModel implements Parcelable {
    public String code;
    public String message;
    public DataBean data;


    public static class DataBean {
        public String points_notice;
        /**
         * Passed on unchanged as the server sent it.
         */
        public String op_channel_category;
        public AgreementInfo agreement_info;
    }

    public static class AgreementInfo {
        public String agreement_title;
        public String agreement_content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one Gson JSON string covering the nested data and agreement.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountUnregisterInitResModel> CREATOR = new Creator<AccountUnregisterInitResModel>() {
        @Override
        public AccountUnregisterInitResModel createFromParcel(Parcel in) {
            // Rebuilds the object from the single string that writeToParcel wrote.
            return new Gson().fromJson(in.readString(), AccountUnregisterInitResModel.class);
        }

        @Override
        public AccountUnregisterInitResModel[] newArray(int size) {
            return new AccountUnregisterInitResModel[size];
        }
    };
}
