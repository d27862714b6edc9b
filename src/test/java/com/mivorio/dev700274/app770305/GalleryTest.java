/*
 * Runs the grid screen and the image-loading path under Robolectric with native graphics, so asset
 * JPEGs really decode and their pixels can be read. The shared PhotoCache and AsyncTask pool
 * outlive a single test, so each test starts with the cache emptied and ends by waiting out
 * background loads. The cases cover the launched grid, a cache hit, a view rebound mid-load, and
 * the decode bounds.
 */
package com.mivorio.dev700274.app770305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private PhotoCache photoCache;

    @Before
    public void emptyCache() {
        photoCache = PhotoCache.getInstance(RuntimeEnvironment.getApplication());
        // The singleton persists across tests; an entry left over would turn a load into a hit.
        photoCache.cache.evictAll();
    }

    @After
    public void finishLoads() throws Exception {
        Screens.finishLoads();
    }

    @Test
    public void launcherShowsEachThumbnailInItsCellWithTheTitleAndNoAd() throws Exception {
        final Gallery137951 grid = Screens.startGrid();
        assertEquals("Photo Gallery", grid.getSupportActionBar().getTitle());
        // No child in the slot: the grid's ad settings leave loadBanner adding nothing.
        assertEquals(0, ((LinearLayout) grid.findViewById(R.id.contentAdLayout)).getChildCount());
        final int count = grid.getResources().getStringArray(R.array.Gallery137951_photo_index_files).length;
        // Every photo's cell is laid out, so all of them can be checked below.
        assertEquals(count, grid.recyclerView.getChildCount());

        // Waits until every laid-out cell has received its drawable from a finished load.
        Screens.await(() -> Screens.thumbnailsShown(grid.recyclerView) == count);
        // The expected centre colour of cells 0, 1 and 2 in order; there must be at least as many
        // entries as photos, or the loop indexes past the array.
        int[] colours = {Color.rgb(220, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200)};
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = ((BitmapDrawable) thumbnail(grid, i).getDrawable()).getBitmap();
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // A tolerance under 12 per channel absorbs JPEG and scaling error at the centre pixel.
            assertTrue("cell " + i, Math.abs(Color.red(pixel) - Color.red(colours[i])) < 12
                    && Math.abs(Color.green(pixel) - Color.green(colours[i])) < 12
                    && Math.abs(Color.blue(pixel) - Color.blue(colours[i])) < 12);
        }
    }

    @Test
    public void cachedThumbnailIsShownAtOnceAndItsTagCleared() {
        BitmapDrawable cached = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Stored under the full asset path that cell 1 looks up, so that cell is served from the
        // cache with no load.
        photoCache.cache.put(Screens.ASSETS + "meadow_thumb.jpg", cached);

        Gallery137951 grid = Screens.startGrid();
        assertSame(cached, thumbnail(grid, 1).getDrawable());
        // A null tag shows the hit branch ran, rather than a load finishing.
        assertNull(thumbnail(grid, 1).getTag());
    }

    @Test
    public void viewReboundBeforeItsLoadEndsKeepsWaitingForTheNewFile() throws Exception {
        final String file = Screens.ASSETS + "lake.jpg";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(file);
        // A miss returns null and starts the load.
        assertNull(photoCache.loadDrawable(file, new ImageLoadTask(view, file)));
        // Rebinding the view before the load ends is what the test exercises.
        view.setTag(Screens.ASSETS + "sunrise.jpg");

        // The load still completes and caches the file, but the view, now tagged with another
        // file, gets no drawable.
        Screens.await(() -> photoCache.cache.get(file) != null);
        assertNull(view.getDrawable());
    }

    @Test
    public void decodesInArgb8888WithinTheTextureBound() throws Exception {
        final String file = Screens.ASSETS + "sunrise.jpg";
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(file);
        // Lowered bounds force a downscale; they are restored in finally because the static fields
        // are shared with later tests.
        TextureSizeHolder.maxWidth = 150;
        TextureSizeHolder.maxHeight = 150;
        try {
            photoCache.loadDrawable(file, new ImageLoadTask(view, file));
            Screens.await(() -> view.getDrawable() != null);
        } finally {
            TextureSizeHolder.maxWidth = 2048;
            TextureSizeHolder.maxHeight = 2048;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // Both sides must fit within the lowered 150-pixel bounds.
        assertTrue(bitmap.getWidth() <= 150 && bitmap.getHeight() <= 150);
    }

    private static ImageView thumbnail(Gallery137951 grid, int position) {
        return (ImageView) Screens.cell(grid, position).findViewById(R.id.thumbnail);
    }
}
