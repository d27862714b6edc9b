/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, share it or set it as
 * wallpaper. onCreate sizes square cells from the display and attaches PhotoAdapter, whose holders
 * open a detail screen on tap and build a long-press menu keyed by adapter position.
 * onContextItemSelected sends a share through a content URI answered by FileAssetProvider, and
 * sends a wallpaper choice through a storage permission check to applyWallpaper. applyWallpaper
 * copies the asset into the public Pictures directory and offers it to other apps, or sets it
 * directly. wallpaperPending, shared with WallpaperChangeReceiver, makes a success toast follow a
 * direct set.
 */
package com.mivorio.dev700274.app770305;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery137951 extends MivorioActivity {
    /**
     * Static, so every instance shares it; in this class it is read only by shouldShowAds.
     */
    private static MivorioActivity.DialogHelper dialogHelper = new MivorioActivity.DialogHelper();

    // Theme to use; -1 until resolved in onCreate.
    int themeResource = -1;

    // Record which photo should be set as wallpaper, when permission request completes.
    private int pendingItemPosition;
    /**
     * Set to 2 before every permission request made here, and onRequestPermissionsResult acts only
     * on code 2, so the two values must change together.
     */
    int pendingRequestCode;

    private int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed; when it is false no wallpaper menu item is added and
     * applyWallpaper does nothing.
     */
    private boolean canSetWallpaper = !DeviceChecks.isWallpaperUnsupported();
    private boolean canShare = true;

    /**
     * Made true only just before a direct WallpaperManager set. It is cleared by a failed set or
     * by the next wallpaper-changed broadcast, and it is not set when an app from the chooser
     * takes the image.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Computed in onCreate before the adapter exists, because every PhotoViewHolder sizes its
     * thumbnail from it.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutType = 1;

    PhotoAdapter photoAdapter;

    private Uri copyImageToPictures(int index, boolean forWallpaper) {
        File newFile = null;
        Uri uri = null;

        String assetUri = getAssetPath(index);
        if (assetUri != "") {
            Uri assetsFile = Uri.parse(assetUri);
            if (assetsFile != null) {
                String fileName = assetsFile.getLastPathSegment();
                String suffix = fileName.substring(fileName.lastIndexOf("."));
                String prefix = fileName;

                // In this file the method is called only from applyWallpaper with canSetWallpaper,
                // which is true there, so an asset p1.png is saved as wallpaper.png, or as
                // wallpaper1.png if that name is taken.
                if (forWallpaper) {
                    prefix = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        prefix = fileName;
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        prefix = "image";
                        suffix = ".jpg";
                    }
                }

                File file;

                // Both branches name the same subfolder of the Pictures directory;
                // getExternalStoragePublicDirectory exists only from API 8, so older releases
                // build the path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Angry Birds Wallpaper Art");
                }
                else{
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Angry Birds Wallpaper Art");
                }

                // The folder must exist before the FileOutputStream in copyStream can create the
                // file inside it.
                if (!file.exists()) {
                    file.mkdirs();
                }

                String dir = file.getAbsolutePath();
                if (dir != null) {
                    String newUriStr = uniqueFileName(dir, prefix, suffix);
                    if (newUriStr != null) {
                        uri = Uri.parse(newUriStr);
                        if (uri != null) {
                            newFile = new File(uri.getPath());
                        }
                    }
                }
                if (newFile != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(assetUri), newFile);
                        // The scan broadcast asks the media scanner to index the new file;
                        // applyWallpaper still queries and, if needed, inserts the MediaStore row
                        // itself, because the scan may not have run yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so applyWallpaper finds no file to offer.
                        newFile.delete();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Shows one cell per entry of the photo index array. Its positions are also used by
     * getAssetPath as indexes into the full photo array, so both arrays must list photos in the
     * same order and the full array must be at least as long.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private PhotoCache imageLoader = null;
        private Context context;
        private final LayoutInflater inflater;
        int photoIndexFilesRes = R.array.Gallery137951_photo_index_files;
        Resources resources = getResources();
        /**
         * These initializers use the outer activity's resources, so the adapter can be built only
         * once the activity has a context, as it is in onCreate.
         */
        String[] photoIndexFiles = resources.getStringArray(photoIndexFilesRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = PhotoCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Load the thumbnail; a cached image is shown at once
                String fileName = "Gallery137951/gallery_770305_700274_137951/" + photoIndexFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, fileName);
                // The view is tagged with the asset path before the cache is asked, and the tag is
                // cleared only when a cached drawable comes back at once.
                holder.thumbnail.setTag(fileName);
                BitmapDrawable cachedImage = imageLoader.loadDrawable(fileName, task);
                if (cachedImage != null) {
                    holder.thumbnail.setImageDrawable(cachedImage);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos)
        {
            // Inflating with the parent but without attaching gives the view the parent's layout
            // params and leaves adding it to the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The menu listener is registered only when at least one action would be added, so
                // no menu holding just a header can appear.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Every cell is a square of thumbnailSize, so spanCount cells fill the display
                    // width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                try {
                    // The detail activity is looked up by name at run time; if the class is absent
                    // the exception is swallowed and the tap does nothing. The tapped position
                    // goes along as index_position.
                    Class c = Class.forName("com.mivorio.dev700274.app770305.Gallery137951_Content");
                    Intent intent = new Intent(Gallery137951.this, c);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ContentOpener.open(Gallery137951.this, intent);
                }
                catch (ClassNotFoundException e) {
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                // The item id carries the adapter position, and the group id picks the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both, so these numbers must
                // match there.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected final boolean usesAds() {
        return false;
    }

    @Override
    public final String[] getScreenArrayClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery137951_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return dialogHelper.shouldShow(this, "none");
    }
    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int selection = item.getItemId();
        // getAdapterPosition returns NO_POSITION for an unbound holder. Such items are passed to
        // the superclass.
        if (selection != RecyclerView.NO_POSITION){
            switch (item.getGroupId()){
                case 1:
                    if (canSetWallpaper) {
                        // The position and request code are kept because the permission answer
                        // arrives later in onRequestPermissionsResult, which finishes the work
                        // from them.
                        pendingRequestCode = 2;
                        pendingItemPosition = selection;
                        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True after the user has refused once; the dialog explains first, and
                            // only its OK button goes on to request, since the listener ignores
                            // Cancel.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery137951.this, WRITE_EXTERNAL_STORAGE)) {
                                CharSequence messageText = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery137951.this, new String[]{WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(messageText)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // no explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(Gallery137951.this, new String[] {WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                            }
                        } else {
                            applyWallpaper(pendingItemPosition);
                        }
                    }
                    break;
                // No menu item uses group 2 in this class; such a selection is consumed with no
                // action.
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetUri = getAssetPath(selection);
                        if (assetUri != "") {
                            // The asset path goes after the provider authority, so
                            // "Gallery137951/…/p1.jpg" becomes the URI path
                            // "/Gallery137951/…/p1.jpg", which FileAssetProvider maps back to the
                            // asset by dropping the leading slash.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev700274.app770305.provider.FileAssetProvider/" + assetUri));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the pair must stay matched, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeResource == -1) {
            themeResource = ThemeHelper.getThemeResource(this);
        }

        setupActivity();

        this.recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side; on a 1080×1920 display that is
            // min(360, 640) = 360, giving spanCount 3 and cells of 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/thumbnailSize;
            // Rounds the column count up when the width does not divide evenly; on 1920×1080 the
            // start size is 360 and 1920/360 = 5, but 5 < 5.33, so spanCount becomes 6 and the
            // cells become 1920/6 = 320.
            if (spanCount < (double)display.getWidth()/thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth()/spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            this.photoAdapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only to the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }

        AdsLoader.setupAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; a receiver left registered after the activity is
        // destroyed leaks it.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved when the wallpaper item was chosen; a refused or
                    // cancelled request does nothing.
                    applyWallpaper(pendingItemPosition);
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Returns the asset path for a photo index, or "" when that entry of the photo array is empty;
     * an index past the array's end throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String path = "";
        String[] assetsFiles = getResources().getStringArray(R.array.Gallery137951_photo_files);
        if (!"".equals(assetsFiles[index])) {
            String assetsFile = assetsFiles[index];
            path = "Gallery137951/gallery_770305_700274_137951/" + assetsFile;
        }
        return path;
    }

    // Find the first file name of the form prefix + number + suffix which does not clash with an existing file
    private static String uniqueFileName(String base, String prefix, String suffix) {
        // Find an integer not used by any existing file
        String name = prefix + suffix;
        File f = new File(base, name);
        int i = 0;
        while (f.exists()) {
            i += 1;
            name = prefix + i + suffix;
            f = new File(base, name);
        }
        return "file://" + base + File.separator + name;
    }

    private static void copyStream(AssetFileDescriptor file, File toFile) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at the end of the asset.
        byte[] buffer = new byte[8192];

        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new BufferedInputStream(file.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(toFile));
            int n = 0;
            while ((n = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown so that copyImageToPictures can delete the
            // partial file.
            throw e;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void applyWallpaper(int position) {
        Uri newWallpaperUri = null;
        if (canSetWallpaper) {
            // On releases before API 9 without a helper chooser, the asset is set directly and the
            // copy path below is skipped whether or not the set succeeds.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.hasChooser()) {
                // Set the wallpaper directly from the asset.
                String assetUri = getAssetPath(position);
                if (assetUri != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast that
                        // follows finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(assetUri);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            assetStream.close();
                        }
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }

            if (canSetWallpaper) {
                String assetUri = getAssetPath(position);
                if (assetUri != "") {
                    // The copy must exist first, because the MediaStore lookup and insert below
                    // work from its absolute path.
                    Uri newFileUri = copyImageToPictures(position, canSetWallpaper);
                    File newFile = new File(newFileUri.getPath());
                    String newFilePath = newFile.getAbsolutePath();

                    // Looks up an existing MediaStore row whose DATA column equals the copied
                    // file's path.
                    Cursor c = getContentResolver().query(
                            Media.EXTERNAL_CONTENT_URI,
                            new String[]{Media._ID},
                            Media.DATA + "=? ",
                            new String[]{newFilePath},
                            null);

                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(Media._ID));
                        // A row with id 42 gives EXTERNAL_CONTENT_URI with "/42" appended, a URI
                        // that other apps can open with the granted permission.
                        newWallpaperUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (newFile.exists()) {
                        // When the scanner has not indexed the file yet but the copy exists, a row
                        // is inserted so that a content URI is still available.
                        ContentValues values = new ContentValues();
                        values.put(Media.DATA, newFilePath);

                        newWallpaperUri = getContentResolver().insert(
                                Media.EXTERNAL_CONTENT_URI,
                                values
                        );
                    }
                    if (c != null) {
                        c.close();
                    }

                    // Stays null when no row was found and the file is missing, or when the insert
                    // returned nothing; in that case nothing more happens.
                    if (newWallpaperUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(newWallpaperUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the app picked in the chooser read the media URI;
                        // the chooser needs FLAG_ACTIVITY_NEW_TASK because it is started with the
                        // flags added after wrapping.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(wallpaperIntent);
                        } catch (ActivityNotFoundException e) {
                            // Fallback order when no app can take the image: the helper chooser if
                            // one exists, otherwise a direct set from the asset.
                            if (WallpaperHelper.hasChooser()) {
                                WallpaperHelper.openChooser(this);
                                return;
                            }

                            // No activity can take the image, so set the wallpaper directly.
                            try {
                                if (assetUri != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream assetStream = getResources().getAssets().open(assetUri);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(assetStream);
                                        } finally {
                                            assetStream.close();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // A NullPointerException while setting the wallpaper is ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every wallpaper change while the activity is registered but shows a toast only when
     * wallpaperPending is set; clearing the flag limits it to one toast per direct set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent value) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
