package com.solbevo.lyko.api;

import androidx.appcompat.app.e_2;

import f.a0;

import j.u;

import java.util.concurrent.TimeUnit;

public class ApiClient extends e_2 {

    /**
     * Builds a new client and a new service object on every call, so callers wanting one shared
     * instance must keep the returned value.
     */
    public static CategoryApi getApiService(){

        a0.a_2 client = new a0.a_2();
        client.F(60, TimeUnit.SECONDS);
        client.c(60, TimeUnit.SECONDS);


        u.b_2 builder = new u.b_2()
                .b("https://api.example/Portal/lyko/")
                .a(j.z.a.a_2.f())
                .f(client.a());

        return builder.d().b(CategoryApi.class);

    }
}
