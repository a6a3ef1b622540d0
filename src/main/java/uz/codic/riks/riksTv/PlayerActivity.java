/*
 * Plays one video picked in the list and shows its details. onCreate reads the RiksTv passed in
 * the "media" extra and fills the title, view count, publish date, like and dislike counts, and
 * description. It then starts the embedded YouTube player, which loads that video's id once it is
 * ready. The share and copy buttons both build a watch URL from the same id: one sends it through
 * the system chooser and the other puts it on the clipboard. Going back plays a slide-out
 * transition.
 */
package uz.codic.riks.riksTv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import uz.codic.riks.R;
import uz.codic.riks.model.RiksTv;

public class PlayerActivity extends YouTubeBaseActivity {
    RiksTv riksTv;
    TextView title,viewCount,publishedAt,like_count,dislike_count,description;
    YouTubePlayerView youTubePlayerView;
    AppCompatImageView share,copy;

    char[] suffixes = {'K', 'M', 'B','t'};
    @Override
    public void onBackPressed() {
        // super finishes the activity first, so the overridePendingTransition call after it sets
        // the exit animation for this closing activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Log.d("TagCheck1", "onCreate: "+getIntent().getSerializableExtra("media"));
        // RiksTvAdapter puts this extra as a Serializable. If there is no extra this is null, and
        // every getter call below throws.
        riksTv= (RiksTv) getIntent().getSerializableExtra("media");
        title=findViewById(R.id.player_title);
        viewCount=findViewById(R.id.player_view_count);
        publishedAt=findViewById(R.id.player_published_at);
        like_count=findViewById(R.id.player_like_count);
        dislike_count=findViewById(R.id.player_dislike_count);
        description=findViewById(R.id.player_description);
        share=findViewById(R.id.player_share_social_site);
        copy=findViewById(R.id.player_img_copy);
        // Groups digits in thousands, so a views string of "1234567" becomes "1,234,567 views".
        DecimalFormat myFormatter = new DecimalFormat("#,###,###,###");



        title.setText(riksTv.getTitle());
        // Views is a numeric string from the API; anything Long.parseLong cannot read throws
        // NumberFormatException and onCreate fails.
        viewCount.setText(myFormatter.format(Long.parseLong(riksTv.getViews()))+" views");
        SimpleDateFormat publishedformat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS'Z'");
        DateFormat targetFormatFirst=new SimpleDateFormat("MMM dd, yyyy");

        // On a parse failure the stack trace is printed and publishedAt keeps its layout text.
        try {
            Date date=publishedformat.parse(riksTv.getPublishedOn());
            publishedAt.setText("Published on "+targetFormatFirst.format(date));

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Like and dislike counts are shown as received, with no formatting; the list screen
        // stores an empty string when the API leaves them out.
        like_count.setText(riksTv.getLikes());
        dislike_count.setText(riksTv.getDislikes());
        description.setText(riksTv.getDescription());
        // Lets links in the description text respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        youTubePlayerView = findViewById(R.id.player);
        // Initialization is asynchronous; the listener below is called once the player service
        // answers.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

                // When the player is restored, playback resumes. Otherwise the video is loaded by
                // id, and loadVideo starts playing it.
                if (!wasRestored){
                    youTubePlayer.loadVideo(riksTv.getId());
                }else{
                    youTubePlayer.play();
                }

            }


            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            // On failure only a toast appears, and the other details stay on screen.
            Toast.makeText(PlayerActivity.this, "Youtube Failed!", Toast.LENGTH_SHORT).show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text send intent; the chooser makes the system show an app picker each
                // time instead of using a default app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "Learn with RIKS Education centre"+
                        "\n"+
                        "https://www.youtube.com/watch?v="+riksTv.getId());
                startActivity(Intent.createChooser(intent,"share using:"));
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the clip's label; the copied text is the same watch URL
                // that the share button sends.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText
                        ("Copied to clipboard", "https://www.youtube.com/watch?v="+riksTv.getId());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(PlayerActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String coolFormat(double n, int iteration) {
        double d = ((long) n / 100) / 10.0;
        boolean isRound = (d * 10) %10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return (d < 1000? //this determines the class, i.e. 'k', 'm' etc
                new StringBuilder().append((d > 99.9 || isRound || (!isRound && d > 9.99)? //this decides whether to trim the decimals
                        (int) d * 10 / 10 : d + "" //(int) d * 10 / 10 drops the decimal
                )).append("").append(suffixes[iteration]).toString()
                : coolFormat(d, iteration+1));

    }

}
