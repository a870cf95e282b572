/*
 * Robolectric tests for browsing traffic signs. From the special-practice tab of
 * ExercisePagerActivity, a category opens a grid of signs, and a sign opens a swipeable detail
 * pager whose title follows the page. A recreated grid screen keeps a single fragment, and a
 * category with sub-categories opens a nested list first. Each step hands over by reading the
 * intent the previous screen started and building the next screen from it.
 */
package com.cyravan.superstudent.ui.activity.biaozhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.ui.activity.exercise.ExercisePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrafficSignTest {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the first sign category from the special-practice tab. */
    private static Intent gridIntent() throws Exception {
        ExercisePagerActivity pager = Robolectric.buildActivity(ExercisePagerActivity.class).setup().get();
        // The tab's category list is filled asynchronously, so clicks wait until it has an
        // adapter.
        pager.findViewById(R.id.btn_indicator_zhuanxiang).performClick();
        ListView categories = (ListView) pager.findViewById(R.id.lv_biaozhi_category);
        AppHost.waitFor(() -> categories.getAdapter() != null);
        // position 0 is the special-practice header
        categories.performItemClick(null, 1, 1);
        return next();
    }

    @Test
    public void categoryOpensGridAndDetailPagerSwipes() throws Exception {
        Intent gridIntent = gridIntent();
        assertEquals(BiaozhiGridActivity.class.getName(), gridIntent.getComponent().getClassName());
        BiaozhiGridActivity grid = Robolectric.buildActivity(BiaozhiGridActivity.class, gridIntent).setup().get();
        GridView signs = (GridView) grid.findViewById(R.id.gv_biaozhi);
        // Grid children exist only after layout, so the wait needs more than one child before
        // child 1 is read.
        AppHost.waitFor(() -> signs.getChildCount() > 1);
        assertEquals("向左急转弯", ((TextView) signs.getChildAt(1).findViewById(R.id.tv_biaozhi_grid_item)).getText().toString());
        // Clicking grid position 1 passes selected_biaozhi_id 1. The detail pager opens on that
        // same index and takes the sign's name as its title.
        signs.performItemClick(signs.getChildAt(1), 1, 1);

        Intent detailIntent = next();
        assertEquals(1, detailIntent.getIntExtra("selected_biaozhi_id", -1));
        BiaozhiDetailActivity detail = Robolectric.buildActivity(BiaozhiDetailActivity.class, detailIntent).setup().get();
        ViewPager details = (ViewPager) detail.findViewById(R.id.vp_biaozhi_detail);
        assertEquals(1, details.getCurrentItem());
        assertEquals("向左急转弯", detail.getTitle().toString());
        // Moving to page 2 changes the title to the next sign. The change lands after the page
        // switch, hence the wait.
        details.setCurrentItem(2);
        AppHost.waitFor(() -> "连续弯路".equals(detail.getTitle().toString()));
    }

    @Test
    public void aRecreatedGridScreenHoldsOneGrid() throws Exception {
        ActivityController<BiaozhiGridActivity> grid = Robolectric.buildActivity(BiaozhiGridActivity.class, gridIntent()).setup();
        // recreate destroys the activity and rebuilds it from saved state. Exactly one fragment is
        // expected afterwards, so the grid is not added a second time.
        grid.recreate();
        assertEquals(1, grid.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void nestedListOpensItsCategories() throws Exception {
        ExercisePagerActivity pager = Robolectric.buildActivity(ExercisePagerActivity.class).setup().get();
        pager.findViewById(R.id.btn_indicator_zhuanxiang).performClick();
        ListView categories = (ListView) pager.findViewById(R.id.lv_biaozhi_category);
        AppHost.waitFor(() -> categories.getAdapter() != null);
        // Category position 4 opens BiaozhiCategoryActivity, whose list has 2 entries. Its entry 0
        // then leads on to the grid.
        categories.performItemClick(null, 4, 4);

        Intent listIntent = next();
        assertEquals(BiaozhiCategoryActivity.class.getName(), listIntent.getComponent().getClassName());
        BiaozhiCategoryActivity list = Robolectric.buildActivity(BiaozhiCategoryActivity.class, listIntent).setup().get();
        ListView nested = (ListView) list.findViewById(R.id.lv_biaozhi_category);
        assertEquals(2, nested.getAdapter().getCount());
        nested.performItemClick(null, 0, 0);
        assertEquals(BiaozhiGridActivity.class.getName(), next().getComponent().getClassName());
    }
}
