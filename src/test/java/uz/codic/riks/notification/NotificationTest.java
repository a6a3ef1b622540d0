/*
 * Checks push handling and the notification list. A Firebase message with a notification part
 * posts one system notification that opens NotificationActivity, while a data-only message posts
 * none. The list screen shows each stored entry's title, message and formatted time. receive
 * builds a fresh messaging service, passes it the bundle and returns what the shadow
 * NotificationManager holds.
 */
package uz.codic.riks.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.texts;
import static uz.codic.riks.AppTestHelper.waitFor;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import uz.codic.riks.AppTestHelper;
import uz.codic.riks.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    static List<android.app.Notification> receive(Bundle message) {
        // Only create runs; onMessageReceived is then called directly, in place of a delivery from
        // the messaging library.
        MyFirebaseInstanceIdService service = Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNotificationMessageIsPostedAndOpensTheList() {
        Bundle message = new Bundle();
        // The gcm.n keys are how a RemoteMessage bundle carries its notification part, so this
        // bundle is read as a notification with a title and a body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New lesson");
        message.putString("gcm.n.body", "Unit 5 is out");
        List<android.app.Notification> posted = receive(message);
        assertEquals(1, posted.size());
        assertEquals("New lesson", posted.get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Unit 5 is out", posted.get(0).extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataMessagePostsNothing() {
        Bundle message = new Bundle();
        // This bundle holds only a data key and no gcm.n entries, so nothing is shown.
        message.putString("lesson", "5");
        assertTrue(receive(message).isEmpty());
    }

    @Test
    public void theListShowsEachNotificationWithItsTime() throws Exception {
        AppTestHelper.data("riks.database.file", "{\"notifications\": {"
                + "\"n1\": {\"title\": \"Welcome\", \"message\": \"Start with a test\", \"time\": \"1546300800000\"},"
                + "\"n2\": {\"title\": \"Update\", \"message\": \"New books\", \"time\": \"1577836799000\"}}}");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notification_recycler);
        waitFor(() -> list.getChildCount() == 2);
        // Times are stored as epoch milliseconds in strings and shown as dd.MM.yyyy HH:mm:ss in
        // the device's zone. The expected text is built the same way, so the check holds in any
        // zone.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(ZoneId.systemDefault());
        assertEquals(List.of("Welcome", "Start with a test", format.format(Instant.ofEpochMilli(1546300800000L))),
                texts(list.getChildAt(0)));
        assertEquals(List.of("Update", "New books", format.format(Instant.ofEpochMilli(1577836799000L))),
                texts(list.getChildAt(1)));
    }

    @Test
    public void anEmptyNodeShowsNone() throws Exception {
        // An empty database has no notifications node; after settling, the list is empty and the
        // screen stays up.
        AppTestHelper.data("riks.database.file", "{}");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AppTestHelper.settle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.notification_recycler)).getAdapter().getItemCount());
    }
}
