/*
 * Loads the quiz once from the Realtime Database "quiz" node, shows one question at a time on four
 * choice buttons, and counts correct answers as the user works through them. The field counter is
 * the shared index into questionList. The click handlers read it, advance it, and pass the next
 * question to nextQuestion, which in turn copies counter into the disabled seek bar. After the
 * last question, quizFinished swaps the question views for a result layout that shows a level
 * derived from rightAnswers and hands the questions not marked correct to WrongAnsAdapter. The
 * finish button stores a "boarding" flag and returns to MainActivity.
 */
package uz.codic.riks.generalTest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.model.Question;

public class GeneralTestActivity extends AppCompatActivity {

    TextView txtQuestion, txtIdk, correctAnswers, wrongAnswers, quizLevel;
    AppCompatButton choiceA, choiceB, choiceC, choiceD;
    AppCompatSeekBar seekBar;
    LinearLayout lnrQuestions;
    RelativeLayout finishQuiz;
    /**
     * Index of the question on screen. It starts at 0 and only grows. Each handler checks for the
     * last question before incrementing, so it never passes size - 1.
     */
    int counter = 0;
    /**
     * Number of questions marked correct. It drives the level, the correct/wrong totals and,
     * through setCorrect, the wrong-answer list.
     */
    int rightAnswers = 0;
    LottieAnimationView successAnimation;
    RecyclerView recyclerViewWrong;
    View includeLayout;
    WrongAnsAdapter wrongAnsAdapter;

    List<Question> questionList;

