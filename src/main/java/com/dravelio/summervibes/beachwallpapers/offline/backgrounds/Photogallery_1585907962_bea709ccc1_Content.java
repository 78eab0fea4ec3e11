/*
 * Shows a swipeable gallery of photos bundled as assets and lets the user toggle captions, share
 * the current photo or set it as wallpaper. The pager adapter builds one PhotoViewerFragment per
 * position from three parallel string arrays. It keeps weak references to those fragments so a
 * caption toggle can reach pages that already exist. Sharing copies the asset into the app's
 * private files directory and hands it out through a file provider URI. Setting a wallpaper first
 * checks the storage write permission, then either streams the asset to WallpaperManager or copies
 * it to the public pictures folder, registers it with the media store and offers an attach-data
 * chooser.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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

public class Photogallery_1585907962_bea709ccc1_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  PhotoViewPager pager;
  GalleryPagerAdapter pagerAdapter;
  int currentPosition = -1;
  /**
   * Static, so it is shared by every instance of this activity; it is only queried with the key
   * "none" in isSettingEnabled.
   */
  private static AndromoActivity.FeatureFlags settings = new AndromoActivity.FeatureFlags();
  private boolean restorePosition = true;
  /**
   * Evaluated once when the activity object is constructed; it gates the context menu entry, the
   * options menu entry and both wallpaper paths.
   */
  private boolean canSetWallpaper = DeviceCapabilities.supportsWallpaper();
  private boolean canShare = true;
  /**
   * Fixed at false, so onCreateOptionsMenu always removes the captions item, and a fresh launch
   * without saved state starts with captions hidden.
   */
  private boolean captionsDefault = false;
  /**
   * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
   * activity.
   */
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
  /**
   * Set to true only just before a direct WallpaperManager.setStream call, so the receiver's toast
   * appears only for changes this activity started; it is cleared by the receiver or when the
   * stream fails.
   */
  private boolean wallpaperSetPending = false;
  private boolean captionsVisible = captionsDefault;
  /**
   * Obtained in onCreate and passed to every fragment the adapter creates.
   */
  private CaptionPreferences captionPreferences = null;

  /**
   * Copy the photo at the given position to the public pictures directory
   *@return Uri of the new copy of the file, or null if the copy failed
   *
   */
  private Uri copyImageToPictures(int position, boolean isWallpaper) {
    Uri destinationUri = null;
    // getPhotoPath returns "" for an out-of-range position, and in that case no copy is attempted
    // and null is returned.
    String filePath = getPhotoPath(position);
    if(filePath != "") destinationUri = Uri.parse(filePath);
    if(destinationUri != null) {
      // For an asset path ending in "beach.png", the last segment is "beach.png" and the extension
      // is ".png", including the dot.
      String fileName = destinationUri.getLastPathSegment();
      String fileExtension = fileName.substring(fileName.lastIndexOf("."));
      // In wallpaper mode only the extension of the asset is kept and the base name becomes
      // "wallpaper". The first copy is therefore wallpaper.png, the next wallpaper1.png, and so
      // on.
      if(isWallpaper) {
        if(fileName != null && !"".equals(fileName)) {
          fileExtension = fileName.substring(fileName.lastIndexOf("."));
          fileName = "wallpaper";
        } else {
          fileName = "wallpaper";
          fileExtension = ".jpg";
        }
      } else if(fileName == null || "".equals(fileName)) {
        fileName = "image";
        fileExtension = ".jpg";
      }

      File directory;
      // On API 8 and later the platform's public pictures directory is used; older devices build
      // the same "Pictures" path by hand under external storage.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Summer Wallpaper");
      else directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Summer Wallpaper");
      if(!directory.exists()) {
        directory.mkdirs();
      }
      String directoryPath = directory.getAbsolutePath();
      if(directoryPath != null) {
        directoryPath = uniqueFileName(directoryPath, fileName,
          fileExtension);
      }
      destinationUri = null;
      File destinationFile = null;
      if(directoryPath != null) {
        destinationUri = Uri.parse(directoryPath);
        if(destinationUri != null)
          destinationFile = new File(destinationUri.getPath());
      }
      if(destinationFile != null && destinationUri != null) {
        try {
          // openFd throws an IOException for an asset it cannot map as a file descriptor. In that
          // case, as for a failed copy, the trace is printed and null is returned.
          copyAssetToFile(getResources().getAssets().openFd(filePath), destinationFile);
          // Asks the media scanner to index the new file so that gallery apps and the media store
          // can see it.
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
        } catch (IOException ioe) {
          ioe.printStackTrace();
          destinationUri = null;
        }
      }
      return destinationUri;
    }
    return null;
  }
  
  /**
   * Finds the Uri that corresponds to the provided File, and inserts a new entry in the DB if not found
   * @return the File Uri
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    // Looks up an image row whose _data column equals the absolute path. A hit returns
    // EXTERNAL_CONTENT_URI with the row id appended. Otherwise, if the file exists, a new row
    // holding only DATA is inserted and its URI returned. If the file is absent, null is returned.
    // The cursor is closed in the finally block on every return path.
    String filePath = file.getAbsolutePath();
    String[] columns = {MediaStore.Images.Media._ID};
    
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_data=? ",
        new String[]{filePath}, null);
    try {
      if (cursor != null && cursor.moveToFirst()) {
        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
      } else {
        if (file.exists()) {
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, filePath);
          return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
          return null;
        }
      }
    } finally {
      if (cursor != null)
        cursor.close();
    }
  }
  
  /**
   * Given a directory and a suggested start for a filename, and a file extension, returns
   * a filename that doesn't exist yet in the directory
   *
   */
  private static String uniqueFileName(String directory, String filenameStart, String filenameExt) {
    String name = filenameStart + filenameExt;
    File nameFile = new File(directory, name);
    int appendix = 0;
    while(nameFile.exists()) {
      appendix++;
      name = filenameStart + appendix + filenameExt;
      nameFile = new File(directory, name);
    }
    return "file://" + directory + File.separator + name;
  }
  
  private void setFragmentCaptions(int position, boolean showCaptions, boolean smooth) {
    // Positions outside the adapter's range are ignored, which makes calls for position + 1 on the
    // last page harmless.
    if(position >= 0 && position < pagerAdapter.getCount()) {
        
      // instantiateItem returns the fragment the FragmentManager already holds for this position,
      // or creates one through getItem. It also records a weak reference through the override
      // below.
      PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
      if(photoViewerFragment != null) {
        photoViewerFragment.setCaptionsVisible(showCaptions, smooth);
      }
    }
  }

  /**
   * Utility method used to copy an asset to external memory.
   *
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFile, File outputFile) throws IOException {
    // Copies the asset through an 8192-byte buffer. Errors are printed and rethrown, so
    // copyImageToPictures turns any failure into a null result. An IOException thrown while
    // closing in the finally block replaces any exception already in flight.
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(assetFile.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
      int len;
      while((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if(inputStream != null)
          inputStream.close();
        if(outputStream != null)
          outputStream.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  /**
   * Class for a BroadcastReceiver that informs the user that the wallpaper has been changed
   * (only if the action is initiated from within app)
   *
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      // The system broadcasts a wallpaper change whatever its source; the toast is shown only
      // while this activity has marked a direct set as pending.
      if (Photogallery_1585907962_bea709ccc1_Content.this.wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Photogallery_1585907962_bea709ccc1_Content.this.wallpaperSetPending = false;
      }
    }
  }

  private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
    // The same listener is attached to both buttons, so it has to tell them apart by the button id
    // it receives.
    new AlertDialog.Builder(this)
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, listener)
      .setNegativeButton(android.R.string.cancel, listener)
      .create()
      .show();
  }
  
  /**
   * Create a share intent.
   */
  private Intent createShareIntent(int position) {
    // Returns null when sharing is disabled, when the position has no photo, or when any step of
    // the copy or URI creation throws.
    Intent intent = null;
    if (canShare) {
    	intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String filePath = getPhotoPath(position);
      if(filePath != "") {
        String fileExtension = filePath.substring(filePath.lastIndexOf("."));
        // The copy is named after the current time in milliseconds plus the asset's extension,
        // which keeps successive shares from overwriting each other.
        String filename = System.currentTimeMillis() + fileExtension;
        File file = new File(getFilesDir(), filename);
        InputStream inputStream = null;
        try {
          inputStream = getAssets().open(filePath);
          byte buf[] = new byte[1024];
          int len;
          FileOutputStream outStream = new FileOutputStream(file);
          // Copies in 1024-byte chunks and stops when read returns 0 or -1.
          while ((len = inputStream.read(buf, 0, 1024)) > 0) {
            outStream.write(buf, 0, len);
          }
          outStream.close();
          inputStream.close();
          // The URI authority is the package name plus ".provider"; the receiving app reads the
          // file through this content URI, not through a file path.
          Uri shareUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);

          // Without this flag the receiving app could not open the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        } catch(Exception e) {
          return null;
        }
      } else {
        return null;
      }
    }
    return intent;
  }

  /**
   * Create a share intent chooser.
   */
  private Intent createShareChooser(int position) {
    Intent intent = null;
    if (canShare) {
    	intent = createShareIntent(position);
    	if (intent != null) {
    		intent = Intent.createChooser(intent, getString(R.string.share_using));
    	}
    }
    return intent;
  }

  /**
   * A FragmentStatePagerAdapter to handle the PhotoViewerFragments
   *
   */
  public final class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps page position to a weak reference to the fragment last created for it, so the caption
     * toggle can reach live pages without keeping destroyed ones in memory.
     */
    Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap();

    public GalleryPagerAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public final int getCount() {
      Resources resources = getResources();
      String[] photoFiles = resources.getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_files);
      return photoFiles.length;
    }

    @Override
    public final Fragment getItem(int position) {
      Fragment fragment = null;
      Resources res = getResources();
      if (res != null) {
        String[] galleryFiles = res.getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_files);
        String[] titles = res.getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_titles);
        String[] captions = res.getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_captions);
        if (galleryFiles != null && titles != null && captions != null) {
        // The titles and captions arrays are indexed by the same position, so each must be at
        // least as long as photo_files. The current caption state is baked into each new fragment.
        fragment = PhotoViewerFragment.newInstance("Photogallery_1585907962_bea709ccc1/gallery_0" + "/" + galleryFiles[position], titles[position], captions[position], captionsVisible, captionPreferences);
        }

      }
      return fragment;
    }

    /**
     * Store and clear the fragment reference when an item is instantiated or destroyed.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object fragment = super.instantiateItem(container, position);
      if(fragment != null) {
        // The cast assumes every page is a PhotoViewerFragment, which holds because getItem
        // creates only those.
        PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
        WeakReference<Fragment> existingFragmentReference = fragmentReferences.get(position);
        // Any older reference for this position is cleared before being replaced, so at most one
        // live reference exists per position.
        if(existingFragmentReference != null) existingFragmentReference.clear();
        fragmentReferences.put(position, new WeakReference<Fragment>(photoViewerFragment));
      }
      return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // The map entry stays after destruction, but its cleared reference now yields null, which
      // the caption loop skips.
      WeakReference<Fragment> existingFragmentReference = fragmentReferences.get(position);
      if (existingFragmentReference != null) {
        existingFragmentReference.clear();
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  /**
   * Apply the current caption state to the current and the next page while scrolling.
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset) {
    // Applies the caption state, without animation, to both the page leaving and the page sliding
    // in, so the incoming page already matches while it is dragged.
    setFragmentCaptions(position, captionsVisible, false);
    setFragmentCaptions(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    pager.d = null;
    // Reapplies the current caption state to the newly selected page without animation.
    setFragmentCaptions(position, captionsVisible, false);
  }

  @Override
  protected final boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getScreenName() {
    return "Photo";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Photogallery_1585907962_bea709ccc1_activity_title);
  }

  @Override
  protected final boolean isSettingEnabled() {
    return settings.isEnabled(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public final int getThemeResId() {
    // Maps each unpinned detail theme to its pinned counterpart; any other theme is returned
    // unchanged.
    int themeResId = super.getThemeResId();
    if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
      themeResId = R.style.DetailOverrides_PinnedNoImage;
    }
    return themeResId;
  }

  @Override
  public final void loadAds() {
    super.loadAds();
    findViewById(R.id.contentAdLayout);
    AdManager.load();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Handle the context menu selections.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean handled = false;
    // The group ids matched below are the ones onCreateContextMenu assigns: 1 for wallpaper and 3
    // for share.
    int position = pager.getCurrentItem();
    if (position != -1) {
    	switch(item.getGroupId()) {
        case 1:
          if (canSetWallpaper) {
            checkPermissionAndSetWallpaper();
          }
          handled = true;
          break;
        case 2:
          handled = true;
          break;
        case 3:
          if (canShare) {
            Intent shareIntent = createShareChooser(position);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          handled = true;
          break;
      }
    }
    // Any group this method does not consume falls through to the superclass.
    if (!handled) {
    	handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  /**
   * Check whether the user hasn't granted storage permissions already, ask if necessary.
   * Then, set the wallpaper.
   */
  private void checkPermissionAndSetWallpaper() {
    // Request code 2 is the case that onRequestPermissionsResult handles by setting the current
    // page as wallpaper once permission is granted.
    permissionRequestCode = 2;
    // Check if we have permission to write to external storage
    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {

      // If the user has denied permission previously, we show a simple dialog explaining again why it is required.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            switch(which) {
              // The same listener is attached to both buttons, so any other button does nothing.
              case DialogInterface.BUTTON_POSITIVE:
                //... then request permission again
                ActivityCompat.requestPermissions(Photogallery_1585907962_bea709ccc1_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  permissionRequestCode);
                break;
            }
          }
        });

      } else {
        //Permission has either not been requested before or the user has chosen not to be asked again.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          permissionRequestCode);
      }
    } else {
      // With the permission already granted, the current page is set immediately and no dialog or
      // request is shown.
      setAsWallpaper(pager.getCurrentItem());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActivityTitle(R.string.Photogallery_1585907962_bea709ccc1_activity_title);
    if(savedInstanceState != null) {
      // A missing "CaptionState" key defaults to visible here, unlike the false default used on a
      // fresh launch.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionsVisible = captionsDefault;
    }
    captionPreferences = CaptionPreferences.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper action is possible, so the receiver cannot miss the
    // broadcast from a set started by this activity.
    registerReceiver(wallpaperChangedReceiver, filter);
    pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    // Converts a 16dp gap between pages to pixels; for example, a density of 2.0 gives a 32 pixel
    // margin.
    pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
      .getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    if (restorePosition) {
      //Open in a specific position if we get an index_position extra.
      Bundle extras = getIntent().getExtras();
      int currentIndex = -1;
      if (extras != null) {
        // An index_position extra opens the pager at that page without animation; an absent extra
        // or a value of -1 leaves it on page 0.
        currentIndex = extras.getInt("index_position", -1);
      }
      if (currentIndex != -1) {
        pager.setCurrentItem(currentIndex,false);
      }
    }
    findViewById(R.id.contentAdLayout);
    AdManager.load();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (canSetWallpaper) {
      // Group ids 1 and 3 are the values onContextItemSelected dispatches on; the item id is 0 in
      // both cases.
      menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
    }
    if (canShare) {
    	menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    if(menu != null) {
      // With captionsDefault fixed at false, the captions toggle is always removed from the
      // inflated menu.
      if(captionsDefault == false) {
        menu.removeItem(R.id.captions);
      }
      if(canSetWallpaper == false) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (canShare) {
      // The share item is added in code rather than inflated, and is always shown in the toolbar
      // with its icon.
      MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareMenuItem != null) {
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate; without it the receiver would outlive the activity.
    unregisterReceiver(wallpaperChangedReceiver);
  }

  /**
   * Handle the options menu selections.
   *
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case R.id.captions:
        // Flips the shared flag first so that every call below, and every fragment created later,
        // uses the new value.
        captionsVisible = !captionsVisible;
        //Show the captions in the current fragment
        int currentPos = pager.getCurrentItem();
        // Only the visible page animates; other pages are updated without animation in the loop
        // below.
        setFragmentCaptions(currentPos, captionsVisible, true);
        //Hide or show in an existing fragments
        for(int i=0; i < pagerAdapter.getCount(); i++) {
          WeakReference<Fragment> reference = pagerAdapter.fragmentReferences.get(i);
          PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
          // The current page is skipped because it was already updated, and collected or
          // never-created pages return null and are skipped too.
          if(i != currentPos && fragment != null) fragment.setCaptionsVisible(captionsVisible, false);
        }
        break;
      case R.id.share:
        Intent shareIntent = createShareChooser(pager.getCurrentItem());
        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        break;
      case R.id.set_as_wallpaper:
        // Goes through the permission check, like the context menu path, before any file is
        // written.
        checkPermissionAndSetWallpaper();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  private int permissionRequestCode;

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Only one permission is requested, so only the first result is checked; a denial does
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if(savedInstanceState != null) {
      // Uses the same key and visible-by-default fallback as onCreate, so both restore paths
      // agree.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Stores the caption state under the key that onCreate and onRestoreInstanceState read back.
    if(savedInstanceState != null) savedInstanceState.putBoolean("CaptionState", captionsVisible);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private String getPhotoPath(int itemPosition) {
    String filePath;
    Resources res = getResources();
    String[] files = res.getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_files);
    // For a position within range whose entry is "a.jpg", the result is
    // "Photogallery_1585907962_bea709ccc1/gallery_0/a.jpg". Any other position gives "", which
    // every caller checks for.
    if(itemPosition >= 0 && itemPosition < files.length &&
      files[itemPosition] != "") {
      filePath = "Photogallery_1585907962_bea709ccc1/gallery_0" + "/" + files[itemPosition];
    } else filePath = "";
    return filePath;
  }

  private void setAsWallpaper(int itemPosition){
    if(canSetWallpaper) {
      // The asset is streamed straight to WallpaperManager only below API 9 when WallpaperCompat
      // reports no support; every other device goes through the chooser path.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSupported()) {
        String filePath = getPhotoPath(itemPosition);
        if (filePath != "") {
          try {
            // Set before streaming so that the receiver shows its toast when the system broadcasts
            // the change.
            wallpaperSetPending = true;
            AssetManager am = getResources().getAssets();
            InputStream is = am.open(filePath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setStream(is);
            is.close();
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        launchSetAsIntent(itemPosition);
      }
    }
  }

  /**
   * Launch an intent to set the image as wallpaper.
   */
  private void launchSetAsIntent(int itemPosition) {
    if (canSetWallpaper) {
      String filePath = getPhotoPath(itemPosition);
      if (filePath != "") {
        // canSetWallpaper is always true at this point, so the copy is named after "wallpaper" in
        // the public pictures folder.
        final Uri destinationUri = copyImageToPictures(itemPosition, canSetWallpaper);
        if (destinationUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        // The chooser receives a media store content URI for the copy rather than a file URI; if
        // no row is found or inserted, nothing further happens.
        final Uri mediaUri = findOrInsertMediaUri(this, new File(destinationUri.getPath()));
        if (mediaUri != null) {
          Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          setAsIntent.setDataAndType(mediaUri,"image/*");
          setAsIntent.putExtra("mimeType", "image/*");
          setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
          // The chooser is started as a new task.
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            // When no activity can handle the chooser, the code first tries WallpaperCompat's
            // direct set, then streams the asset to WallpaperManager itself.
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException anfe) {
            //Try to use the fallback method
            if(WallpaperCompat.isDirectSetAvailable()) {
              WallpaperCompat.openDirectSet(this);
            } else {
              // Otherwise set the wallpaper directly from the asset
              try {
                if (filePath != "") {
                  try {
                    // As in setAsWallpaper, the flag is raised before streaming so that the
                    // receiver's toast appears, and it is lowered again if opening or streaming
                    // fails.
                    wallpaperSetPending = true;
                    InputStream is = getResources().getAssets().open(filePath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                  } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // ignored
              }
            }
          }
        }
      }
    }
  }

}
