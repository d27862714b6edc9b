/*
 * Helpers shared by the screen tests. They start the grid from the package's launch intent and the
 * pager with an index extra, and reach cells by adapter position. await waits on background work
 * by idling the main looper until a condition holds, failing after ten seconds. The other helpers
 * read the intent inside a started chooser, build context menu items, record which groups a
 * context menu listener adds, and read raw asset bytes.
 */
package com.mivorio.dev700274.app770305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Starts the app's screens as Android does, and waits for what they load. */
final class Screens {
    /**
     * The asset folder prefix; PhotoCache keys are full asset paths under it.
     */
    static final String ASSETS = "Gallery137951/gallery_770305_700274_137951/";

    static Gallery137951 startGrid() {
        // The grid is started with the same intent a launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Gallery137951.class, launch).setup().get();
    }

    static ActivityController<Gallery137951_Content> startPager(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery137951_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery137951_Content.class, intent).setup();
    }

    static View cell(Gallery137951 grid, int position) {
        // The cell must be laid out: findViewHolderForAdapterPosition returns null otherwise, and
        // this line then throws NullPointerException.
        return grid.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many of the grid's cells show a thumbnail. */
    static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        // Counts only attached children, which are the laid-out cells.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    /** Idles the main looper until done holds, as the app's background loads post back to it. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each idle, so a condition already true returns without
        // idling. Each pass otherwise idles once and sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            // Idling runs the callbacks that background loads posted, such as onPostExecute;
            // without it their results would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the image loads that a test started finish: Glide's results posted to the main looper
     * are dropped when the test ends, and a later test's load of the same file would wait on them.
     */
    static void finishLoads() throws InterruptedException {
        // The pool is a ThreadPoolExecutor, hence the cast; an active count of 0 means no load is
        // still running in the background.
        await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // A final idle delivers the results the last loads posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent inside the chooser that activity started last. */
    static Intent chooserTarget(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The target intent sits in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A context menu item as the screens add them: the group names the action. */
    static MenuItem contextItem(int group, int id) {
        // Only group and id are given; the item is not attached to any shown menu.
        return new RoboMenu().add(group, id, 0, "");
    }

    /** The group of each item that listener adds to a context menu for view: 1 wallpaper, 3 share. */
    static List<Integer> contextMenuGroups(View.OnCreateContextMenuListener listener, View view) {
        final List<Integer> groups = new ArrayList<Integer>();
        // Every call returns null, including add, so the listener must not use the returned
        // MenuItem, and a method returning a primitive would throw.
        ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class<?>[] {ContextMenu.class}, (proxy, method, args) -> {
            if (method.getName().equals("add")) {
                groups.add((Integer) args[0]);
            }
            return null;
        });
        // The listener is called with no menu info.
        listener.onCreateContextMenu(menu, view, null);
        return groups;
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // try-with-resources closes the asset stream even when reading fails.
            return in.readAllBytes();
        }
    }
}
