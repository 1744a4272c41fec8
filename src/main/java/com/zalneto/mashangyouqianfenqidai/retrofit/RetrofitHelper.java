/*
 * Builds a fresh Retrofit client on every call, so Constant.BASE_URL is read each time, and
 * returns an implementation of the given service interface.
 */
package com.zalneto.mashangyouqianfenqidai.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitHelper {

    public static <T> T createApi(Class<T> clazz) {
        // Scalars goes first because Retrofit tries factories in order, and Gson, which accepts
        // any type, would wrap String bodies in JSON quotes.
        return new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz);
    }
}
