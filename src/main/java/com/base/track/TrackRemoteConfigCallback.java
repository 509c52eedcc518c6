/*
 * Handles the reply to the remote track config request from Track.getTrackConfig: a successful
 * body replaces Track's config and is passed to BaseSDKConnectManager, while an error leaves the
 * default in place.
 */
package com.base.track;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.track.http.StringCallback;
import com.base.track.storage.presistent.RemoteSDKConfig;

public final class TrackRemoteConfigCallback extends StringCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final RemoteSDKConfig remoteSDKConfig;

    public TrackRemoteConfigCallback(RemoteSDKConfig remoteSDKConfig) {
        this.remoteSDKConfig = remoteSDKConfig;
    }

    /**
     * The config becomes tracking's; BaseSDKConnectManager applies it.
     */
    @Override
    public void onSuccess(String body) {
        // In Track.getTrackConfig this runs on the main thread, after parsing replaces the
        // default.
        Track.remoteSDKConfig = new RemoteSDKConfig(body);
        BaseSDKConnectManager.getInstance().setTrackConfig(body);
    }

    @Override
    public void onError(Exception e) {
        // ignore
    }
}
