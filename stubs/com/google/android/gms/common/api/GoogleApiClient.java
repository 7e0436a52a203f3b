// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services). There are
// no Play services here, so the client never connects and holds no signed-in account.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Map<Api<?>, Object> apis;
    private FragmentActivity autoManageActivity;

    private GoogleApiClient(Map<Api<?>, Object> apis, FragmentActivity autoManageActivity) {
        this.apis = apis;
        this.autoManageActivity = autoManageActivity;
    }

    public boolean hasConnectedApi(Api<?> api) {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void clearDefaultAccountAndReconnect() {
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManageActivity == activity) autoManageActivity = null;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.autoManageActivity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis, autoManageActivity);
        }
    }
}
