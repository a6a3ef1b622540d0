/*
 * Covers the placement quiz: reaching it from the onboarding choice page, answering five
 * questions, and the summary with level, counts and a list of wrong answers. It also covers
 * finishing into the main screen, taps made before the questions load, the offline case and the
 * edges of the level bands. Quiz data is seeded through AppTestHelper.data under
 * riks.database.file before the activity loads it. onChoicePage and choicePage together bring the
 * app to the onboarding page that holds the take-the-test button.
 */
package uz.codic.riks.generalTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.codic.riks.AppTestHelper.idle;
import static uz.codic.riks.AppTestHelper.next;
import static uz.codic.riks.AppTestHelper.waitFor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uz.codic.riks.AppTestHelper;
import uz.codic.riks.MainActivity;
import uz.codic.riks.R;
import uz.codic.riks.onBoarding.ChoiceFragment;
import uz.codic.riks.onBoarding.OnBoardingActivity;

@RunWith(RobolectricTestRunner.class)
public class GeneralTestActivityTest {
    /**
     * Five questions keyed 0 to 4. Q3's stored answer has spaces and lower case while its choiceC
     * reads Went, so picking C there counts as right only if answers are compared trimmed and
     * without regard to case.
     */
    static final String QUIZ = "{\"quiz\": {"
            + "\"0\": {\"question\":\"Q1\",\"choiceA\":\"go\",\"choiceB\":\"went\",\"choiceC\":\"gone\",\"choiceD\":\"goes\",\"answer\":\"go\"},"
            + "\"1\": {\"question\":\"Q2\",\"choiceA\":\"a\",\"choiceB\":\"b\",\"choiceC\":\"c\",\"choiceD\":\"d\",\"answer\":\"a\"},"
            + "\"2\": {\"question\":\"Q3\",\"choiceA\":\"a\",\"choiceB\":\"b\",\"choiceC\":\"Went\",\"choiceD\":\"d\",\"answer\":\" went \"},"
            + "\"3\": {\"question\":\"Q4\",\"choiceA\":\"a\",\"choiceB\":\"b\",\"choiceC\":\"c\",\"choiceD\":\"d\",\"answer\":\"c\"},"
            + "\"4\": {\"question\":\"Q5\",\"choiceA\":\"a\",\"choiceB\":\"b\",\"choiceC\":\"c\",\"choiceD\":\"d\",\"answer\":\"d\"}}}";

