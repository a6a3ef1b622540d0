package uz.codic.riks.riksTv.retrofit;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the YouTube Data API v3. The system property "riks.youtube.url" names another base
 * address, such as a stand-in on this machine.
 */
public class RetrofitClient {
    public static Retrofit getApiClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("riks.youtube.url", "https://www.googleapis.com/youtube/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
