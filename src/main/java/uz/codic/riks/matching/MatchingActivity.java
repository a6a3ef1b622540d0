/*
 * Runs a matching exercise in which the same cards appear twice, as keys on the left and
 * definitions on the right, each column shuffled on its own. A tap in either column stores its
 * position in leftPosition or rightPosition. Once both are set, the cards' ids are compared: a
 * match removes the pair from both lists, a miss vibrates, and either way both selections are
 * cleared. When both lists are empty the board is hidden, and a start-again button refills and
 * reshuffles the lists.
 */
package uz.codic.riks.matching;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import uz.codic.riks.R;
import uz.codic.riks.model.Card;
import uz.codic.riks.vocab.VocabActivity;

public class MatchingActivity extends AppCompatActivity implements Callback.definition, Callback.key {
    private static final String TAG = "Checker";
    MatchingAdapterKeys adapterKeys;
    MatchingAdapterDefinition adapterDefinition;
    ArrayList<Card> keys;
    ArrayList<Card> definitions;

    /**
     * Negative means nothing is selected. The two sides start at different negative values, and
     * only values of zero or more trigger a comparison.
     */
    int leftPosition = -1;
    int rightPosition = -2;

    LinearLayout matchingLnr;
    TextView matchingTitle;
    RecyclerView keyList, definitionList;
    RelativeLayout buttonStartAgain;
    ImageView shuffleCard, btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching);


        shuffleCard = findViewById(R.id.btn_shuffle_matching);
        btnBack = findViewById(R.id.btn_cancel_matching);
        buttonStartAgain = findViewById(R.id.btn_start_again);
        matchingTitle = findViewById(R.id.matching_title);
        matchingLnr = findViewById(R.id.matching_lnr);
        keyList = findViewById(R.id.matching_key_list);
        keyList.setFocusable(false);
        adapterKeys = new MatchingAdapterKeys(this);
        adapterKeys.setCallback(this);
        keyList.setLayoutManager(new LinearLayoutManager(this));
        keyList.setAdapter(adapterKeys);


        definitionList = findViewById(R.id.matching_definition_list);
        definitionList.setFocusable(false);
        adapterDefinition = new MatchingAdapterDefinition(this);
        adapterDefinition.setCallback(this);
        definitionList.setLayoutManager(new LinearLayoutManager(this));
        definitionList.setAdapter(adapterDefinition);


        keys = new ArrayList<>();
        // Cards arrive as a serialized ArrayList extra; a missing extra makes addAll throw.
        keys.addAll((ArrayList<Card>) getIntent().getSerializableExtra(VocabActivity.VOCABITEM));
        definitions = new ArrayList<>();
        // A second list holding the same Card objects, so the two columns can be ordered
        // independently while ids still pair them.
        definitions.addAll(keys);

        Collections.shuffle(keys);
        Collections.shuffle(definitions);

        adapterKeys.updateList(keys);
        // The definition adapter keeps this list itself, so removals and shuffles done here reach
        // it after a notify call.
        adapterDefinition.updateList(definitions);

        buttonStartAgain.setOnClickListener(v -> {

            matchingLnr.setVisibility(View.VISIBLE);
            matchingTitle.setVisibility(View.VISIBLE);
            buttonStartAgain.setVisibility(View.GONE);

            // Only reachable after finishing, when both lists are empty, so this reloads the full
            // set and copies it into definitions.
            keys.addAll((ArrayList<Card>) getIntent().getSerializableExtra(VocabActivity.VOCABITEM));
            definitions.addAll(keys);

            Collections.shuffle(keys);
            Collections.shuffle(definitions);

            adapterKeys.notifyDataSetChanged();
            adapterDefinition.notifyDataSetChanged();
        });

        btnBack.setOnClickListener(v -> finish());

        shuffleCard.setOnClickListener(v -> {
            // Reorders both columns in place and redraws them.
            Collections.shuffle(keys);
            Collections.shuffle(definitions);
            adapterDefinition.notifyDataSetChanged();
            adapterKeys.notifyDataSetChanged();
        });

    }


    @Override
    public void onKeyClick(int position) {
        Log.d(TAG, "onKeyClick: " + position);
        leftPosition = position;

        // A definition was already chosen, so this tap completes a pair.
        if (rightPosition >= 0) {
            Log.d(TAG, "onKeyClick: keyId" + keys.get(position).getId());
            Log.d(TAG, "onKeyClick: DefinitionId" + definitions.get(rightPosition).getId());
            if (keys.get(position).getId() == definitions.get(rightPosition).getId()) {

                Toast.makeText(this, "Correct", Toast.LENGTH_SHORT).show();
                // Both adapters get the outcome before the rows are removed. The definition
                // adapter paints its selected card green and clears that position's flag 100 ms
                // later.
                adapterKeys.updateArray(position, true);
                adapterDefinition.updateArray(rightPosition, true);
                // Removing the key at 2 and the definition at 0 shifts every later row in each
                // list up by one, and notifyItemRemoved passes that on to the views.
                keys.remove(position);
                definitions.remove(rightPosition);
                adapterKeys.notifyItemRemoved(position);
                adapterDefinition.notifyItemRemoved(rightPosition);
                uncheck();
                // Pairs are removed together, so both lists empty at the same time once every card
                // is matched.
                if (definitions.isEmpty() && keys.isEmpty()) {
                    onFinishTask();
                }
            } else {
                shakeItBaby();
                adapterKeys.updateArray(position, false);
                adapterDefinition.updateArray(rightPosition, false);
                uncheck();
            }

        }

    }

    @Override
    public void onDefinitionClick(int position) {
        Log.d(TAG, "onDefinitionClick: " + position);
        rightPosition = position;
        // Mirror of onKeyClick with the roles swapped; only the key side shows the Correct toast.
        if (leftPosition >= 0) {
            Log.d(TAG, "onKeyClick: keyId" + definitions.get(position).getId());
            Log.d(TAG, "onKeyClick: DefinitionId" + keys.get(leftPosition).getId());

            if (definitions.get(position).getId() == keys.get(leftPosition).getId()) {

                adapterKeys.updateArray(leftPosition, true);
                adapterDefinition.updateArray(position, true);
                keys.remove(leftPosition);
                definitions.remove(position);
                adapterKeys.notifyItemRemoved(leftPosition);
                adapterDefinition.notifyItemRemoved(position);
                uncheck();
                if (definitions.isEmpty() && keys.isEmpty()) {
                    onFinishTask();
                }

            } else {
                shakeItBaby();

                adapterKeys.updateArray(leftPosition, false);
                adapterDefinition.updateArray(position, false);
                uncheck();
            }
        }
    }

    public void onFinishTask() {
        matchingLnr.setVisibility(View.GONE);
        matchingTitle.setVisibility(View.GONE);
        buttonStartAgain.setVisibility(View.VISIBLE);
    }

    private void shakeItBaby() {
        // Vibrates for 150 ms. API 26 and later use a one-shot VibrationEffect at default
        // amplitude, and older devices use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
        }
    }

    /**
     * Clears both sides, so every attempt, right or wrong, needs a fresh pick in each column.
     */
    private void uncheck() {
        leftPosition = -1;
        rightPosition = -2;
    }

    /**
     * Deselecting one column forgets the other column's pick too.
     */
    @Override
    public void uncheckKey() {
        uncheck();
    }

    @Override
    public void uncheckDefinition() {
        uncheck();
    }
}
