/*
 * Loads the videos of a YouTube playlist and lists them. While they load, the recycler shows the
 * placeholder adapter with a fall-down layout animation. onViewCreated checks connectivity and
 * requests the playlist items, then joins their video ids into one comma-separated string for
 * requestVideoDetails. That method fetches details for all the videos in one call and turns each
 * item into a RiksTv added to youtubeList. The recycler then switches to the real adapter with the
 * from-bottom animation. getDuration turns the API's duration strings into minutes:seconds text.
 */
package uz.codic.riks.riksTv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.codic.riks.R;
import uz.codic.riks.model.RiksTv;
import uz.codic.riks.riksTv.retrofit.RetrofitClient;
import uz.codic.riks.riksTv.retrofit.RetrofitRequests;
import uz.codic.riks.utils.NetworkUtil;

public class RiksTvFragment extends Fragment {
    RecyclerView youtubeRecycler;
    String dynamicUrl;
    RiksTvAdapter adapter;
    RiksTvPlaceHolderAdapter adapterPlaceHolder;

   /**
    * Filled in requestVideoDetails and handed to the adapter by reference.
    */
   List<RiksTv>youtubeList;
    /**
     * Created in onViewCreated; requestVideoDetails and onStop use it, so both depend on
     * onViewCreated having run.
     */
    RetrofitRequests retrofit;
    LayoutAnimationController animationBottom;

    public RiksTvFragment() {
        // Required empty public constructor
    }

