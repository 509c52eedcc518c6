package com.base.track.dispather;

import android.content.Context;

import com.base.track.model.TrackModel;
import com.base.track.storage.database.BaseBean;
import com.base.track.storage.database.TrackDatabase;
import com.calvalio.base.http.HttpRequest;
import com.calvalio.base.mvp.RequestCallback;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Takes each event: it is stored under its action id and sent to the collector.
 */
public class TrackActions {
    private final Context context;
    private final HttpRequest collector = new HttpRequest("api/track");

    public TrackActions(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void acceptInfo(TrackModel model) {
        String json = model.toJSONObject().toString();
        BaseBean bean = new BaseBean();
        bean.setEventId(model.actionId);
        bean.setTrackDetail(json);
        TrackDatabase.get(context).insert(bean);
        collector.request(new Gson().fromJson(json, Map.class), new RequestCallback() {
            @Override
            public void onSuccess(Object body) {
            }

            @Override
            public void onFailure(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
