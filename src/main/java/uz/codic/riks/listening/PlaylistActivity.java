/*
 * Plays the tracks of one listening level and unit, chosen by the "level" and "unit" intent
 * extras, and downloads tracks for offline play. A Realtime Database listener rebuilds globalList,
 * giving each track a local-file source when a copy exists or else its link. Row taps arrive
 * through ListeningCallback: playAudio prepares or pauses a track, and onDownloadClick fetches the
 * file and switches the track to it. lastWindowIndex ties the playing track to its row, so the
 * player listener and releasePlayer can redraw that row's button and wave animation. The player is
 * released and remade with the activity's visibility.
 */
package uz.codic.riks.listening;

import android.animation.Animator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.R;
import uz.codic.riks.listening.adapter.DescriptionAdapter;
import uz.codic.riks.listening.adapter.PlaylistAdapter;
import uz.codic.riks.model.ListeningAudio;
import uz.codic.riks.utils.FileUtils;

public class PlaylistActivity extends AppCompatActivity implements ListeningCallback {

    /**
     * Null between releasePlayer and the next getPlayerReady; every use outside those points
     * assumes a live player.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    RecyclerView playlistRecycler;
    PlaylistAdapter adapter;
    ImageView imageView;
    /**
     * From the "level" extra. It serves as the database child, as the folder for downloaded files
     * and as the header text.
     */
    String level;
    /**
     * From the "unit" extra, defaulting to 0. It is compared as a string, because the query uses
     * equalTo(Integer.toString(unit)).
     */
    int unit;

    FirebaseFirestore firestore;
    FirebaseDatabase database;
    /**
     * Kept so onDestroy can detach the same listener.
     */
    ValueEventListener dataListener;
    /**
     * Rebuilt in place on each data change and handed to the adapter; its indices are the adapter
     * positions used by playAudio and onDownloadClick.
     */
    List<ListeningAudio> globalList;
    /**
     * Index of the track last prepared, or -1 when none is. playAudio sets it and releasePlayer
     * resets it.
     */
    public int lastWindowIndex;
    /**
     * Position of the download last started. The starting value -2 never equals a row position, so
     * the first click always downloads.
     */
    int lastDownloadPosition;

    private static final String TAG = "TagCheck";

    /**
     * Created once in onCreate and given each new player; it is detached before a player is
     * released.
     */
    PlayerNotificationManager playerNotificationManager;

    /**
     * Fields are set here, before onCreate, so getDataFromDatabase and onDownloadClick can rely on
     * a non-null globalList.
     */
    public PlaylistActivity() {
        firestore = FirebaseFirestore.getInstance();
        database = FirebaseDatabase.getInstance();
        globalList = new ArrayList<>();
        lastWindowIndex = -1;
        lastDownloadPosition = -2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        level = getIntent().getStringExtra("level");
        TextView levelText = findViewById(R.id.txt_listening_level);
        levelText.setText(level);
        // With no "unit" extra the query filters on "0".
        unit = getIntent().getIntExtra("unit", 0);
        bindViews();
        // Must be created before getPlayerReady, which calls setPlayer on it.
        playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(this, "playback",
                R.string.playback_channel_name, 1, new DescriptionAdapter(this));
        // Order matters: bindViews supplies playerView for getPlayerReady, and getRecyclerReady
        // creates the adapter that getDataFromDatabase fills.
        getPlayerReady();
        getRecyclerReady();
        getDataFromDatabase();
    }

