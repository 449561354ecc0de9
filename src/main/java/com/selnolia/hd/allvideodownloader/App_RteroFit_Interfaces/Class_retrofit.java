package com.selnolia.hd.allvideodownloader.App_RteroFit_Interfaces;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Class_retrofit {
    /**
     * Both base URLs end in a slash, as Retrofit requires for resolving relative paths. Each is a
     * setting (a system property) that defaults to the real service.
     */
    public static Retrofit linkRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("link.service.url", "https://www.saveitoffline.com/process/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(new OkHttpClient.Builder().build())
            .build();

    /**
     * Interface paths such as videos resolve under this base URL.
     */
    public static Retrofit videoRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("video.api.url", "https://api.dailymotion.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(new OkHttpClient.Builder().build())
            .build();
}
