/*
 * Displays the activity_share layout and nothing more; it keeps no state and sets no listeners.
 */
package uz.codic.riks.share;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uz.codic.riks.R;

public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }
}
