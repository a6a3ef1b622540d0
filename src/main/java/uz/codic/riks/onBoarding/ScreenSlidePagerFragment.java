/*
 * Shows one onboarding slide. newInstance stores a main title, a secondary text and a window index
 * in the fragment arguments. onCreateView reads them back, fills the two text views and loads one
 * drawable with Glide, chosen by the index. Because the content travels in the arguments, the
 * framework can recreate the fragment with the same slide.
 */
package uz.codic.riks.onBoarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import uz.codic.riks.R;

public class ScreenSlidePagerFragment extends Fragment {

    /**
     * Instances must come from here, since onCreateView reads getArguments() without checking for
     * null.
     */
    public static ScreenSlidePagerFragment newInstance(String main, String secondary, int i) {
        ScreenSlidePagerFragment fragment = new ScreenSlidePagerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("main", main);
        arguments.putString("secondary", secondary);
        arguments.putInt("window", i);
        fragment.setArguments(arguments);
        return fragment;
    }

    TextView main, secondary;
    ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is attached to container only by the pager, not here; attachToRoot false
        // returns the inflated root itself.
        View view = inflater.inflate(R.layout.fragment_screen_slide_pager, container, false);
        main = view.findViewById(R.id.on_boarding_main);
        secondary = view.findViewById(R.id.on_boarding_secondary);
        main.setText(getArguments().getString("main"));
        secondary.setText(getArguments().getString("secondary"));

        image = view.findViewById(R.id.onBoardingImage);

        // Each index from 0 to 4 maps to exactly one drawable. Any other value matches no case, so
        // Glide loads nothing and the image view keeps whatever the layout sets.
        switch (getArguments().getInt("window")) {
            case 0:
                // Glide bound to the fragment's context loads the resource off the main thread and
                // then sets it on the view.
                Glide.with(getContext())
                        .load(R.drawable.riks_promo_white)
                        .into(image);
                break;
            case 1:
                Glide.with(getContext())
                        .load(R.drawable.ic_get_better)
                        .into(image);
                break;
            case 2:
                Glide.with(getContext())
                        .load(R.drawable.ic_reading)
                        .into(image);
                break;
            case 3:
                Glide.with(getContext())
                        .load(R.drawable.ic_skyrocket)
                        .into(image);
                break;
            case 4:
                Glide.with(getContext())
                        .load(R.drawable.ic_listening)
                        .into(image);
                break;
        }


        return view;
    }
}
