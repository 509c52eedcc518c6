/*
 * Parcelable so an order can travel in Intent extras or Bundles; only product_info is written and
 * read, as one string.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order a pay flow carries from screen to screen; null when the flow is not a payment.
 */
public class OrderReqModel implements Parcelable {

    /** The game's product info that the pay was asked for with. */
    public String product_info;

    public OrderReqModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unparceling must read fields in the order writeToParcel writes them, so a new field has to
     * be added to both places.
     */
    public static final Creator<OrderReqModel> CREATOR = new Creator<OrderReqModel>() {
        @Override
        public OrderReqModel createFromParcel(Parcel in) {
            OrderReqModel order = new OrderReqModel();
            order.product_info = in.readString();
            return order;
        }

        @Override
        public OrderReqModel[] newArray(int size) {
            return new OrderReqModel[size];
        }
    };
}
