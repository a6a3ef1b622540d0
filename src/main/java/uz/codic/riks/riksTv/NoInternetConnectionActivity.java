/*
 * Shows a static screen for the no-connection state by inflating its layout; it has no logic of
 * its own.
 */
package uz.codic.riks.riksTv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uz.codic.riks.R;

public class NoInternetConnectionActivity extends AppCompatActivity {
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_no_internet_connection);
   }
}
