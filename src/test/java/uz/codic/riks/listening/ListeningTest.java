/*
 * Covers listening: the level list on the main screen's listening tab, unfolding a level into
 * units that open a playlist, and the playlist's download, playback, notification and release
 * behaviour. Level data comes from a seeded Firestore file. Tracks come from a seeded database
 * file whose links point at a local server started by AppTestHelper.serve, which returns generated
 * WAV bytes. Rows are reached through row, which needs the row to be bound on screen; rows out of
 * view are driven through the activity's own methods instead.
 */
package uz.codic.riks.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.idle;
import static uz.codic.riks.AppTestHelper.next;
import static uz.codic.riks.AppTestHelper.texts;
import static uz.codic.riks.AppTestHelper.waitFor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uz.codic.riks.AppTestHelper;
import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.listening.adapter.ListeningAdapter;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

    static MainActivity listeningTab(String firestore) throws Exception {
        // The data must be seeded before the tab opens so that the level load reads it.
        AppTestHelper.data("riks.firestore.file", firestore);
        MainActivity main = AppTestHelper.tab(R.id.nav_listening);
        return main;
    }

    @Test
    public void levelsUnfoldToUnitsThatOpenTheirPlaylist() throws Exception {
        MainActivity main = listeningTab("{\"listening\": {\"level\": {\"list\": {"
                + "\"1\": {\"title\": \"Beginner \", \"units\": \"2\", \"tracks\": [\"12\", \"9\"]},"
                + "\"2\": {\"title\": \"Elementary\", \"units\": \"1\", \"tracks\": [\"5\"]},"
                + "\"3\": {\"title\": \"Advanced\", \"units\": \"0\", \"tracks\": []}}}}}");
        RecyclerView levels = main.findViewById(R.id.listening_recycler);
        // The adapter is swapped in once the levels load, so the wait covers both its type and the
        // bound rows.
        waitFor(() -> levels.getAdapter() instanceof ListeningAdapter && levels.getChildCount() >= 2);
        assertEquals(3, levels.getAdapter().getItemCount());
        View beginner = levels.getChildAt(0);
        // Titles are shown as stored, trailing space included, and the units field becomes N
        // units.
        assertTrue(texts(beginner.findViewById(R.id.folding_cell)).containsAll(List.of("Beginner ", "2 units")));
        assertTrue(texts(levels.getChildAt(1)).contains("1 units"));
        FoldingCell cell = beginner.findViewById(R.id.folding_cell);
        cell.performClick();
        waitFor(() -> cell.isUnfolded());
        RecyclerView units = beginner.findViewById(R.id.units_recycler);
        waitFor(() -> units.getChildCount() == 2);
        // Unit rows are numbered from 1, and each shows its track count from the tracks array: 12
        // for unit 1 and 9 for unit 2.
        assertEquals(List.of("Unit 1", "12 tracks"), texts(units.getChildAt(0)));
        assertEquals(List.of("Unit 2", "9 tracks"), texts(units.getChildAt(1)));
        units.getChildAt(1).performClick();
        Intent playlist = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), playlist.getComponent().getClassName());
        // The level extra is the title lowercased and trimmed, so Beginner with a trailing space
        // becomes beginner; unit is the one-based row, 2.
        assertEquals("beginner", playlist.getStringExtra("level"));
        assertEquals(2, playlist.getIntExtra("unit", 0));
    }

    @Test
    public void aFailedLevelLoadToasts() throws Exception {
        listeningTab("not json");
        // Text that is not JSON makes the level load fail, which shows the server error toast.
        waitFor(() -> "Something wrong with the server".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Half a second of a 440 Hz tone as a 16-bit mono WAV file. */
    static byte[] wav() {
        // 8000 samples a second for half a second gives 4000 samples, or 8000 data bytes, after a
        // 44-byte header.
        int rate = 8000, samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields in order are: RIFF size (36 plus the data bytes), a 16-byte fmt chunk,
        // format 1 (PCM), one channel, the rate, a byte rate of rate times 2, block align 2, 16
        // bits, then the data chunk size.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        // An amplitude of 8000 stays well inside the 16-bit range of plus or minus 32767.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    static String track(String server, String name, String unit) {
        // A size of 1.25 is shown as 1.2 MB, and the link is the server address followed by the
        // file name.
        return "{\"name\": \"" + name + "\", \"size\": \"1.25\", \"unit\": \"" + unit + "\", \"link\": \"" + server + "/" + name + "\"}";
    }

    static View row(PlaylistActivity playlist, int position, int id) {
        idle();
        RecyclerView rows = playlist.findViewById(R.id.playlist_recycler);
        // Throws NullPointerException if the position has no bound holder, as happens once the row
        // has scrolled out of view.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void aUnitsTracksDownloadAndPlay() throws Exception {
        String server = AppTestHelper.serve(Map.of("/one.wav", wav(), "/two.wav", wav()));
        // Three tracks sit under beginner, two in unit 2 and one in unit 1; the playlist opened
        // for unit 2 lists only the first two.
        AppTestHelper.data("riks.database.file", "{\"listening\": {\"beginner\": {"
                + "\"a\": " + track(server, "one.wav", "2") + ", \"b\": " + track(server, "two.wav", "2") + ","
                + "\"c\": " + track(server, "other.wav", "1") + "}}}");
        Intent intent = new Intent().putExtra("level", "beginner").putExtra("unit", 2);
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        RecyclerView rows = playlist.findViewById(R.id.playlist_recycler);
        waitFor(() -> rows.getChildCount() == 2);
        // Shown names drop the .wav extension.
        assertTrue(texts(rows.getChildAt(0)).containsAll(List.of("one", "1.2 MB")));
        assertTrue(texts(rows.getChildAt(1)).containsAll(List.of("two", "1.2 MB")));

        row(playlist, 0, R.id.animation_download).performClick();
        waitFor(() -> playlist.globalList.get(0).isDownloaded());
        // Downloads are saved under the app's files directory, in a folder named for the level.
        assertTrue(new File(playlist.getFilesDir(), "beginner/one.wav").isFile());
        assertEquals(View.GONE, row(playlist, 0, R.id.animation_download).getVisibility());
        row(playlist, 1, R.id.audio_play).performClick();
        // Playing a track that is not yet on disk starts its download and shows a toast instead of
        // playing.
        assertEquals("Started downloading", ShadowToast.getTextOfLatestToast());
        waitFor(() -> playlist.globalList.get(1).isDownloaded());

        row(playlist, 0, R.id.audio_play).performClick();
        // Once playback is ready, the wave shows on that row and a notification is posted.
        waitFor(() -> playlist.player.getPlaybackState() == Player.STATE_READY);
        waitFor(() -> row(playlist, 0, R.id.animation_wave).getVisibility() == View.VISIBLE);
        NotificationManager notifications = (NotificationManager) playlist.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Tapping the playing row turns playWhenReady off and hides the wave; a third tap turns it
        // back on.
        row(playlist, 0, R.id.audio_play).performClick();
        assertFalse(playlist.player.getPlayWhenReady());
        waitFor(() -> row(playlist, 0, R.id.animation_wave).getVisibility() == View.GONE);
        row(playlist, 0, R.id.audio_play).performClick();
        assertTrue(playlist.player.getPlayWhenReady());
        row(playlist, 1, R.id.audio_play).performClick();
        // Tapping another row moves the player to that track's window index, and the wave moves
        // with it.
        assertEquals(1, playlist.lastWindowIndex);
        waitFor(() -> row(playlist, 1, R.id.animation_wave).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(playlist, 0, R.id.animation_wave).getVisibility());

        playlist.findViewById(R.id.btn_back).performClick();
        assertTrue(playlist.isFinishing());
    }

    static long playbackThreads() {
        // ExoPlayer runs each player's playback on a thread with this name, and the thread ends
        // when that player is released.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    @Test
    public void rowsOutOfViewPlayAndDownloadAndOnePlayerIsReleased() throws Exception {
        String server = AppTestHelper.serve(Map.of("/t18.wav", wav()));
        StringBuilder json = new StringBuilder("{\"listening\": {\"beginner\": {");
        // Twenty tracks, t0 to t19 under keys k10 to k29, all in unit 1; of these, the server
        // serves only t18.
        for (int i = 0; i < 20; i++) json.append(i == 0 ? "" : ",").append("\"k").append(i + 10).append("\": ").append(track(server, "t" + i + ".wav", "1"));
        AppTestHelper.data("riks.database.file", json + "}}}");
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beginner");
        dir.mkdirs();
        // t0 and t19 are written to disk up front, so they play without a download.
        Files.write(new File(dir, "t0.wav").toPath(), wav());
        Files.write(new File(dir, "t19.wav").toPath(), wav());
        // The count is taken before the activity exists, so the final wait shows that the player
        // it made was released.
        long threads = playbackThreads();
        ActivityController<PlaylistActivity> controller = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent().putExtra("level", "beginner").putExtra("unit", 1)).setup();
        PlaylistActivity playlist = controller.get();
        RecyclerView rows = playlist.findViewById(R.id.playlist_recycler);
        waitFor(() -> rows.getChildCount() > 0 && rows.getAdapter().getItemCount() == 20);
        row(playlist, 0, R.id.audio_play).performClick();
        waitFor(() -> playlist.player.getPlaybackState() == Player.STATE_READY);

        rows.scrollToPosition(19);
        // Waits until row 0 has been recycled, so the tap on row 19 happens with the first row's
        // holder gone.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) == null);
        row(playlist, 19, R.id.audio_play).performClick();
        // The window index follows the adapter position, even for a row reached by scrolling.
        assertEquals(19, playlist.lastWindowIndex);
        waitFor(() -> playlist.player.getPlaybackState() == Player.STATE_READY);

        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(19) == null);
        playlist.player.setPlayWhenReady(false);
        // Row 18 is off screen, so its download is started through the activity's handler rather
        // than by a tap.
        playlist.onDownloadClick(playlist.globalList.get(18), 18);
        waitFor(() -> playlist.globalList.get(18).isDownloaded());
        assertTrue(new File(dir, "t18.wav").isFile());

        // Destroying the activity must release its player, which brings the playback thread count
        // back to where it began.
        controller.pause().stop().destroy();
        waitFor(() -> playbackThreads() == threads);
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() throws Exception {
        // A concurrent map lets the test add a file after the server has started reading from the
        // map.
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        AppTestHelper.data("riks.database.file", "{\"listening\": {\"beginner\": {\"a\": "
                + track(AppTestHelper.serve(files), "late.wav", "1") + "}}}");
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent().putExtra("level", "beginner").putExtra("unit", 1)).setup().get();
        RecyclerView rows = playlist.findViewById(R.id.playlist_recycler);
        waitFor(() -> rows.getChildCount() == 1);
        row(playlist, 0, R.id.animation_download).performClick();
        // The first request finds nothing served, so the download fails and shows a toast.
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        files.put("/late.wav", wav());
        // Now that the file is served, the same button downloads it.
        row(playlist, 0, R.id.animation_download).performClick();
        waitFor(() -> playlist.globalList.get(0).isDownloaded());
    }

    @Test
    public void offlineATrackIsNotFetched() throws Exception {
        AppTestHelper.data("riks.database.file", "{\"listening\": {\"beginner\": {\"a\": " + track("http://127.0.0.1:9", "one.wav", "1") + "}}}");
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent().putExtra("level", "beginner").putExtra("unit", 1)).setup().get();
        RecyclerView rows = playlist.findViewById(R.id.playlist_recycler);
        waitFor(() -> rows.getChildCount() == 1);
        // Going offline after the list has loaded makes a play tap show a toast and write no file.
        AppTestHelper.offline();
        row(playlist, 0, R.id.audio_play).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(playlist.getFilesDir(), "beginner/one.wav").exists());
    }
}
