// Stands in for the React Native fork's provider of the app's own network to native modules: they
// use it, and its data source hands out the app's HTTP client.
package com.facebook.react.modules.network;

import com.dalveren.app.application.ShopeeApplication;

import okhttp3.OkHttpClient;

public final class ShopeeNetworkProvider {

    private ShopeeNetworkProvider() {
    }

    public static boolean shouldUseShopeeNetwork() {
        return true;
    }

    public static DataSource createDataSource() {
        return new DataSource();
    }

    public static final class DataSource {
        public OkHttpClient getClient() {
            return ShopeeApplication.get().appComponent.okHttpClient();
        }
    }
}