    FirebaseDatabase database = FirebaseDatabase.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_test);
        seekBar = findViewById(R.id.seekbar);
        txtQuestion = findViewById(R.id.question);
        txtIdk = findViewById(R.id.btn_idk);
        choiceA = findViewById(R.id.choiceA);
        choiceB = findViewById(R.id.choiceB);
        choiceC = findViewById(R.id.choiceC);
        choiceD = findViewById(R.id.choiceD);
        quizLevel = findViewById(R.id.quiz_level);
        correctAnswers = findViewById(R.id.correct_answers);
        wrongAnswers = findViewById(R.id.wrong_answers);
        lnrQuestions = findViewById(R.id.lnr_questions);
        includeLayout = findViewById(R.id.layout);
        recyclerViewWrong = findViewById(R.id.recycler_wrong_answers);
        finishQuiz = findViewById(R.id.finish_quiz);
        successAnimation = findViewById(R.id.anim_success);

        // The bar only displays progress, so dragging is switched off and updateSeekbar is its
        // sole writer.
        seekBar.setEnabled(false);
        questionList = new ArrayList<>();
        getQuizFromFirebase();
        finishQuizClick();


    }

    private void getQuizFromFirebase() {
        DatabaseReference mRef = database.getReference("quiz");
        // The quiz is read once, so a later change under "quiz" can't rebuild the list part way
        // through and drop the answers given so far.
        mRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Emptying first makes the snapshot's children replace the list rather than append
                // to it.
                if (!questionList.isEmpty()) {
                    questionList.clear();
                }
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child node is mapped to a Question and kept in the order the snapshot
                    // iterates its children, which sets the order the questions are asked in.
                    Question question = snapshot.getValue(Question.class);
                    questionList.add(question);
                }
                // Needs at least one question; get throws otherwise.
                nextQuestion(questionList.get(counter));
                // Max is the question count while progress is counter (0 to size - 1), so the bar
                // never fills before the results show. With 50 questions, the last one shows 49 of
                // 50.
                seekBar.setMax(questionList.size());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(GeneralTestActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the flag with apply(), which saves asynchronously. It then opens MainActivity with
     * CLEAR_TOP and finishes, so Back cannot return to the results.
     */
    private void finishQuizClick() {
        finishQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("riks", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("boarding", true);
                editor.apply();
                Intent intent = new Intent(GeneralTestActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
    }


    /**
     * updateSeekbar reads counter, so callers must advance counter before passing the next
     * question, as the handlers do with ++counter.
     */
    public void nextQuestion(Question q) {
        txtQuestion.setText(q.getQuestion());
        choiceA.setText(q.getChoiceA());
        choiceB.setText(q.getChoiceB());
        choiceC.setText(q.getChoiceC());
        choiceD.setText(q.getChoiceD());
        updateSeekbar();
    }

    public void onChoiceAClick(View view) {
        // The button text must equal the stored answer, ignoring case and surrounding spaces, so "
        // Went " matches "went". The number passed to setChoice, 1 to 4 for A to D, is what
        // WrongAnsAdapter uses to colour the pick. Taps before the questions load do nothing.
        if (questionList.isEmpty()) return;
        if (choiceA.getText().toString().trim().toLowerCase().equals(questionList.get(counter).getAnswer().trim().toLowerCase())) {
            rightAnswers++;
            questionList.get(counter).setCorrect(true);
        }
        // The pick is recorded whether or not it was right, because the wrong list shows it in red
        // for every question that ends up there.
        questionList.get(counter).setChoice(1);
        // Checked before incrementing. With 3 questions, a tap while counter is 2 finishes the
        // quiz instead of reading index 3.
        if (questionList.size() == counter + 1) {
            quizFinished();
        } else {
            nextQuestion(questionList.get(++counter));
        }
    }

    /**
     * Same flow as choice A, but records choice 2.
     */
    public void onChoiceBClick(View view) {
        if (questionList.isEmpty()) return;
        if (choiceB.getText().toString().trim().toLowerCase().equals(questionList.get(counter).getAnswer().trim().toLowerCase())) {
            rightAnswers++;
            questionList.get(counter).setCorrect(true);
        }
        questionList.get(counter).setChoice(2);
        if (questionList.size() == counter + 1) {
            quizFinished();
        } else {
            nextQuestion(questionList.get(++counter));

        }
    }

    /**
     * Same flow as choice A, but records choice 3.
     */
    public void onChoiceCClick(View view) {
        if (questionList.isEmpty()) return;
        if (choiceC.getText().toString().trim().toLowerCase().equals(questionList.get(counter).getAnswer().trim().toLowerCase())) {
            rightAnswers++;
            questionList.get(counter).setCorrect(true);
        }
        questionList.get(counter).setChoice(3);
        if (questionList.size() == counter + 1) {
            quizFinished();
        } else {
            nextQuestion(questionList.get(++counter));
        }
    }

    /**
     * Same flow as choice A, but records choice 4.
     */
    public void onChoiceDClick(View view) {
        if (questionList.isEmpty()) return;
        if (choiceD.getText().toString().trim().toLowerCase().equals(questionList.get(counter).getAnswer().trim().toLowerCase())) {
            rightAnswers++;
            questionList.get(counter).setCorrect(true);
        }
        questionList.get(counter).setChoice(4);
        if (questionList.size() == counter + 1) {
            quizFinished();
        } else {
            nextQuestion(questionList.get(++counter));
        }
    }

    /**
     * Skips the question without calling setChoice or setCorrect. The question therefore lands in
     * the wrong list with whatever choice it was loaded with.
     */
    public void onIdkClick(View view) {
        if (questionList.isEmpty()) return;
        if (questionList.size() == counter + 1) {
            quizFinished();
        } else {
            nextQuestion(questionList.get(++counter));
        }
    }

    public void updateSeekbar() {
        seekBar.setProgress(counter);
    }

    /**
     * The wrong total is the question count minus rightAnswers, so skipped questions count as
     * wrong: 50 questions with 30 right shows 20. A new adapter is attached each time, laid out as
     * a horizontal row.
     */
    public void quizFinished() {
        seekBar.setVisibility(View.GONE);
        lnrQuestions.setVisibility(View.GONE);
        txtIdk.setVisibility(View.GONE);
        includeLayout.setVisibility(View.VISIBLE);
        successAnimation.playAnimation();
        quizLevel.setText(getQuizLevel());
        correctAnswers.setText(Integer.toString(rightAnswers));
        wrongAnswers.setText(Integer.toString(questionList.size() - rightAnswers));
        wrongAnsAdapter = new WrongAnsAdapter();
        recyclerViewWrong.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewWrong.setAdapter(wrongAnsAdapter);
        wrongAnsAdapter.updateList(getWrongList());
    }

    /**
     * Collects, in quiz order, every question whose correct flag was never set. This covers wrong
     * picks and skips alike.
     */
    public List<Question> getWrongList(){
        List<Question> list = new ArrayList<>();
        for(Question q : questionList){
            if(!q.isCorrect()){
                list.add(q);
            }
        }
        return list;
    }

    /**
     * Maps the correct count to a band: 0–16 Beginner, 17–24 Elementary, 25–32 Pre-Intermediate,
     * 33–39 Intermediate, 40–45 Upper-Intermediate, 46–50 Upper-Intermediate2. For example, 30
     * right gives "Pre-Intermediate", and any count above 50 gives an empty string.
     */
    public String getQuizLevel(){
        if(rightAnswers <=16){
            return "Beginner";
        }
        else if (rightAnswers > 16 && rightAnswers <=24){
            return "Elementary";
        }
        else if (rightAnswers > 24 && rightAnswers <=32){
            return "Pre-Intermediate";
        }
        else if (rightAnswers > 32 && rightAnswers <=39){
            return "Intermediate";
        }
        else if (rightAnswers > 39 && rightAnswers <=45){
            return "Upper-Intermediate";
        }
        else if (rightAnswers > 45 && rightAnswers <=50){
            return "Upper-Intermediate2";
        }
        else {
            return "";
        }
    }

}
