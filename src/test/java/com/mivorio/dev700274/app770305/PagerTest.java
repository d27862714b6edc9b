/*
 * Checks the path from the grid to the pager, and the pager's own behaviour, under Robolectric. A
 * thumbnail tap builds the intent, and the pager built from it opens on that page with the right
 * title and caption. The captions item flips every live page, and the state survives recreation.
 * The two screens take different themes, and only the pager has Up. Each test ends by letting
 * background image loads finish, so they cannot leak into the next test.
 */
package com.mivorio.dev700274.app770305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    @After
    public void finishLoads() throws Exception {
        Screens.finishLoads();
    }

    @Test
    public void tappingTheThirdThumbnailOpensThePagerOnItsPhoto() {
        Gallery137951 grid = Screens.startGrid();
        Screens.cell(grid, 2).performClick();

        // Robolectric only records the started intent; the pager is built from that recorded
        // intent below.
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery137951_Content.class.getName(), opened.getComponent().getClassName());
        // The extra carries the tapped cell's adapter position.
        assertEquals(2, opened.getIntExtra("index_position", -1));
        Gallery137951_Content pager = Robolectric.buildActivity(Gallery137951_Content.class, opened).setup().get();
        assertEquals(2, pager.pager.getCurrentItem());
        View page = page(pager, 2);
        assertEquals("Lake", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Still blue water at noon.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(0, ((LinearLayout) pager.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void captionsOptionTogglesEveryLivePageAndHoldsAcrossRecreation() throws Exception {
        ActivityController<Gallery137951_Content> controller = Screens.startPager(1);
        // True means the menu item was handled; the toggle must then reach every page the adapter
        // holds, not only the current one.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.GONE);

        // Destroys and rebuilds the activity; the hidden state has to come back from the restored
        // fragments' arguments.
        controller.recreate();
        final Gallery137951_Content recreated = controller.get();
        assertCaptions(recreated, View.GONE);
        // Waits for the restored page's photo, which loads through the shared cache because the
        // restored fragment has no cache field.
        Screens.await(() -> ((ImageView) page(recreated, 1).findViewById(R.id.photo)).getDrawable() != null);

        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertCaptions(recreated, View.VISIBLE);
    }

    @Test
    public void pagerTakesThePinnedThemeAndItsUpReturnsToTheGrid() {
        Gallery137951 grid = Screens.startGrid();
        // getThemeResId is not public, so it is called reflectively.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(grid, "getThemeResId"));
        // The grid is first in the screen list, so it has no Up.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery137951_Content pager = Screens.startPager(0).get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(pager, "getThemeResId"));
        assertEquals("Photo Gallery", pager.getSupportActionBar().getTitle());
        assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up must start the grid and finish the pager.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        assertEquals(Gallery137951.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    private static View page(Gallery137951_Content pager, int position) {
        // Reaches the page's view through the adapter's fragments list; assertCaptions checks
        // first that the fragment is still there.
        return pager.pagerAdapter.fragments.get(position).get().getView();
    }

    private static void assertCaptions(Gallery137951_Content pager, int visibility) {
        // The three pages are fixed to match the three photos.
        for (int position = 0; position < 3; position++) {
            assertNotNull(pager.pagerAdapter.fragments.get(position).get());
            assertEquals("page " + position, visibility, page(pager, position).findViewById(R.id.caption_area).getVisibility());
        }
        // The screen must still be open after the toggle.
        assertFalse(pager.isFinishing());
    }
}
