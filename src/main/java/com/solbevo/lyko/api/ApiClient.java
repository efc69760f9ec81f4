package com.solbevo.lyko.api;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClient extends AppCompatActivity {

    /**
     * Builds a new client and a new service object on every call, so callers wanting one shared
     * instance must keep the returned value. The base URL is the system property "lyko.api.url"
     * when set (it must end in "/").
     */
    public static CategoryApi getApiService(){

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.readTimeout(60, TimeUnit.SECONDS);
        client.connectTimeout(60, TimeUnit.SECONDS);


        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("lyko.api.url", "https://api.example/Portal/lyko/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(client.build())
                // Callbacks run on the main thread, as Retrofit does by default on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);

        return builder.build().create(CategoryApi.class);

    }
}
