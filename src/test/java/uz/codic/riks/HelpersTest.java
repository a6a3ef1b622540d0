/*
 * Robolectric checks on two view helpers. One test confirms that the unit filter adapter renders a
 * row per string and fills only the tapped chip. The other confirms how the shadow background sets
 * its padding for each gravity.
 */
package uz.codic.riks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static uz.codic.riks.AppTestHelper.idle;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import uz.codic.riks.sets.filter.FabFilterAdapter;
import uz.codic.riks.utils.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void fabFilterListsUnitsAndFillsATappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FabFilterAdapter adapter = new FabFilterAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.updateList(List.of("Unit 1", "Unit 2"));
        // Running the main looper lets the RecyclerView lay out its rows, so getChildAt returns
        // views.
        idle();
        assertEquals(List.of("Unit 1"), AppTestHelper.texts(list.getChildAt(0)));
        assertEquals(List.of("Unit 2"), AppTestHelper.texts(list.getChildAt(1)));
        View chip = list.getChildAt(1).findViewById(R.id.filter_root_layout);
        chip.performClick();
        // Drawables are compared by constant state, because each inflation creates a new instance
        // that shares the same resource state.
        assertSame(ContextCompat.getDrawable(activity, R.drawable.bg_fab_filter_filled).getConstantState(),
                chip.getBackground().getConstantState());
        // The untapped first chip must keep a background different from the filled one.
        assertNotEquals(chip.getBackground().getConstantState(),
                list.getChildAt(0).findViewById(R.id.filter_root_layout).getBackground().getConstantState());
    }

    @Test
    public void shadowPaddingFollowsTheGravity() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        // Each row is a gravity, a top multiplier and a bottom multiplier. For TOP, the expected
        // top padding is 2×size and the bottom is 0. LEFT expects the same 1 and 2 as BOTTOM.
        int[][] expected = {{Gravity.TOP, 2, 0}, {Gravity.CENTER, 1, 1}, {Gravity.BOTTOM, 1, 2}, {Gravity.LEFT, 1, 2}};
        // The same dimension is passed for both size arguments, so every padding is a whole
        // multiple of this one value.
        int size = (int) view.getResources().getDimension(android.R.dimen.app_icon_size);
        for (int[] row : expected) {
            LayerDrawable background = (LayerDrawable) ViewUtils.generateBackgroundWithShadow(view, R.color.white,
                    android.R.dimen.app_icon_size, R.color.colorAccent, android.R.dimen.app_icon_size, row[0]);
            Rect padding = new Rect();
            background.getDrawable(0).getPadding(padding);
            // Left and right padding equal size in every row, and only the top and bottom vary
            // with gravity.
            assertEquals(new Rect(size, row[1] * size, size, row[2] * size), padding);
        }
    }
}
