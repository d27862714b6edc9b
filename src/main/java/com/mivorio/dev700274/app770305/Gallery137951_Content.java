/*
 * Shows the photos listed in parallel resource string arrays (files, titles, captions) as
 * swipeable PhotoViewerFragment pages built by PhotoPagerAdapter, with images loaded through a
 * shared PhotoCache. All pages share one captionState flag: the options menu toggles it, scroll
 * and selection callbacks reapply it to visible pages, and it is saved under "CaptionState". Both
 * wallpaper menu actions go through checkStoragePermission, which calls setAsWallpaper at once or
 * after the permission result for request code 2. setAsWallpaper either streams the asset to
 * WallpaperManager or copies it to public Pictures, registers it in MediaStore and opens an
 * ACTION_ATTACH_DATA chooser.
 */
package com.mivorio.dev700274.app770305;

import android.Manifest;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager so that caption visibility follows the pages as they scroll into view.
 */
public class Gallery137951_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so all instances share it; only shouldShowAds reads it.
	 */
	private static MivorioActivity.DialogHelper settingsHelper = new MivorioActivity.DialogHelper();
	
	int currentPosition = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean useIntentIndex = true;
	PhotoViewPager pager;
	/**
	 * Fixed when the activity is constructed; it decides whether wallpaper menu items are added
	 * and whether setAsWallpaper does anything.
	 */
	private boolean wallpaperEnabled = !DeviceChecks.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set to 2 by checkStoragePermission, which is the value that onRequestPermissionsResult
	 * handles.
	 */
	private int permissionRequestCode;
	
	// Set while a wallpaper change started here is awaiting confirmation
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before WallpaperManager.setStream and cleared on IOException or by the
	 * receiver, so wallpaper changes made while it is false produce no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts as captionsEnabled; onCreate and onRestoreInstanceState overwrite it from saved
	 * state, defaulting to true when the key is absent.
	 */
	private boolean captionState = captionsEnabled;
	
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		private WallpaperSetReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Clearing the flag limits the toast to one per wallpaper change started here.
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Creates page fragments on demand from the resource arrays and records each live fragment by
	 * position, so the caption toggle can reach pages that already exist.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep this map from holding destroyed fragments alive. Keys are never
         * removed, so an entry can exist while its referent is already cleared.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The page count comes from the files array alone. getItem indexes titles and captions
			// at the same position, so those arrays must be at least as long.
			return getResources().getStringArray(R.array.Gallery137951_photo_files).length;
		}

		@Override
		public final Fragment getItem(int index) {
			Resources res = getResources();
			if (res != null) {
				String[] files = res.getStringArray(R.array.Gallery137951_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery137951_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery137951_photo_captions);
				if (files != null && titles != null && captions != null) {
					// Uses the same asset prefix as getPhotoPath, and passes the current
					// captionState so a new page starts with the caption visibility that the other
					// pages use.
					return PhotoViewerFragment.newInstance("Gallery137951/gallery_770305_700274_137951/" + files[index], titles[index], captions[index], captionState, imageLoader);
				}
			}
			return null;
		}

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment already attached at this position or
            // builds one through getItem.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
            	PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                final WeakReference<Fragment> fragmentRef = fragments.get(position);
                if (fragmentRef != null) {
                    // Any earlier reference for this position is cleared before it is replaced.
                    fragmentRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
	        // Only the referent is cleared; the key stays in the map, and onOptionsItemSelected
	        // treats a cleared reference as "no fragment".
	        final WeakReference<Fragment> fragmentRef = fragments.get(position);
	        if (fragmentRef != null) {
	            fragmentRef.clear();
	        }
		}
	}
	
	PhotoPagerAdapter pagerAdapter;
	private PhotoCache imageLoader = null;

	private Uri saveImageToGallery(int index, boolean wallpaperMode) {
		File f = null;
		
		String resAssetUrl = this.getPhotoPath(index);
		if (resAssetUrl != "") {
			Uri photoUrl = Uri.parse(resAssetUrl);
			if (photoUrl != null) {
				String photoPath = photoUrl.getLastPathSegment();
				String fileName = photoPath;
				// The extension keeps the dot; a last segment of "sunset.jpg" gives ".jpg".
				String ext = photoPath.substring(photoPath.lastIndexOf("."));
				if (wallpaperMode) {
					if (photoPath != null && !"".equals(photoPath)) {
						fileName = "wallpaper";
						ext = photoPath.substring(photoPath.lastIndexOf("."));
					} else {
						fileName = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (photoPath == null || "".equals(photoPath)) {
						fileName = "image";
						ext = ".jpg";
					}
				}
				
				// Create the picture folder on external storage.
				File mediaStorageDirectory;
				// FROYO and later ask the platform for the public Pictures directory. Older builds
				// put together the same Pictures path under the external storage root.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					mediaStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Angry Birds Wallpaper Art");					
				} else {
					mediaStorageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Angry Birds Wallpaper Art");
				}

				// Create the folder if it doesn't exist
				if (!mediaStorageDirectory.exists()) {
					mediaStorageDirectory.mkdirs();
				}

				// Get path of external storage.
				String pathNew = mediaStorageDirectory.getAbsolutePath();
				String fname = null;

				// Pick a file name that isn't taken yet
				if (pathNew != null) {
					fname = uniqueFileUrl(pathNew, fileName, ext);
				}

				// Build fileUri and the file from the folder path and the file name.
				Uri fileUri = null;

				if (fname != null) {
					fileUri = Uri.parse(fname);
					if (fileUri != null) {
						f = new File(fileUri.getPath());
					}
				}
			
				if (f != null) {
					try {
						// openFd works only on assets stored uncompressed; for a compressed asset
						// it throws an IOException, which leads to the catch block below.
						copyAssetToFile(this.getResources().getAssets().openFd(resAssetUrl), f);
						// The scan request lets MediaStore index the new file; setAsWallpaper then
						// looks the file up by its path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so setAsWallpaper finds no file to offer.
						f.delete();
					}
				}
				// This is returned even after a failed copy. Because the file has been deleted,
				// setAsWallpaper's MediaStore lookup and its file.exists() check both find
				// nothing.
				return fileUri;
			}
		}
		return null;
	}
	
	private static String uniqueFileUrl(String pathNew, String fileName, String fileNameExt) {
		String fileUrl = fileName + fileNameExt;
		File f = new File(pathNew, fileUrl);
		int count = 0;
		while (f.exists()) {
			fileUrl = fileName + (++count) + fileNameExt;
			f = new File(pathNew, fileUrl);
		}
		
		return "file://" + pathNew + File.separator + fileUrl;
	}
	
	private void setCaptionVisible(int position, boolean show, boolean animated) {
		// Out-of-range positions are ignored, which covers position + 1 on the last page when it
		// comes from onPageScrolled.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the existing fragment for this page, so the call reaches
			// that page rather than a fresh copy.
			PhotoViewerFragment imageInfoItem = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (imageInfoItem != null) {
				imageInfoItem.showCaption(show, animated);
			}
		}
	}

	/**
	 * Streams the asset into f in 8 KB chunks and closes both streams in finally. Any IOException
	 * is logged and rethrown, so the caller decides how to clean up.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File f) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] copyBuffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(f));

			int read;
			while ((read = in.read(copyBuffer)) != -1) {
				out.write(copyBuffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}	
	}
	
	/**
	 * Returns a chooser around an ACTION_SEND intent, or null when sharing is disabled or the
	 * index has no photo path.
	 */
	private Intent createShareIntent(int index) {
		Intent result = null;
		if (this.shareEnabled) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/jpeg");
			String assetPath = getPhotoPath(index);
			if (assetPath != "") {
				// The stream is a content URI on the app's FileAssetProvider followed by the asset
				// path, for example
				// .../FileAssetProvider/Gallery137951/gallery_770305_700274_137951/sunset.jpg.
				i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev700274.app770305.provider.FileAssetProvider/" + assetPath));
			} else {
				i = null;
			}
			
			if (i != null) {
				result = Intent.createChooser(i, getString(R.string.share_using));
			}
		}
		return result;
	}
	
	/**
	 * Maps a page index to its asset path under the gallery folder.
	 */
	private String getPhotoPath(int index) {
		String[] files = getResources().getStringArray(R.array.Gallery137951_photo_files);
		if (index >= 0 && index < files.length) {
			if (!"".equals(files[index])) {
				return "Gallery137951/gallery_770305_700274_137951/" + files[index];
			}
		}
		// Returned for an empty entry or an index outside the files array.
		return "";
	}
	
	/**
	 * Does nothing unless wallpaperEnabled is set. Below GINGERBREAD, and with no WallpaperHelper
	 * chooser, the asset is streamed straight into WallpaperManager. Otherwise the photo is saved
	 * to the gallery and offered to other apps through a "set as" chooser, with fallbacks when no
	 * app can handle that intent.
	 */
	private void setAsWallpaper(int index) {

        Uri savedImageUrl = null;
        if (wallpaperEnabled) {
	    	// The direct path runs only when both conditions hold: the SDK is older than
	    	// GINGERBREAD and WallpaperHelper has no chooser.
	    	if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.hasChooser())){
	    		String stringUrl = this.getPhotoPath(index);
	    		if (stringUrl != "") {
	        		try {
	            		// The flag is raised before setStream so the receiver recognises the
	            		// ACTION_WALLPAPER_CHANGED broadcast that follows.
	            		wallpaperPending = true;
	                	InputStream ins = getResources().getAssets().open(stringUrl);
	                	try {
	                		WallpaperManager.getInstance(this).setStream(ins);
	                	} finally {
	                		ins.close();
	                	}
	        		} catch (IOException e) {
	            		wallpaperPending = false;
	        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        		}
	    		}
	        } else if (wallpaperEnabled) {
	       		String stringUrl = this.getPhotoPath(index);
	       		if (stringUrl != "") {
		            savedImageUrl = this.saveImageToGallery(index, wallpaperEnabled);
			        
			        File file = new File(savedImageUrl.getPath());
			        Uri urlImage = null;
			        
			        String imagePath = file.getAbsolutePath();
			        // Finds the MediaStore row whose DATA column equals the saved file's absolute
			        // path.
			        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { imagePath }, null);
			        if (cursor != null && cursor.moveToFirst()) {
			            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			            // With an _ID of 42, for example, this produces EXTERNAL_CONTENT_URI
			            // followed by "/42".
			            urlImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			        } else if (file.exists()) {
			            // The media scan requested in saveImageToGallery runs separately from this
			            // method and may not have indexed the file yet, so a row is inserted
			            // directly when the file exists.
			            ContentValues values = new ContentValues();
			            values.put(MediaStore.Images.Media.DATA, imagePath);
			            urlImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			        }
			        if (cursor != null) {
			        	cursor.close();
			        }
		
			        if(urlImage!=null){
			        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				        intent.setDataAndType(urlImage, "image/*");
				        intent.putExtra("mimeType", "image/*");
				        // The receiving app needs the URI grant to read the MediaStore image.
				        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        	Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			        	wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	try {
			        		startActivity(wallpaperIntent);
			        	} catch (ActivityNotFoundException e) {
			        		// When no app handles ACTION_ATTACH_DATA, the code tries
			        		// WallpaperHelper's chooser and otherwise streams the asset into
			        		// WallpaperManager as the direct path does.
			        		if (WallpaperHelper.hasChooser()) {
			        			WallpaperHelper.openChooser(this);
			        		} else {
				        		if (stringUrl != "") {
				        			try {
				            			wallpaperPending = true;
				            	    	InputStream ins = getResources().getAssets().open(stringUrl);
				            	    	try {
				            	    		WallpaperManager.getInstance(this).setStream(ins);
				            	    	} finally {
				            	    		ins.close();
				            	    	}
				            		} catch (IOException e2) {
				                		wallpaperPending = false;
				            			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				            		} catch (NullPointerException e3) {}

				        		}
			        		}
			        	}
			        }
	       		}
	       }
        }
	}
	
	/**
	 * If WRITE_EXTERNAL_STORAGE is already granted, the current page is set as wallpaper at once.
	 * Otherwise the permission is requested, after an explanation dialog when the platform says
	 * one should be shown. The answer arrives in onRequestPermissionsResult; choosing Cancel in
	 * the dialog ends the flow.
	 */
	private void checkStoragePermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
		        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
		        != PackageManager.PERMISSION_GRANTED) {
		
		    // Should we show an explanation?
		    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		
		        // Show an explanation to the user *asynchronously*
				String message = getString(R.string.file_save_permission_request);
				
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery137951_Content.this,
					                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					                permissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				
				new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
		    } else {
		    	// No explanation needed, we can request the permission.
		        ActivityCompat.requestPermissions(this,
		                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                permissionRequestCode);
		    }
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}
	
	// Page change callbacks
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, both the page at position and the next page can be on screen, so both
		// get the current caption visibility.
		setCaptionVisible(position, captionState, false);
		setCaptionVisible(position + 1, captionState, false);
	}
	
	@Override
	public final void onPageSelected(int position) {
		pager.pendingPage = null;
		setCaptionVisible(position, captionState, false);
	}
	
	// Activity lifecycle
	@Override
	public final String[] getScreenArrayClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getScreenName() {
		return "Photo";
	}
	
	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Gallery137951_activity_title);
	}
	
    @Override
    protected final int getThemeResource() {
		// Unpinned detail themes are swapped for their pinned variants; any other theme is
		// returned unchanged.
		int res = super.getThemeResource();
		if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return res;
    }
	
	@Override
	protected final boolean usesAds() {
		return true;
	}
	
	@Override
	protected final boolean shouldShowAds() {
		return settingsHelper.isEnabled(this, "none");
	}
    
	@Override
	protected final void setupLayout() {
        setContentView(R.layout.photo_main);
	}
    
    @Override
    protected void onPause() {
        super.onPause();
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
    protected void onStop() {
        super.onStop();
    }
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code set in checkStoragePermission. The wallpaper action resumes only if
            // the first result is a grant; an empty array means the request was cancelled.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
                
            default:
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpToolbar();

		if (savedInstanceState != null) {
			// Caption visibility is restored first, so fragments created by the adapter below
			// start with it.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsEnabled;
		}
		
		imageLoader = PhotoCache.getInstance(this);
		
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperSetReceiver, iFilter);
		
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		
		pager = findViewById(R.id.pager);
		// A 16 dp gap between pages, converted to pixels for this screen; at density 2.0 that is
		// 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        if (useIntentIndex) {
        	// This local variable shadows the field. When the extra is absent it stays -1 and the
        	// pager keeps its default first page.
        	int currentPosition = -1;
    		Bundle extras = getIntent().getExtras();
    		if (extras != null) {
    			currentPosition = extras.getInt("index_position", -1);
    		}
    		if (currentPosition != -1) {
    			pager.setCurrentItem(currentPosition, false);
    		}
        }
    	
    	// Load the appropriate ad type for this placement
    	AdsLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.Kind.BANNER);
	}
	    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before super so captionState is already set when the restored fragments apply it.
        if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Group ids 1 and 3 are the ones onContextItemSelected checks to choose wallpaper or
			// share.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (!this.captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!this.wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
			
		}
		if (shareEnabled) {
			// The share item is added in code, not taken from the menu resource, and is always
			// shown as an action with an icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions: {
	            // Captions    
	        	captionState = !captionState;
	        	int currentPosition = pager.getCurrentItem();
	        	setCaptionVisible(currentPosition, captionState, true);
	        	for (int i = 0; i < pagerAdapter.getCount(); i++) {
	                final WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
	                PhotoViewerFragment fragment = (PhotoViewerFragment) ((fragmentRef != null) ? fragmentRef.get() : null);
	        		if (i != currentPosition) {
		        		if (fragment != null) {
		        			fragment.showCaption(captionState, false);
		        		}
	        		}
	        	}
	        	
        		return true;
			}
			case R.id.set_as_wallpaper: {
				// Wallpaper
				checkStoragePermission();
				return true;
			}
			case R.id.share: {
	            // Share
	        	Intent i = createShareIntent(pager.getCurrentItem());
				startActivity(i);
				return true;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean handled = false;
		// Group 1 sets a wallpaper, group 2 only marks the item handled, and group 3 shares; any
		// other group goes to the superclass.
		int currentPos = pager.getCurrentItem();
		if (currentPos != -1) {
			switch (menuItem.getGroupId()) {
			case 1: {
				// Wallpaper
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				handled = true;
				break;
			}
			case 2: {
				// Just view
				handled = true;
				break;
			}
			case 3: {
				// Share
				if (shareEnabled) {
					Intent i  = createShareIntent(currentPos);
					if (i != null) {
						startActivity(i);
					}
				}
				handled = true;
				break;
			}
			default: {
				handled = super.onContextItemSelected(menuItem);
				break;
			}
			}
		} else {
			handled = super.onContextItemSelected(menuItem);
		}
		return handled;
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(wallpaperSetReceiver);
    }

	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Read back under the same key in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
    }
}
