package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order a pay flow carries from screen to screen; null when the flow is not a payment.
 */
public class OrderReqModel implements Parcelable {

    public OrderReqModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderReqModel> CREATOR = new Creator<OrderReqModel>() {
        @Override
        public OrderReqModel createFromParcel(Parcel in) {
            return new OrderReqModel();
        }

        @Override
        public OrderReqModel[] newArray(int size) {
            return new OrderReqModel[size];
        }
    };
}
