/*
 * Checks the set-as-wallpaper flow from the grid's context menu and the pager's options menu. With
 * WRITE_EXTERNAL_STORAGE granted, the photo is copied into a sub-folder of Pictures under a free
 * wallpaper name and offered to a chooser as an ACTION_ATTACH_DATA MediaStore URI. Without the
 * permission the app requests it with code 2, first showing a rationale dialog when one is due. If
 * no activity takes the chooser, the pager sets the system wallpaper itself and shows one toast on
 * the change broadcast. Menus drop the wallpaper group when WallpaperManager reports no support or
 * no permission.
 */
package com.mivorio.dev700274.app770305;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installMediaStore() {
        // Repeated before every test, since Robolectric builds a fresh application for each one.
        LegacyMediaStore.install();
    }

    @After
    public void finishLoads() throws Exception {
        Screens.finishLoads();
    }

    @Test
    public void gridCopiesThePhotoUnderANewNameAndOffersItsMediaStoreUriToSetAs() throws Exception {
        // Granted up front, so the selection copies at once instead of requesting the permission.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery137951 grid = Screens.startGrid();
        // Group 1 is the wallpaper group and position 0 is sunrise.jpg.
        grid.onContextItemSelected(Screens.contextItem(1, 0));

        // The first copy is named wallpaper.jpg and must match the asset byte for byte.
        assertArrayEquals(Screens.asset(Screens.ASSETS + "sunrise.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        Intent attach = Screens.chooserTarget(grid);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data is an item under the external images URI, meaning the copy's MediaStore row,
        // not the file path or the asset provider.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Picking the same photo again finds wallpaper.jpg taken, so the new copy becomes
        // wallpaper1.jpg instead of overwriting it.
        grid.onContextItemSelected(Screens.contextItem(1, 0));
        assertTrue(copy("wallpaper1.jpg").exists());
    }

    @Test
    public void withoutPermissionTheGridAsksAndTheGrantGoesOn() {
        Gallery137951 grid = Screens.startGrid();
        grid.onContextItemSelected(Screens.contextItem(1, 2));
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // This code is the one handed back to onRequestPermissionsResult below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Nothing is written before the grant, so Pictures holds no sub-folder yet.
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

        // The shadow grant comes before the result is delivered, as a real grant would leave it;
        // the result then carries code 2 and one GRANTED entry, and the held copy goes ahead.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(copy("wallpaper.jpg").exists());
    }

    @Test
    public void whereARationaleIsDueThePagerExplainsAndItsPositiveButtonAsks() {
        // Makes shouldShowRequestPermissionRationale return true for the storage permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery137951_Content pager = Screens.startPager(0).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // No request yet: the rationale dialog must come first.
        assertNull(shadowOf(pager).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button click runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
    }

    @Test
    public void whereNothingTakesTheChooserThePagerSetsTheWallpaperAndToastsItsChangeOnce() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the chooser finds no taker.
        shadowOf(app).checkActivities(true);
        Gallery137951_Content pager = Screens.startPager(1).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // A system bitmap on the shadow shows the pager fell back to setting the wallpaper
        // directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The broadcast is sent twice but the count stays at 1, so the receiver toasts only for
        // the first change.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menusLeaveTheWallpaperItemOutWhereTheDeviceCannotOrMayNotSetOne() {
        Gallery137951 grid = Screens.startGrid();
        // Groups of the first cell's context menu: 1 for the wallpaper item and 3 for the other
        // group.
        assertEquals(Arrays.asList(1, 3), gridContextMenuGroups(grid));
        ShadowWallpaperManager wallpaperManager = shadowOf(WallpaperManager.getInstance(app));
        wallpaperManager.setIsWallpaperSupported(false);
        // A fresh grid is started so its menu is built under the unsupported setting.
        assertEquals(Collections.singletonList(3), gridContextMenuGroups(Screens.startGrid()));

        wallpaperManager.setIsWallpaperSupported(true);
        // Supported but not allowed must also drop the wallpaper group.
        wallpaperManager.setIsSetWallpaperAllowed(false);
        Gallery137951_Content pager = Screens.startPager(0).get();
        assertEquals(Collections.singletonList(3), Screens.contextMenuGroups(pager, pager.pager));
        // The options menu is built straight into a RoboMenu, so the check covers
        // onCreateOptionsMenu alone.
        RoboMenu options = new RoboMenu(pager);
        pager.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        // Only the wallpaper item goes; other items such as captions stay.
        assertNotNull(options.findItem(R.id.captions));
    }

    /**
     * The first cell's view holder is its context menu listener, so the menu is built through it
     * for that cell.
     */
    private static java.util.List<Integer> gridContextMenuGroups(Gallery137951 grid) {
        View cell = Screens.cell(grid, 0);
        return Screens.contextMenuGroups((View.OnCreateContextMenuListener) grid.recyclerView.getChildViewHolder(cell), cell);
    }

    /** A copy in the Pictures sub-folder that the app names, found by listing Pictures. */
    private static File copy(String name) {
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one entry is expected, so a second folder or a stray file fails here instead of
        // reading the wrong copy.
        assertEquals(1, folders.length);
        return new File(folders[0], name);
    }
}