    @Override
    public void playAudio(int windowIndex) {
        // windowIndex is both the row position and the globalList index.
        RecyclerView.ViewHolder viewHolder = playlistRecycler.findViewHolderForAdapterPosition(windowIndex);
        View view = viewHolder.itemView;
        ImageButton playBtn = view.findViewById(R.id.audio_play);
        LottieAnimationView animationView = view.findViewById(R.id.animation_wave);
        // A repeated tap on the current row only flips playWhenReady, keeping the playback
        // position. ExoPlayer reports that change through onPlayerStateChanged, so the STATE_READY
        // branch updates the wave. Example: row 2 playing, tap row 2 gives pause; tap it again and
        // it resumes.
        if (lastWindowIndex == windowIndex) {
            if (player.getPlayWhenReady()) {
                playBtn.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_play));
                player.setPlayWhenReady(false);
            } else {
                playBtn.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_pause_circle));
                player.setPlayWhenReady(true);
            }
        } else {
            // Only the previous row is reset here; the new row's wave animation is started by the
            // STATE_READY listener once buffering completes.
            // A row scrolled out of view has no holder, and no views to reset.
            if (lastWindowIndex >= 0 && playlistRecycler.findViewHolderForAdapterPosition(lastWindowIndex) != null) {
                RecyclerView.ViewHolder lastViewHolder = playlistRecycler.findViewHolderForAdapterPosition(lastWindowIndex);
                View lastView = lastViewHolder.itemView;
                ImageButton lastButton = lastView.findViewById(R.id.audio_play);
                LottieAnimationView animationViewLast = lastView.findViewById(R.id.animation_wave);
                lastButton.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_play));
                animationViewLast.setVisibility(View.GONE);
                animationViewLast.cancelAnimation();
            }
            playBtn.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_pause_circle));

            // Both flags are true, so the new track starts from its beginning with the previous
            // track's state cleared. Because of REPEAT_MODE_ONE, it then loops.
            player.prepare(globalList.get(windowIndex).getMediaSource(), true, true);
            player.setPlayWhenReady(true);
        }
        // Recorded last, so the next tap is compared against this row.
        lastWindowIndex = windowIndex;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API above 23 the player lives from onStart to onStop, so it keeps playing while the
        // activity is visible but paused. On 23 and below it lives from onResume to onPause. The
        // player made in onCreate is kept; only a released one is made again.
        if (Util.SDK_INT > Build.VERSION_CODES.M && player == null) {
            getPlayerReady();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return after releasePlayer on any API, and keeps the player made in onCreate.
        if (player == null) {
            getPlayerReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // API 23 and below: released here, matching creation in onResume.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Above API 23: released here, matching creation in onStart.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Rebuilds the same path and filter as getDataFromDatabase to detach dataListener; the two
        // queries must be kept identical.
        database.getReference().child("listening").child(level).orderByChild("unit").equalTo(Integer.toString(unit))
                .removeEventListener(dataListener);
    }

    /**
     * Builds a fresh player on each call; callers other than onCreate call it only when player is
     * null. The listener, the view and the notification manager are all attached to the new
     * instance.
     */
    private void getPlayerReady() {
        playerView.showController();
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        // Loops the single prepared track rather than moving to another one.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_ENDED:
                        Log.d("TagChecksoe", "onPlayerStateChanged: ENDED");
                        // stop returns the player to idle with its source dropped.
                        player.stop();
                        break;
                    case Player.STATE_IDLE:
                        Log.d("TagChecksoe", "onPlayerStateChanged: IDLE ");
                        break;
                    case Player.STATE_READY:
                        // Sync the current row's button and wave animation with the play state
                        if (lastWindowIndex >= 0 && playlistRecycler.findViewHolderForAdapterPosition(lastWindowIndex) != null) {
                            RecyclerView.ViewHolder viewHolder = playlistRecycler.findViewHolderForAdapterPosition(lastWindowIndex);
                            View view = viewHolder.itemView;
                            ImageButton playBtn = view.findViewById(R.id.audio_play);
                            LottieAnimationView animationView = view.findViewById(R.id.animation_wave);
                            // In STATE_READY, playWhenReady false means paused, for example after
                            // a second tap on the same row.
                            if (playWhenReady) {
                                playBtn.setImageDrawable(ContextCompat.getDrawable(PlaylistActivity.this, R.drawable.ic_pause_circle));
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                            } else {
                                playBtn.setImageDrawable(ContextCompat.getDrawable(PlaylistActivity.this, R.drawable.ic_play));
                                animationView.setVisibility(View.GONE);
                                animationView.cancelAnimation();
                            }
                        }
                        break;
                }
            }
        });
        // Both the on-screen controls and the notification follow the new instance.
        playerView.setPlayer(player);
        playerNotificationManager.setPlayer(player);
    }

    /**
     * DefaultDataSourceFactory reads local file URIs as well as network ones, so it serves both
     * downloaded copies and the online links in getDataFromDatabase.
     */
    public MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getApplicationContext(), "exoplayer-codelab")).createMediaSource(uri);
    }

    /**
     * Built on DefaultHttpDataSourceFactory, so it reads only over HTTP(S).
     */
    public MediaSource buildMediaSourceOnline(Uri uri) {
        return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
    }

    @Override
    public void onDownloadClick(ListeningAudio audio, final int position) {
        // A click on the row whose download was last started is ignored; a click on any other row
        // starts a new download, even while one is running.
        if (position != lastDownloadPosition) {

            // Files are stored under filesDir/<level>, named by the audio's name.
            // getDataFromDatabase checks for a local copy using the same level and name.
            File file = new File(this.getFilesDir().getPath(), level);

            // Arguments are the URL, the target directory and the file name; the file is saved as
            // audio.getName() inside the level folder.
            PRDownloader.download(audio.getLink(), file.getPath(), audio.getName())
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            Log.d(TAG, "onDownloadComplete: ");
                            // position was captured when the download started; the row's holder is
                            // looked up only now that it is done.
                            RecyclerView.ViewHolder viewHolder = playlistRecycler.findViewHolderForAdapterPosition(position);
                            if (viewHolder == null) {
                                // The row is out of view, so it takes the local file at once and
                                // is bound again when it shows.
                                globalList.get(position).setDownloaded(true);
                                globalList.get(position).setMediaSource(buildMediaSource(Uri
                                        .parse(FileUtils.getAudioFile(PlaylistActivity.this, level, globalList.get(position).getName())
                                                .getAbsolutePath())));
                                adapter.notifyItemChanged(position);
                                return;
                            }
                            View view = viewHolder.itemView;
                            LottieAnimationView animationView = view.findViewById(R.id.animation_download);
                            final LottieAnimationView doneBtn = view.findViewById(R.id.animation_done);
                            // Swaps the download spinner for the one-shot done animation on the
                            // visible row.
                            animationView.cancelAnimation();
                            animationView.setVisibility(View.GONE);
                            doneBtn.setVisibility(View.VISIBLE);
                            doneBtn.playAnimation();
                            // The listener is added after playAnimation, so the track still holds
                            // its online source until the done animation ends.
                            doneBtn.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The track is marked downloaded and pointed at its local
                                    // file. A track already prepared keeps the source it was
                                    // prepared with until playAudio prepares it again.
                                    globalList.get(position).setDownloaded(true);
                                    globalList.get(position).setMediaSource(buildMediaSource(Uri
                                            .parse(FileUtils.getAudioFile(PlaylistActivity.this, level, globalList.get(position).getName())
                                                    .getAbsolutePath())));
                                    doneBtn.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });

                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            Log.d(TAG, "onError: ConnectionError" + error.isConnectionError());
                            Log.d(TAG, "onError: ServerError" + error.isServerError());
                            // The row's spinner stops and a tap on it may try again.
                            if (lastDownloadPosition == position) {
                                lastDownloadPosition = -2;
                            }
                            // The holder may be null if the row scrolled away during the download.
                            RecyclerView.ViewHolder viewHolder = playlistRecycler.findViewHolderForAdapterPosition(position);
                            if (viewHolder != null) {
                                ((LottieAnimationView) viewHolder.itemView.findViewById(R.id.animation_download)).cancelAnimation();
                            }
                            Toast.makeText(PlaylistActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                        }
                    });

            // Set as soon as the download starts, not when it completes, so repeated clicks during
            // the download are ignored. A failed download clears it.
            lastDownloadPosition = position;
        }
    }

    private void getDataFromDatabase() {
        // Example: level "A1" and unit 3 select the children of listening/A1 whose "unit" value is
        // the string "3".
        DatabaseReference reference = database.getReference().child("listening").child(level);
        dataListener = reference.orderByChild("unit").equalTo(Integer.toString(unit)).addValueEventListener(new ValueEventListener() {
            // This listener stays attached until onDestroy and runs again on every change,
            // rebuilding the whole list each time.
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<ListeningAudio> audioList = new ArrayList<>();
                // Cleared before refilling, so each change replaces the tracks rather than
                // appending to them.
                globalList.clear();
                for (DataSnapshot reader : dataSnapshot.getChildren()) {
                    Log.d("OnDataTag", "onDataChange: " + reader.getValue());
                    ListeningAudio listeningAudio = reader.getValue(ListeningAudio.class);
                    // Uses the same level and name as onDownloadClick, so a track downloaded
                    // earlier plays from disk on the next load.
                    if (FileUtils.fileExist(PlaylistActivity.this, level, listeningAudio.getName())) {
                        listeningAudio.setDownloaded(true);
                        listeningAudio.setMediaSource(buildMediaSource(Uri
                                .parse(FileUtils.getAudioFile(PlaylistActivity.this, level, listeningAudio.getName()).getAbsolutePath())));
                    } else {
                        listeningAudio.setMediaSource(buildMediaSource(Uri.parse(listeningAudio.getLink())));
                    }
                    globalList.add(listeningAudio);
                }
                // Data can arrive while the player is released, for example after onStop; a player
                // is then made so the tracks can be played.
                if (player == null) {
                    getPlayerReady();
                }
                // Receives globalList itself after every rebuild, with the same indices that
                // playAudio uses.
                adapter.updateList(globalList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The failure is only logged; the list keeps whatever it showed before.
                Log.d("OnDataTag", "onDataChange: " + databaseError.getMessage());
            }
        });
    }

    private void bindViews() {
        playerView = findViewById(R.id.video_view);
        playlistRecycler = findViewById(R.id.playlist_recycler);
        imageView = findViewById(R.id.btn_back);
    }

    private void getRecyclerReady() {
        playlistRecycler.setLayoutManager(new LinearLayoutManager(this));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        playlistRecycler.setLayoutAnimation(controller);
        // The adapter is given this activity, which implements ListeningCallback, to report play
        // and download taps.
        adapter = new PlaylistAdapter(this);
        playlistRecycler.setAdapter(adapter);
    }

    private void releasePlayer() {
        // Safe to call twice: a second call finds player null and does nothing.
        if (player != null) {
            // The size check skips the row reset when no list has loaded yet, the holder check
            // when the row is out of view.
            if (lastWindowIndex >= 0 && globalList.size() > 0 && playlistRecycler.findViewHolderForAdapterPosition(lastWindowIndex) != null) {
                RecyclerView.ViewHolder viewHolder = playlistRecycler.findViewHolderForAdapterPosition(lastWindowIndex);
                View view = viewHolder.itemView;
                ImageButton playBtn = view.findViewById(R.id.audio_play);
                LottieAnimationView animationView = view.findViewById(R.id.animation_wave);
                playBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
                animationView.setVisibility(View.GONE);
            }
            // Detached before release, so the notification never holds a released player.
            playerNotificationManager.setPlayer(null);
            player.release();
            player = null;
            // Reset so the next tap on any row, even the last one, takes the prepare path in
            // playAudio.
            lastWindowIndex = -1;
        }
    }

    /**
     * Closes the playlist. The back-button view is passed in, as a click handler requires.
     */
    public void onBackClick(View view) {
        finish();
    }
}
