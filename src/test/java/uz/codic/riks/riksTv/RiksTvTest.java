/*
 * Robolectric tests of the video tab and its player screen. A local YouTube Data server serves a
 * JSON list of videos built by video(), and its base URL reaches the app through the
 * riks.youtube.url system property. The tab is then checked to list each video with its title,
 * views and duration, and a thumbnail click is checked to start PlayerActivity with the RiksTv in
 * the "media" extra. getDuration is tested on its own, and PlayerActivity, built by player(), is
 * checked for its formatted labels, the video id it loads, and sharing and copying the watch link.
 */
package uz.codic.riks.riksTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.texts;
import static uz.codic.riks.AppTestHelper.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import uz.codic.riks.AppTestHelper;
import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.model.RiksTv;
import youtube.data.YouTubeDataServer;

@RunWith(RobolectricTestRunner.class)
public class RiksTvTest {

    /**
     * Builds one video as JSON with snippet, contentDetails and statistics parts. thumbnails is
     * the inner text of the thumbnails object, so each caller picks which size keys are present.
     */
    static String video(String id, String title, String duration, String views, String thumbnails) {
        return "{\"id\": \"" + id + "\", \"snippet\": {\"publishedAt\": \"2019-03-05T10:15:30.000Z\", \"title\": \"" + title
                + "\", \"description\": \"About " + title + "\", \"thumbnails\": {" + thumbnails + "}},"
                + "\"contentDetails\": {\"duration\": \"" + duration + "\"},"
                + "\"statistics\": {\"viewCount\": \"" + views + "\", \"likeCount\": \"7\", \"dislikeCount\": \"1\"}}";
    }

    static MainActivity tvTab() {
        return AppTestHelper.tab(R.id.nav_tv);
    }

    @Test
    public void videosListWithTheirDetailsAndOpenThePlayer() throws Exception {
        File videos = File.createTempFile("videos", ".json");
        // v1 offers only a standard thumbnail and v2 only a high one, and the replace also drops
        // v2's dislikeCount, so the list must cope with both gaps.
        Files.writeString(videos.toPath(), "[" + video("v1", "Tenses", "PT3M25S", "1234", "\"standard\": {\"url\": \"\"}") + ","
                + video("v2", "Idioms", "PT1H2M5S", "50", "\"high\": {\"url\": \"\"}").replace(", \"dislikeCount\": \"1\"", "") + "]");
        YouTubeDataServer server = YouTubeDataServer.start(videos);
        // Set before the tab opens, so the video request goes to the local server.
        System.setProperty("riks.youtube.url", server.baseUrl());
        AppTestHelper.data("riks.firestore.file", "{}");
        MainActivity main = tvTab();
        RecyclerView list = main.findViewById(R.id.riks_tv_recycler);
        // Waits for both the real adapter and two rows, because the offline test shows a
        // placeholder adapter can sit there first.
        waitFor(() -> list.getAdapter() instanceof RiksTvAdapter && list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("Tenses", "1234 views", "03:25")));
        assertTrue(texts(list.getChildAt(1)).containsAll(List.of("Idioms", "50 views", "62:05")));
        // Only the second row's thumbnail is clicked, so the extra must carry v2.
        list.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v2", ((RiksTv) player.getSerializableExtra("media")).getId());
        server.stop();
    }

    @Test
    public void offlineNoVideosAreAskedFor() {
        // The toast is read as soon as the tab opens, so the connection check runs before any
        // request and the tab keeps its placeholder adapter.
        System.setProperty("riks.youtube.url", "http://127.0.0.1:9/");
        AppTestHelper.offline();
        MainActivity main = tvTab();
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(((RecyclerView) main.findViewById(R.id.riks_tv_recycler)).getAdapter() instanceof RiksTvPlaceHolderAdapter);
    }

    @Test
    public void durationsFoldHoursIntoMinutes() {
        RiksTvFragment fragment = new RiksTvFragment();
        // Hours become minutes (1h2m gives 62), minutes and seconds are padded to two digits, and
        // a missing part counts as zero, so PT1H7S gives 60:07.
        String[][] cases = {{"PT1H2M5S", "62:05"}, {"PT45S", "00:45"}, {"PT3M", "03:00"}, {"PT2H", "120:00"},
                {"PT1H7S", "60:07"}, {"PT10M0S", "10:00"}};
        for (String[] c : cases) assertEquals(c[1], fragment.getDuration(c[0]));
    }

    /**
     * Builds a PlayerActivity for video v9 with a fixed title, likes, dislikes and description.
     * Only the view count and publish date vary between tests.
     */
    static PlayerActivity player(String views, String publishedOn) {
        RiksTv tv = new RiksTv();
        tv.setId("v9");
        tv.setTitle("Phrasal verbs");
        tv.setViews(views);
        tv.setPublishedOn(publishedOn);
        tv.setLikes("12");
        tv.setDislikes("3");
        tv.setDescription("Learn them");
        return Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("media", tv)).setup().get();
    }

    static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlayerShowsTheVideoAndSharesItsLink() {
        PlayerActivity player = player("1234567", "2019-03-05T10:15:30.000Z");
        // 1234567 views is shown with thousands separators as 1,234,567, and the timestamp with
        // milliseconds is shown as Mar 05, 2019.
        assertEquals(List.of("Phrasal verbs", "1,234,567 views", "Published on Mar 05, 2019", "12", "3", "Learn them"),
                List.of(text(player, R.id.player_title), text(player, R.id.player_view_count), text(player, R.id.player_published_at),
                        text(player, R.id.player_like_count), text(player, R.id.player_dislike_count), text(player, R.id.player_description)));
        // The player view here shows as text the id it was asked to load, so finding "v9" proves
        // the video id reached the player.
        assertTrue(texts(player.findViewById(R.id.player)).contains("v9"));

        player.findViewById(R.id.player_share_social_site).performClick();
        // Share opens a chooser. Its wrapped ACTION_SEND text must end with the watch URL,
        // whatever comes before it.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.youtube.com/watch?v=v9"));
        // Copy puts the bare watch URL on the clipboard and confirms with a toast.
        player.findViewById(R.id.player_img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.youtube.com/watch?v=v9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallCountsAndAnUnparsedDate() {
        // 999 needs no separator, and the timestamp without milliseconds is not shown as a date,
        // so the label lacks the "Published on" prefix.
        PlayerActivity player = player("999", "2019-03-05T10:15:30Z");
        assertEquals("999 views", text(player, R.id.player_view_count));
        assertTrue(!text(player, R.id.player_published_at).startsWith("Published on"));
    }
}
