/*
 * Hosts a six-page ViewPager: five slides built by ScreenSlidePagerFragment from a title, a
 * subtitle and an image index, followed by ChoiceFragment. Next moves forward one page, Skip jumps
 * to the end, and Back steps back one page, leaving the activity only from page 0. A
 * PageIndicatorView is attached to the same pager to show the current page.
 */
package uz.codic.riks.onBoarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.rd.PageIndicatorView;

import uz.codic.riks.R;

public class OnBoardingActivity extends AppCompatActivity {
    /**
     * Page count. Valid indexes are 0 to 5, and ChoiceFragment sits at index 5, which is NUM_PAGES
     * - 1.
     */
    private final static int NUM_PAGES = 6;
    private ViewPager mPager;
    private PagerAdapter pagerAdapter;
    PageIndicatorView pagerIndicatorView;
    LottieAnimationView onBoarding;
    TextView btnNext, btnSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        pagerIndicatorView = findViewById(R.id.pageIndicatorView);
        btnNext = findViewById(R.id.btn_next);
        btnSkip = findViewById(R.id.btn_skip);

        mPager = findViewById(R.id.viewPager);
        pagerIndicatorView.setViewPager(mPager);

        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NUM_PAGES is past the last index. ViewPager clamps it to count - 1 = 5, so this
                // scrolls to ChoiceFragment.
                mPager.setCurrentItem(NUM_PAGES, true);

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem() is at most 5, so this test always passes. On page 5 the request
                // for 6 is clamped back to 5, so Next does nothing there.
                if (mPager.getCurrentItem() < NUM_PAGES) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * FragmentStatePagerAdapter saves and destroys off-screen pages and rebuilds them through
     * getItem, so getItem must return a fresh fragment for each position.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // The third argument chooses the slide's image in ScreenSlidePagerFragment and
                    // must be one of 0 to 4 for an image to load.
                    return ScreenSlidePagerFragment.newInstance("RIKS Education", "World Class Language centre", 0);
                case 1:
                    return ScreenSlidePagerFragment.newInstance("Get better and learn faster", "Personalized  learning developed \nby educational experts", 1);
                case 2:
                    return ScreenSlidePagerFragment.newInstance("Improve your reading skills", "Improve your reading with popular \nbooks", 2);
                case 3:
                    return ScreenSlidePagerFragment.newInstance("Skyrocket your vocabulary", "Enhance your vocabulary with\ncustomized modules", 3);
                case 4:
                    return ScreenSlidePagerFragment.newInstance("Improve Listening skills", "Interesting audios of renowned books\nListen to them while offline\n", 4);
                case 5:
                    return new ChoiceFragment();
                default:
                    return ScreenSlidePagerFragment.newInstance("", "", 4);
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
