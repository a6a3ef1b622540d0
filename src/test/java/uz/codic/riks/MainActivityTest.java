/*
 * Drives the app through Robolectric: the first-run onboarding path into the tabs, connectivity
 * toasts while shown, and two simple screens. setUp writes JSON data files whose paths go into
 * system properties read by the data layer. It also sets the YouTube base address to loopback port
 * 9, so no request leaves the machine.
 */
package uz.codic.riks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.idle;
import static uz.codic.riks.AppTestHelper.launch;
import static uz.codic.riks.AppTestHelper.next;
import static uz.codic.riks.AppTestHelper.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import uz.codic.riks.home.HomeFragment;
import uz.codic.riks.listening.ListeningFragment;
import uz.codic.riks.onBoarding.ChoiceFragment;
import uz.codic.riks.onBoarding.OnBoardingActivity;
import uz.codic.riks.reading.ReadingFragment;
import uz.codic.riks.riksTv.NoInternetConnectionActivity;
import uz.codic.riks.riksTv.RiksTvFragment;
import uz.codic.riks.share.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // ReadingData.books(51) gives 51 books keyed "0" to "50".
        AppTestHelper.data("riks.database.file", "{\"reading\": " + ReadingData.books(51) + "}");
        AppTestHelper.data("riks.firestore.file", "{}");
        System.setProperty("riks.youtube.url", "http://127.0.0.1:9/");
    }

    @Test
    public void firstRunShowsOnboardingThenTheTabs() throws Exception {
        // Preferences start empty here, so the missing flag makes MainActivity start onboarding
        // and finish at once.
        MainActivity first = launch().get();
        assertTrue(first.isFinishing());
        OnBoardingActivity onBoarding = next(first);
        ViewPager pager = onBoarding.findViewById(R.id.viewPager);
        String[] titles = {"RIKS Education", "Get better and learn faster", "Improve your reading skills",
                "Skyrocket your vocabulary", "Improve Listening skills"};
        // Five intro pages each advance by one on Next. After the fifth click the pager sits at
        // index 5, the choice page.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(i, pager.getCurrentItem());
            assertTrue(texts(pager).contains(titles[i]));
            onBoarding.findViewById(R.id.btn_next).performClick();
            idle();
        }
        assertEquals(5, pager.getCurrentItem());
        // Back steps the pager one page back, from 5 to 4.
        onBoarding.onBackPressed();
        assertEquals(4, pager.getCurrentItem());
        // The bar's own Skip, beside the page indicator; the choice page has a button of that id too.
        ((View) onBoarding.findViewById(R.id.pageIndicatorView).getParent()).findViewById(R.id.btn_skip).performClick();
        idle();
        // The bar's Skip jumps straight to the last page, index 5, rather than advancing by one.
        assertEquals(5, pager.getCurrentItem());

        Fragment choice = null;
        // The last ChoiceFragment found is kept, and a null here would fail the click below with
        // an exception.
        for (Fragment fragment : onBoarding.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChoiceFragment) choice = fragment;
        }
        // Skipping on the choice page must save the boarding flag, finish onboarding, and start an
        // activity that stays open.
        choice.getView().findViewById(R.id.btn_skip).performClick();
        assertTrue(onBoarding.getSharedPreferences("riks", Context.MODE_PRIVATE).getBoolean("boarding", false));
        assertTrue(onBoarding.isFinishing());
        assertFalse(next(onBoarding).isFinishing());

        // With the flag now saved, a new launch keeps MainActivity open, starts no other activity,
        // and shows Home first.
        MainActivity main = launch().get();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shown(main) instanceof HomeFragment);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // Each tab id maps to its fragment type, and nav_home goes through the default branch back
        // to HomeFragment.
        navigation.setSelectedItemId(R.id.nav_listening);
        assertTrue(shown(main) instanceof ListeningFragment);
        navigation.setSelectedItemId(R.id.nav_reading);
        assertTrue(shown(main) instanceof ReadingFragment);
        navigation.setSelectedItemId(R.id.nav_tv);
        assertTrue(shown(main) instanceof RiksTvFragment);
        navigation.setSelectedItemId(R.id.nav_home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    static Fragment shown(MainActivity main) {
        // Idling first applies the fragment transaction that was committed but is still pending.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void connectivityChangeToastsTheStatusWhileShown() throws Exception {
        AppTestHelper.data("riks.firestore.file", "{}");
        ActivityController<MainActivity> controller = launch();
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes the detailed state, type, subtype, availability and state. Here the
        // network is connected Wi-Fi, so the receiver should toast "Wifi enabled".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // setup() has already resumed the activity, so its receiver is registered and gets this
        // broadcast.
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Wifi enabled", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Mobile data enabled", ShadowToast.getTextOfLatestToast());
        // Clearing the active network sends the status down the "Not connected to Internet"
        // branch.
        AppTestHelper.offline();
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Not connected to Internet", ShadowToast.getTextOfLatestToast());

        // Pausing unregisters the receiver, so the toast count must stay the same after another
        // broadcast.
        controller.pause();
        int shownToasts = ShadowToast.shownToastCount();
        controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(shownToasts, ShadowToast.shownToastCount());
    }

    @Test
    public void shareAndNoConnectionScreensOpen() {
        for (Class<? extends Activity> type : java.util.List.of(ShareActivity.class, NoInternetConnectionActivity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // A single child under the content frame shows that the activity's layout was set.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
