/*
 * Sends a user without the saved "boarding" flag to onboarding and closes, or else hosts the tab
 * screens. A bottom navigation bar swaps a fresh fragment into main_container on each selection. A
 * connectivity receiver is registered in onResume and removed in onPause, and those two calls must
 * stay paired.
 */
package uz.codic.riks;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import uz.codic.riks.home.HomeFragment;
import uz.codic.riks.listening.ListeningFragment;
import uz.codic.riks.onBoarding.OnBoardingActivity;
import uz.codic.riks.reading.ReadingFragment;
import uz.codic.riks.riksTv.RiksTvFragment;
import uz.codic.riks.utils.NetworkChangeReciever;

/**
 * The launcher. A first-time user, with no "boarding" flag in the "riks" preferences, goes to
 * onboarding; everyone else gets the four tabs, vocabulary books first.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * One instance serves every resume and pause cycle, because unregisterReceiver must be given
     * the same object that was registered.
     */
    NetworkChangeReciever networkChangeReciever = new NetworkChangeReciever();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of false means a missing flag counts as a first run.
        if (!getSharedPreferences("riks", MODE_PRIVATE).getBoolean("boarding", false)) {
            startActivity(new Intent(this, OnBoardingActivity.class));
            finish();
            // Returning here skips inflating the layout and wiring the bar for an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Each selection builds a new fragment, and returning true lets the bar mark the item as
        // selected. The default branch covers nav_home and any other id.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_listening:
                    showFragment(new ListeningFragment());
                    break;
                case R.id.nav_reading:
                    showFragment(new ReadingFragment());
                    break;
                case R.id.nav_tv:
                    showFragment(RiksTvFragment.newInstance());
                    break;
                default:
                    showFragment(new HomeFragment());
            }
            return true;
        });
        // After recreation the fragment manager restores the shown fragment, and adding Home again
        // would replace that tab.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // The commit is scheduled on the main looper rather than run at once, so the container
        // changes only after the looper runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    // Manifest receivers no longer get CONNECTIVITY_ACTION from target 24, so it is registered
    // while the screen is shown.
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkChangeReciever, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This matches the registration in onResume, so broadcasts stop arriving while the screen
        // is paused.
        unregisterReceiver(networkChangeReciever);
    }
}
