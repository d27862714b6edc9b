/*
 * Checks that sharing from the grid's context menu and from the pager's share action sends an
 * ACTION_SEND of type image/jpeg. Its stream must be a content URI under the asset provider's
 * authority. The tests also check that the provider answers that URI with the asset's exact bytes,
 * an OpenableColumns row and a MIME type. Screens starts each screen and captures the chooser's
 * target intent.
 */
package com.mivorio.dev700274.app770305;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Ends in a slash, so appending Screens.ASSETS and a file name gives the exact URI the app is
     * expected to share.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev700274.app770305.provider.FileAssetProvider/";

    /**
     * The resolver of the Robolectric application, so the provider is reached the same way other
     * apps would reach it.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void finishLoads() throws Exception {
        // Runs after every test, pass or fail, so Screens.finishLoads is reached even when an
        // assertion ends a test early.
        Screens.finishLoads();
    }

    @Test
    public void gridSharesTheSecondPhotoAndTheProviderServesItsBytes() throws Exception {
        Gallery137951 grid = Screens.startGrid();
        // Group 3 is the group that stays in the menu when the wallpaper item is left out, and
        // position 1 is the second photo, meadow.jpg; true means the selection was handled.
        assertTrue(grid.onContextItemSelected(Screens.contextItem(3, 1)));

        Uri stream = sharedStream(Screens.chooserTarget(grid));
        assertEquals(Uri.parse(AUTHORITY + Screens.ASSETS + "meadow.jpg"), stream);
        try (InputStream in = resolver.openInputStream(stream)) {
            // Compared against the raw asset bytes, so the provider must stream the file
            // unchanged.
            assertArrayEquals(Screens.asset(Screens.ASSETS + "meadow.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void pagerShareActionSharesTheCurrentPhoto() {
        // Index 2 is expected to open on lake.jpg.
        Gallery137951_Content pager = Screens.startPager(2).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        assertEquals(Uri.parse(AUTHORITY + Screens.ASSETS + "lake.jpg"), sharedStream(Screens.chooserTarget(pager)));
    }

    @Test
    public void providerDescribesTheAssetByNameSizeAndType() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + Screens.ASSETS + "sunrise.jpg");
        // Null projection, selection and sort order, yet the row must still carry the name, size
        // and mime_type columns.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Only the last path segment is expected, without the Screens.ASSETS folder.
            assertEquals("sunrise.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(Screens.asset(Screens.ASSETS + "sunrise.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void unknownAssetIsNotFoundWithTheUriInTheMessage() {
        Uri uri = Uri.parse(AUTHORITY + Screens.ASSETS + "missing.jpg");
        try {
            // Reaching fail means the call returned instead of throwing for a file the assets
            // lack.
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly "Unable to open " followed by the whole URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }

    /**
     * Checks the action and type, then returns EXTRA_STREAM; a missing extra yields null, which
     * the callers' equality checks reject.
     */
    private static Uri sharedStream(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