    static ChoiceFragment choicePage(OnBoardingActivity onBoarding) {
        for (Fragment fragment : onBoarding.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChoiceFragment) return (ChoiceFragment) fragment;
        }
        // Fails the calling test when the onboarding activity has no ChoiceFragment attached.
        throw new AssertionError("no choice page");
    }

    static OnBoardingActivity onChoicePage() throws Exception {
        // next must return the onboarding activity started by the launched one; skip then moves it
        // on to the choice page.
        OnBoardingActivity onBoarding = next(AppTestHelper.launch().get());
        onBoarding.findViewById(R.id.btn_skip).performClick();
        idle();
        return onBoarding;
    }

    @Test
    public void takeTheTestShowsTheSummaryAndFinishes() throws Exception {
        AppTestHelper.data("riks.database.file", QUIZ);
        OnBoardingActivity onBoarding = onChoicePage();
        choicePage(onBoarding).getView().findViewById(R.id.btn_take_the_test).performClick();
        assertTrue(onBoarding.isFinishing());
        GeneralTestActivity test = next(onBoarding);

        TextView question = test.findViewById(R.id.question);
        // Picks in order are A, B, C, D, then don't know. Against the answers that gives Q1 right,
        // Q2 wrong, Q3 right, Q4 wrong and Q5 unanswered: 2 right and 3 wrong.
        int[] picks = {R.id.choiceA, R.id.choiceB, R.id.choiceC, R.id.choiceD, R.id.btn_idk};
        for (int i = 0; i < picks.length; i++) {
            assertEquals("Q" + (i + 1), question.getText().toString());
            test.findViewById(picks[i]).performClick();
        }
        assertEquals(View.VISIBLE, test.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.lnr_questions).getVisibility());
        // Two right answers fall in the lowest band, Beginner.
        assertEquals("Beginner", ((TextView) test.findViewById(R.id.quiz_level)).getText().toString());
        assertEquals("2", ((TextView) test.findViewById(R.id.correct_answers)).getText().toString());
        assertEquals("3", ((TextView) test.findViewById(R.id.wrong_answers)).getText().toString());

        RecyclerView wrong = test.findViewById(R.id.recycler_wrong_answers);
        assertEquals(3, wrong.getAdapter().getItemCount());
        int red = ContextCompat.getColor(test, R.color.redLight);
        // Wrong answers keep question order. On each one the picked option is red and the correct
        // option is not, and the skipped question shows Don't know.
        View q2 = wrongAnswer(wrong, 0);
        assertEquals("Q2", ((TextView) q2.findViewById(R.id.question)).getText().toString());
        assertEquals(red, ((TextView) q2.findViewById(R.id.optB)).getCurrentTextColor());
        assertTrue(red != ((TextView) q2.findViewById(R.id.optA)).getCurrentTextColor());
        View q4 = wrongAnswer(wrong, 1);
        assertEquals(red, ((TextView) q4.findViewById(R.id.optD)).getCurrentTextColor());
        View q5 = wrongAnswer(wrong, 2);
        assertEquals("Don't know", ((TextView) q5.findViewById(R.id.status)).getText().toString());

        test.findViewById(R.id.finish_quiz).performClick();
        // Finishing marks onboarding as done in the riks preferences and goes to the main screen.
        assertTrue(test.getSharedPreferences("riks", Context.MODE_PRIVATE).getBoolean("boarding", false));
        assertTrue(test.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    static View wrongAnswer(RecyclerView wrong, int position) {
        // Scrolling first gets the row bound, so its holder can be found.
        wrong.scrollToPosition(position);
        waitFor(() -> wrong.findViewHolderForAdapterPosition(position) != null);
        return wrong.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tapsBeforeTheQuestionsLoadDoNothing() throws Exception {
        AppTestHelper.data("riks.database.file", QUIZ);
        // Only create runs, so the taps land while the questions are still loading; after idling,
        // Q1 is still the question shown.
        GeneralTestActivity test = Robolectric.buildActivity(GeneralTestActivity.class).create().get();
        test.findViewById(R.id.choiceA).performClick();
        test.findViewById(R.id.btn_idk).performClick();
        idle();
        assertEquals("Q1", ((TextView) test.findViewById(R.id.question)).getText().toString());
    }

    @Test
    public void offlineTheTestDoesNotStart() throws Exception {
        OnBoardingActivity onBoarding = onChoicePage();
        AppTestHelper.offline();
        choicePage(onBoarding).getView().findViewById(R.id.btn_take_the_test).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(onBoarding).getNextStartedActivity());
    }

    @Test
    public void levelBandsChangeAtTheirEdges() {
        // getQuizLevel reads only rightAnswers here, so a bare instance with no lifecycle is
        // enough.
        GeneralTestActivity test = new GeneralTestActivity();
        // Each pair of counts straddles a band edge: up to 16 is Beginner, 17 to 24 Elementary, 25
        // to 32 Pre-Intermediate, 33 to 39 Intermediate, 40 to 45 Upper-Intermediate, 46 to 50
        // Upper-Intermediate2, and 51 gives an empty level.
        int[] rights = {16, 17, 24, 25, 32, 33, 39, 40, 45, 46, 50, 51};
        String[] levels = {"Beginner", "Elementary", "Elementary", "Pre-Intermediate", "Pre-Intermediate", "Intermediate",
                "Intermediate", "Upper-Intermediate", "Upper-Intermediate", "Upper-Intermediate2", "Upper-Intermediate2", ""};
        for (int i = 0; i < rights.length; i++) {
            test.rightAnswers = rights[i];
            assertEquals(levels[i], test.getQuizLevel());
        }
    }
}
