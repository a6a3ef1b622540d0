/*
 * The last onboarding page offers two buttons. "Take the test" opens GeneralTestActivity, but only
 * with a network connection. "Skip" records in preferences that onboarding is done and opens
 * MainActivity. Both paths start their activity with CLEAR_TOP and finish the hosting activity, so
 * Back cannot return to onboarding.
 */
package uz.codic.riks.onBoarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.generalTest.GeneralTestActivity;
import uz.codic.riks.utils.NetworkUtil;

public class ChoiceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        AppCompatButton btnTakeTest = view.findViewById(R.id.btn_take_the_test);
        AppCompatButton btnSkip = view.findViewById(R.id.btn_skip);
        btnTakeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without connectivity nothing is launched; the user stays on this page and sees a
                // toast.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getActivity(), GeneralTestActivity.class);
                    // setFlags replaces any flags already on the intent rather than adding to
                    // them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets "boarding" to true in the private "riks" preferences. Only the skip path
                // writes it here. apply() saves in the background, so the activity switch does not
                // wait for the disk.
                SharedPreferences.Editor ed = getActivity().getSharedPreferences("riks", Context.MODE_PRIVATE).edit();
                ed.putBoolean("boarding", true);
                ed.apply();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return view;
    }


}