    public static RiksTvFragment newInstance() {
        RiksTvFragment fragment = new RiksTvFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_riks_tv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        youtubeList = new ArrayList<>();
        adapterPlaceHolder=new RiksTvPlaceHolderAdapter();
        adapter = new RiksTvAdapter();
        youtubeRecycler = view.findViewById(R.id.riks_tv_recycler);

        // Fall-down plays for the placeholder rows; animationBottom is kept in a field for when
        // the real rows replace them.
        final LayoutAnimationController animationFall= AnimationUtils.loadLayoutAnimation(getContext(),R.anim.layout_animation_fall_down);
        animationBottom=AnimationUtils.loadLayoutAnimation(getContext(),R.anim.layout_animation_from_bottom);
        youtubeRecycler.setLayoutAnimation(animationFall);

        youtubeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Placeholder rows fill the screen until the details response arrives.
        youtubeRecycler.setAdapter(adapterPlaceHolder);

        retrofit= RetrofitClient.getApiClient(getContext()).create(RetrofitRequests.class);
        // Without a network no request is made, and the placeholders stay with only a toast shown.
        if (NetworkUtil.isNetworkAvailable(getContext())){

        retrofit.requestPlaylistItems().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("TagCheck", "onResponse: "+response.body());
                Log.d("TagCheck", "onResponse: "+response.message());
                Log.d("TagCheck", "onResponse: "+response.errorBody());
                Log.d("TagCheck", "onResponse: "+response.isSuccessful());
                // A null body, as Retrofit returns for unsuccessful responses, ends here with no
                // message.
                if (response.body() == null) {
                    return;
                }
            JsonArray videos=response.body().getAsJsonArray("items");

            String videoId=null;
                // Builds the id string for the batch request: ids a, b, c give "a,b,c", and the
                // first id has no leading comma. An empty items array leaves videoId null, and it
                // is still passed on.
                for (int i = 0; i < videos.size(); i++) {
                    JsonObject cur= videos.get(i).getAsJsonObject();
                    JsonObject contentDetails=cur.getAsJsonObject("contentDetails");
                        if (i==0){

                            videoId=contentDetails.get("videoId").getAsString();
                            Log.d("ApiCheck", "onResponse: "+videoId);
                        }else{
                           videoId=videoId+","+contentDetails.get("videoId").getAsString();
                            Log.d("ApiCheck", "onResponse: "+contentDetails.get("videoId").getAsString());
                        }

                }
                // The second request needs these ids, so it is started only from inside this
                // callback.
                requestVideoDetails(videoId);
                Log.d("ApiCheck", "onResponse: "+videoId);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(youtubeRecycler.getContext(), "Something wrong with the server", Toast.LENGTH_SHORT).show();
            }
        });
        }else{
            Toast.makeText(getContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    public void requestVideoDetails(String videoId) {
        // %2C is an encoded comma, so part asks for snippet, statistics and contentDetails, the
        // three objects read below.
        dynamicUrl="videos?part=snippet%2Cstatistics%2C+contentDetails&id=" +
                videoId+"&key="+
                "YOUR_YOUTUBE_API_KEY";
        retrofit.requestVideos(dynamicUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    return;
                }
                JsonArray items= response.body().getAsJsonArray("items");

                for (int i = 0; i < items.size(); i++) {
                    JsonObject cur=items.get(i).getAsJsonObject();
                    RiksTv riksTv=new RiksTv();
                    riksTv.setId(cur.get("id").getAsString());

                    riksTv.  setPublishedOn(cur.getAsJsonObject("snippet").get("publishedAt").getAsString());
                    riksTv.setTitle(cur.getAsJsonObject("snippet").get("title").getAsString());
                    riksTv.setDescription(cur.getAsJsonObject("snippet").get("description").getAsString());
                    JsonObject thumbnails=cur.getAsJsonObject("snippet").getAsJsonObject("thumbnails");
                    // Prefers the standard thumbnail and falls back to high when a video has no
                    // standard size.
                    if (thumbnails.has("standard")) {
                        riksTv.setThumbnail(thumbnails.getAsJsonObject("standard").get("url").getAsString());
                    }else{
                        riksTv.setThumbnail(thumbnails.getAsJsonObject("high").get("url").getAsString());
                    }
                    JsonObject contentDetails=cur.getAsJsonObject("contentDetails");
                        // Stored already formatted; for example "PT4M13S" becomes "04:13".
                        riksTv.setDuration(getDuration(contentDetails.get("duration").getAsString()));

                    JsonObject statistics=cur.getAsJsonObject("statistics");
                    // Every video must carry viewCount, or get() returns null and this line throws.
                    // A hidden like or dislike count shows blank.
                    riksTv.setViews(statistics.get("viewCount").getAsString());
                    riksTv.setLikes(statistics.has("likeCount") ? statistics.get("likeCount").getAsString() : "");
                    riksTv.setDislikes(statistics.has("dislikeCount") ? statistics.get("dislikeCount").getAsString() : "");
                    youtubeList.add(riksTv);
                }
                // Swapping adapters replaces the placeholder rows; the new layout animation is set
                // before updateList triggers the redraw.
                youtubeRecycler.setAdapter(adapter);
                youtubeRecycler.setLayoutAnimation(animationBottom);
                adapter.updateList(youtubeList);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(youtubeRecycler.getContext(), "Something wrong with the server", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Parses an ISO 8601 duration such as "PT1H2M30S". The leading "PT" is cut off. Then each of
     * H, M and S takes the digits before it, adds them as milliseconds, and removes them along
     * with the letter. Trace: "1H2M30S" gives 3,600,000 and leaves "2M30S"; then 120,000, leaving
     * "30S"; then 30,000, for 3,750,000 ms in all. A missing unit is skipped, so "PT45S" gives
     * 45,000.
     */
    public String getDuration(String duration) {
        duration=duration.substring(2);
        // Order matters: each match consumes the prefix, so the units must be searched largest
        // first.
        Object[][] indicies = {{"H", 3600}, {"M", 60}, {"S", 1}};
        long milliseconds = 0;

        for(int i = 0; i < indicies.length; i++) {
            int index = duration.indexOf((String) indicies[i][0]);
            if(index != -1) {
                String value = duration.substring(0, index);
                milliseconds += Integer.parseInt(value) * (Integer) indicies[i][1] * 1000;
                duration = duration.substring(value.length() + 1);
            }
        }
        // Hours are folded into minutes, so 3,750,000 ms prints as "62:30"; the seconds are what
        // is left after whole minutes.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
                );

    };
    @Override
    public void onStop() {
        super.onStop();
        if (retrofit!=null){
            if (retrofit.requestPlaylistItems().isExecuted())
                retrofit.requestPlaylistItems().cancel();
        }
    }

}
