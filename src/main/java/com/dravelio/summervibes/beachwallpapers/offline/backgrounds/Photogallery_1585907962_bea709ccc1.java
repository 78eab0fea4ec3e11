/*
 * Shows a grid of bundled photo assets listed in string array resources and lets the user open
 * one, share it, or set it as wallpaper. The adapter loads each thumbnail by asset path, and a tap
 * on a holder calls onPhotoClick on the activity, which starts the content activity with that
 * position. Long-press menu items carry the adapter position as their item id and the action as
 * group 1 (wallpaper) or 3 (share). The wallpaper action first checks storage write permission and
 * keeps the position in pendingPosition until onRequestPermissionsResult. It then copies the asset
 * into a Pictures subfolder, finds or inserts a MediaStore row and offers an ATTACH_DATA chooser,
 * falling back to direct writes; a wallpaper-changed receiver, registered in onCreate and
 * unregistered in onDestroy, shows a success toast while wallpaperSetPending is true.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.Manifest;
import android.app.AlertDialog;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

/**
 * Serves as its own OnPhotoClickListener, so the adapter and holders hand tap positions straight
 * back to this activity.
 */
public class Photogallery_1585907962_bea709ccc1 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Static, so the static nested holder can read it when deciding whether to register a context
     * menu and whether to add the share item.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads, not per activity instance; it gates the wallpaper menu
     * item and every wallpaper path below.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
    /**
     * -1 marks a position not yet resolved; onCreate fills it in only while it still holds -1.
     */
    int currentPosition = -1;
    /**
     * Carries the tapped position across the asynchronous permission request, so
     * onRequestPermissionsResult can set the same photo later.
     */
    private int pendingPosition;
    private int savedPosition = -1;
    /**
     * Shared by all instances and consulted only by isSettingEnabled.
     */
    private static AndromoActivity.SettingsHelper settingsHelper = new AndromoActivity.SettingsHelper();
    /**
     * Set to true just before a direct WallpaperManager write and cleared by the receiver after
     * its toast or by a failed write. The chooser path leaves it unchanged, so a wallpaper set
     * through another app produces no toast here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * One final instance, so the receiver unregistered in onDestroy is the same object registered
     * in onCreate.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before a wallpaper request; the rationale dialog passes it to requestPermissions,
     * and it must match case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    PhotoIndexAdapter adapter;
    /**
     * Side length in pixels of a square thumbnail, computed in onCreate from the display size and
     * passed to the adapter.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    /**
     * Supplies one square thumbnail cell per entry of the index file array, which is read once in
     * the constructor; the item count is that array's length.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private CaptionPreferences captionPreferences = null;
        /**
         * Positions in this array also index the photo_files array read by getPhotoPath, so both
         * arrays need the same order and length for share and wallpaper to act on the tapped
         * photo.
         */
        String[] photoFiles;
        int photoArrayRes;
        Resources resources;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private OnPhotoClickListener listener;

        public PhotoIndexAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener) {
            this.photoArrayRes = R.array.Photogallery_1585907962_bea709ccc1_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.captionPreferences = CaptionPreferences.getInstance(context);
            this.resources = context.getResources();
            // Read once here; later changes to the resource are not seen until a new adapter is
            // made.
            this.photoFiles = this.resources.getStringArray(this.photoArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                // Built from the fixed gallery folder plus the file name, e.g. the entry
                // "beach.jpg" becomes the gallery folder path ending in "/gallery_0/beach.jpg".
                String assetPath = "Photogallery_1585907962_bea709ccc1/gallery_0/" + this.photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, assetPath);
                // The tag records which asset this possibly recycled view is waiting for, before
                // the load starts, so a late result can be matched against it.
                photoHolder.thumbnail.setTag(assetPath);
                // A non-null result is shown at once; a null result leaves the callback to fill
                // the view when the load finishes.
                BitmapDrawable drawable = this.captionPreferences.loadDrawable(assetPath, callback);
                if(drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    // Already loaded, so no pending load should match this view
                    photoHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself; each
            // holder gets the same side length and listener.
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.listener);
        }

        /**
         * Static, so it reads the outer class's static flags directly and reaches the activity
         * only through the listener it is given.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public PhotoViewHolder(View view, int size, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // With neither action allowed, no context menu listener is registered and a long
                // press shows no menu.
                if(canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Forces the thumbnail to a size by size square, so grid cells follow the side
                    // length computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }

            @Override
            public final void onClick(View view) {
                if(this.listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder not
                    // currently bound, and that value is passed to the listener unchanged.
                    int position = this.getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected reads it
                // back with getItemId; group 1 means wallpaper and group 3 means share.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED; it reacts only while a direct wallpaper
     * write is pending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change that arrives while the flag is set triggers the toast, and the
            // flag is cleared so the next change does not toast again.
            if(Photogallery_1585907962_bea709ccc1.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1585907962_bea709ccc1.this.wallpaperSetPending = false;
            }

        }
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path. A found row gives
     * a content URI ending in its id, e.g. id 42 gives the external images URI plus "/42". With no
     * row, an existing file gets a new row holding only its path. A missing file gives null. The
     * cursor is closed in the finally block on every return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if(cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if(file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String assetPath = this.getPhotoPath(position);
        File destFile = null;
        if(!"".equals(assetPath)) {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String segment = assetUri.getLastPathSegment();
                // lastIndexOf keeps the dot, so "beach.jpg" yields ".jpg".
                String segmentExtension = segment.substring(segment.lastIndexOf("."));
                String baseName;
                String extension;
                if(asWallpaper) {
                    if(segment != null && !"".equals(segment)) {
                        extension = segment.substring(segment.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(segment != null && !"".equals(segment)) {
                    extension = segmentExtension;
                    baseName = segment;
                } else {
                    baseName = "image";
                    extension = ".jpg";
                }

                File directory;
                // getExternalStoragePublicDirectory exists from Froyo. Older versions build the
                // same path by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Summer Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Summer Wallpaper");
                }

                // Creates the folder and any missing parents so that uniqueFileName and the copy
                // have a directory to work in.
                if(!directory.exists()) {
                    directory.mkdirs();
                }

                String directoryPath = directory.getAbsolutePath();
                String targetPath;
                if(directoryPath != null) {
                    targetPath = uniqueFileName(directoryPath, baseName, extension);
                } else {
                    targetPath = null;
                }

                Uri targetUri;
                if(targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if(targetUri != null) {
                        destFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if(destFile != null) {
                    try {
                        AssetManager assets = this.getResources().getAssets();
                        AssetFileDescriptor descriptor = assets.openFd(assetPath);
                        copyAssetToFile(descriptor, destFile);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null return tells setWallpaperViaChooser to show the failure toast.
                        targetUri = null;
                    }
                }

                return targetUri;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Streams the asset into file in 8 KB chunks. Any IOException is logged and rethrown to the
     * caller, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            int read;
            // read returns -1 at end of stream; only the bytes actually read are written, so the
            // last partial chunk is copied exactly.
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * Reads the photo_files array on each call and prefixes the gallery folder. There is no bounds
     * check, so a position such as NO_POSITION throws ArrayIndexOutOfBoundsException. Callers
     * compare the result with the empty string to skip a photo that has no file.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_files);
        return photoFiles[position] != "" ? "Photogallery_1585907962_bea709ccc1/gallery_0/" + photoFiles[position] : "";
    }

    private void setAsWallpaper(int position) {
        if(canSetWallpaper) {
            // On Gingerbread and later, or when WallpaperCompat reports support, the
            // copy-and-chooser path is used and the direct write below is skipped.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSupported()) {
                this.setWallpaperViaChooser(position);
                return;
            }

            // Older devices: write the asset straight to the wallpaper
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast caused by the
                    // write finds it true and the receiver shows the success toast.
                    this.wallpaperSetPending = true;
                    Resources resources = this.getResources();
                    AssetManager assets = resources.getAssets();
                    InputStream stream = assets.open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    // Writes the asset's bytes directly as the system wallpaper, with no copy to
                    // storage and no chooser.
                    wallpaperManager.setStream(stream);
                    stream.close();
                    return;
                } catch (IOException e) {
                    // Cleared on failure so a later unrelated wallpaper change does not show a
                    // success toast.
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Fallback order: copy to Pictures and offer an ATTACH_DATA chooser, then WallpaperCompat's
     * direct set, then writing the asset through WallpaperManager. A failed copy shows the failure
     * toast; otherwise nothing happens unless a MediaStore URI is found or inserted.
     */
    private void setWallpaperViaChooser(int position) {
        if(canSetWallpaper) {
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
                // canSetWallpaper is true inside this branch, so the copy is always named as a
                // wallpaper.
                Uri fileUri = this.copyAssetToPictures(position, canSetWallpaper);
                if(fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(fileUri.getPath());
                Uri mediaUri = findOrInsertMediaUri(this, file);
                if(mediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app open the MediaStore URI.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    // Needed if this is started from a context without an activity task; here it
                    // also opens the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no app can handle the chooser intent.
                        if(WallpaperCompat.isDirectSetAvailable()) {
                            WallpaperCompat.openDirectSet(this);
                        } else {

                            try {
                                if(assetPath != "") {
                                    try {
                                        // Same pending-flag protocol as the direct write in
                                        // setAsWallpaper, so the receiver can confirm success.
                                        this.wallpaperSetPending = true;
                                        Resources resources = this.getResources();
                                        AssetManager assets = resources.getAssets();
                                        InputStream stream = assets.open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(stream);
                                        stream.close();
                                    } catch (IOException e1) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {

                            }

                        }
                    }

                }
            }
        }
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        int counter = 0;
        String fileName = baseName + extension;

        for(File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Loads the content activity by name at run time and passes the tapped position as
     * "index_position"; if the class cannot be found, the exception is swallowed and the tap does
     * nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class contentClass = Class.forName("com.dravelio.summervibes.beachwallpapers.offline.backgrounds.Photogallery_1585907962_bea709ccc1_Content");
            Intent intent = new Intent(this, contentClass);
            // If the content activity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {

        }

    }

    @Override
    protected final boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The list of activity classes comes from a shared resource array, not from this screen.
     */
    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Photogallery_1585907962_bea709ccc1_activity_title);
    }

    /**
     * Looked up through the shared static helper with the key "none".
     */
    @Override
    protected final boolean isSettingEnabled() {
        return settingsHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        this.findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    /**
     * Handles the two actions from the long-press menu. The item id is the photo position and the
     * group id picks the action. Handled groups return true; unknown groups and unbound positions
     * go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // An item id of RecyclerView.NO_POSITION is carried over from onCreateContextMenu when
        // the holder was not bound. Such items go to the superclass instead of indexing the photo
        // arrays.
        if(itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        } else {
            switch(item.getGroupId()) {
                case 1:
                    if(canSetWallpaper) {
                        // The stored code and position are what the rationale dialog and
                        // onRequestPermissionsResult read later.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the request is deferred to the OK button of
                            // a dialog, and the menu event is still reported as handled.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Any other button leaves the permission unrequested and
                                        // the wallpaper unset.
                                        if(which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1585907962_bea709ccc1.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1585907962_bea709ccc1.this.permissionRequestCode);
                                        }

                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }

                            // The literal 2 matches permissionRequestCode and case 2 in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }

                        // Permission is already granted, so the wallpaper is set at once with no
                        // request round trip.
                        this.setAsWallpaper(this.pendingPosition);
                    }
                    break;
                case 2:
                    // Group 2 is consumed with no action, so it does not reach the superclass.
                    break;
                case 3:
                    if(canShare) {
                        Intent chooser;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Uses the same photo_files lookup as the wallpaper path, so an empty
                        // entry creates no chooser.
                        String photoPath = this.getPhotoPath(itemId);
                        if(photoPath != "") {
                            // The stream is a content URI on the app's asset provider followed by
                            // the asset path, so the receiving app reads the bundled file without
                            // any copy to storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dravelio.summervibes.beachwallpapers.offline.backgrounds.provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }

                        if(chooser != null) {
                            this.startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }
    }

    /**
     * Registers the wallpaper receiver first, resolves the start position if unset, then sizes and
     * wires the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Balanced by unregisterReceiver in onDestroy; the receiver stays registered while the
        // activity is paused or stopped.
        this.registerReceiver(this.wallpaperChangedReceiver, filter);
        if(this.currentPosition == -1) {
            this.currentPosition = PhotoIndexResolver.resolve(this);
        }

        this.setActivityTitle(R.string.Photogallery_1585907962_bea709ccc1_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Aim for about three thumbnails across, then fill the width exactly
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division rounds down, 1000 / 333 = 3, so the check below adds a column when
            // the width is not an exact multiple.
            this.spanCount = display.getWidth() / this.thumbnailSize;
            // For the example 3 < 3.003, so spanCount becomes 4; on a 1080 display with side 360
            // the values are equal and it stays 3.
            if(this.spanCount < (double)display.getWidth() / this.thumbnailSize) {
                ++this.spanCount;
            }

            // Re-derives the side so the columns fill the width, e.g. 1000 / 4 = 250 pixels.
            this.thumbnailSize = display.getWidth() / this.spanCount;
            // Item size does not change with content, which lets RecyclerView skip remeasuring
            // itself when the adapter changes.
            this.recyclerView.setHasFixedSize(true);
            switch(this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoIndexAdapter(this, this.thumbnailSize, this);
            if(this.layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        this.findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it does not stay registered after
        // the activity is gone.
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 comes from both request sites in onContextItemSelected; every other code goes to
        // the superclass.
        switch(requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored before the request, since the result callback
                    // carries no position of its own.
                    this.setAsWallpaper(this.pendingPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * These lifecycle overrides only call the superclass; screen state is set up in onCreate and
     * released in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
