/*
 * Declares the HTTP GET calls the app makes: a link lookup at a URL the caller gives, and two
 * video queries resolved against the video base URL.
 */
package com.selnolia.hd.allvideodownloader.App_RteroFit_Interfaces;

import com.selnolia.hd.allvideodownloader.App_Adaters.App_data_class;
import com.selnolia.hd.allvideodownloader.App_Model_Classess.App_Download_Link_class;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface App_Interface_retrofit {
    @GET
    Call<App_Download_Link_class> getLinks(@Url String url);

    @GET("videos")
    Call<App_data_class> findVideosnow(
            @Query("search") String search, @Query("limit") int limit, @Query("fields") String fields);

    /**
     * Example: findSameVideos("x7", 10, "id,title") requests
     * video/x7/related?limit=10&fields=id,title.
     */
    @GET("video/{id}/related")
    Call<App_data_class> findSameVideos(
            @Path("id") String id, @Query("limit") int limit, @Query("fields") String fields);

}
