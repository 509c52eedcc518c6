/*
 * Carries one account between server JSON, AccountDb's stored JSON and Android parcels. The parcel
 * form writes fifteen strings in a fixed order, then the two nested beans as Gson JSON text. The
 * Parcel constructor reads them back in that same order. copy() reuses this round trip to make a
 * deep copy.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A logged-in account as the server replies it, plus the SDK's own login_type and the message
 * shown on failure.
 */
public class UserInfoModel implements Parcelable {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
    public String login_type;
    public String uid;
    public String access_key;
    public String uname;
    public String face;
    public String auth_name;
    public String friendly_reminder;
    /** "0" when the server asks this account to verify its real name. */
    public String real_name_status;
    /** "1" for a guest account. */
    public String is_tourist;
    /** "0" when the account has no safe phone bound. */
    public String bind_phone;
    /** "apple" when the account signed in with Apple. */
    public String source;
    /** The account's bound mobile, e-mail and passport (user name). */
    public DataBean data;
    /** Set when the account waits for its unregistration: the apply time, tips and time left. */
    public UnregisterBean unregister;

    /**
     * The nested beans are not Parcelable, which is why the parcel code stores them as JSON text.
     */
    public static class DataBean {
        public String mobilephone;
        public String email;
        public String passport;
    }

    public static class UnregisterBean {
        public String apply_time;
        public String tips;
        /**
         * Milliseconds, kept as a primitive, so a value missing from the JSON stays 0.
         */
        public long remain_ms;
    }

    public UserInfoModel() {
    }

    protected UserInfoModel(Parcel in) {
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
        login_type = in.readString();
        uid = in.readString();
        access_key = in.readString();
        uname = in.readString();
        face = in.readString();
        auth_name = in.readString();
        friendly_reminder = in.readString();
        real_name_status = in.readString();
        is_tourist = in.readString();
        bind_phone = in.readString();
        source = in.readString();
        // A null bean was written as the JSON text "null", which Gson reads back as null, so
        // absent beans survive the round trip.
        data = new Gson().fromJson(in.readString(), DataBean.class);
        unregister = new Gson().fromJson(in.readString(), UnregisterBean.class);
    }

    /**
     * Deep copy through a parcel: changing the copy, its data or its unregister bean leaves this
     * object as it was.
     */
    public UserInfoModel copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds so the constructor reads from the start of what was just written.
            parcel.setDataPosition(0);
            return new UserInfoModel(parcel);
        } finally {
            // The obtained parcel goes back to the pool even if reading throws.
            parcel.recycle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(server_message);
        dest.writeString(custom_message);
        dest.writeString(login_type);
        dest.writeString(uid);
        dest.writeString(access_key);
        dest.writeString(uname);
        dest.writeString(face);
        dest.writeString(auth_name);
        dest.writeString(friendly_reminder);
        dest.writeString(real_name_status);
        dest.writeString(is_tourist);
        dest.writeString(bind_phone);
        dest.writeString(source);
        // The order here must match the Parcel constructor exactly; a new field goes in the same
        // place in both.
        dest.writeString(new Gson().toJson(data));
        dest.writeString(new Gson().toJson(unregister));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new UserInfoModel(in);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
