package com.dormevo.memo.everyday.api;

import android.content.Context;

import com.dormevo.memo.everyday.app.MRAthoughtApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of server n (1 app server, 4 ring server). The base URL comes from the
 * SharedPreferences "server_settings", key "server_url_n", default the string server_url_n.
 */
public class MRRetrofitClient {
    private final MRApiService service;

    public MRRetrofitClient(int n) {
        Context c = MRAthoughtApplication.CONTEXT;
        int def = c.getResources().getIdentifier("server_url_" + n, "string", c.getPackageName());
        String url = c.getSharedPreferences("server_settings", Context.MODE_PRIVATE)
                .getString("server_url_" + n, def == 0 ? null : c.getString(def));
        service = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MRApiService.class);
    }

    public MRApiService getService() {
        return service;
    }
}
