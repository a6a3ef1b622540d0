/*
 * Declares Retrofit endpoints that return raw Gson JsonObject bodies: a fixed playlist-items query
 * capped at 50 results, and a video request sent to a URL the caller passes in full.
 */
package uz.codic.riks.riksTv.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitRequests {
    @GET("playlistItems?part=contentDetails&maxResults=50&playlistId=PL_SVXIEdwjRWpf7-iuXQ9kmwNz5SfGUka&key=YOUR_API_KEY")
    Call<JsonObject> requestPlaylistItems();

    @GET
    Call<JsonObject> requestVideos(@Url String url);
}
