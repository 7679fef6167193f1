/*
 * Shows a grid of photos bundled as app assets, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square columns
 * from the display and wires a RecyclerView to PhotoAdapter. The adapter's view holders send taps
 * back through PhotoClickListener. They also build the context menu, whose group id selects the
 * action and whose item id carries the grid position for onContextItemSelected. Setting a
 * wallpaper first checks the storage write permission, keeping the position in pendingPosition
 * while a permission request is outstanding. Depending on the platform version and
 * WallpaperSupport, it then either streams the asset to WallpaperManager or copies it to the
 * public Pictures folder, registers it with the media store and opens a "set picture as" chooser.
 * A receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * wallpaperPending is set.
 */
package com.velterix.gtr.car.wallpaper;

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

/**
 * The activity is also the PhotoClickListener handed to the adapter, so taps on grid cells arrive
 * in onPhotoClick on this instance.
 */
public class Gallery215838 extends AndromoActivity implements PhotoClickListener {

    // Whether the share action is offered for photos.
    private static boolean shareSupported = true;

    // Whether the set-as-wallpaper action is offered for photos.
    private static boolean wallpaperSupported = ! FeatureFlags.isWallpaperDisabled();

    // Launch gate for promo screen
    private static AndromoActivity.LaunchGate launchGate = new AndromoActivity.LaunchGate();

    // Adapter to render the photo grid.
    PhotoAdapter adapter;
    /**
     * Stays null when the layout has no R.id.recycler view; in that case onCreate creates no
     * layout manager and no adapter.
     */
    protected RecyclerView recyclerView;

    // Request code used when asking for the storage permission.
    int permissionRequestCode;

    // Wallpaper identifier
    int wallpaperId = -1;

    private int selectedIndex = -1;
    /**
     * Grid position remembered when a permission request is started, because the grant arrives
     * later in onRequestPermissionsResult; only the most recent request's position is kept.
     */
    private int pendingPosition;

    // Set while this activity sets the wallpaper, so the receiver only reports its own changes.
    private boolean wallpaperPending = false;

    /**
     * Held in a final field so that the same receiver object registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Both stay 0 until onCreate finds the recycler view and derives them from the display size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 0 selects a vertical list, 1 a grid with spanCount columns, and any other value falls back
     * to a list; spacing decoration is added only in mode 1.
     */
    private int layoutMode;

    public Gallery215838() {
        // The grid layout is fixed here, before onCreate reads layoutMode.
        layoutMode = 1;
    }
    /**
     * Inner and non-static so it can read and clear the activity's wallpaperPending flag; the
     * broadcast itself does not say who changed the wallpaper, so the flag is what links a toast
     * to this activity's own request.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clearing the flag makes the toast appear once per request, even if more change
                // broadcasts follow.
                wallpaperPending = false;
            }
        }
    }
    //**********************************************************************************************
    // Android API
    //**********************************************************************************************

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the wallpaper changed broadcast receiver.
        registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // wallpaperId starts at -1, so it is resolved on the first onCreate of each activity
        // instance.
        if (wallpaperId == -1) {
            wallpaperId = WallpaperIdHelper.resolve(this);
        }


        initializeLayout();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate the grid layout from a third of the smaller display dimension.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();

            // The column width starts as a third of the shorter screen side. Portrait 1080x1920:
            // min(360, 640) = 360, so spanCount = 1080 / 360 = 3. Landscape 1920x1080: min(640,
            // 360) = 360, so spanCount starts at 1920 / 360 = 5.
            columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / columnWidth;
            // Integer division rounds down, so the count is compared with the exact quotient to
            // round up. In landscape, 5 < 5.33 raises the count to 6.
            if (spanCount < defaultDisplay.getWidth() / (double) columnWidth)
                spanCount++;
            // Shrinks each column so spanCount columns fill the width exactly. Landscape: 1920 / 6
            // = 320 px; portrait stays 1080 / 3 = 360 px.
            columnWidth = defaultDisplay.getWidth() / spanCount;

            // Improve list performance, content changes do not affect the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Picks the layout manager from layoutMode. The grid uses the spanCount computed
            // above.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);





            // Assign adapter
            // This adapter sets up the thumbnails
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing is added only for the grid, 4.0F between cells.
            if (layoutMode == 1) {
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new SpacingDecoration(this, spacing));
            }

            // The adapter was built with columnWidth, so every thumbnail is a square exactly one
            // column wide.
            recyclerView.setAdapter(adapter);
        }

        // Load the ads.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister our broadcast receiver.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantPermissions, int[] grantResults) {
        // Code 2 is the value onContextItemSelected stores in permissionRequestCode before asking
        // for storage access. Any other code is passed to the base class.
        if (requestCode == 2) {
            // grantResults may be empty when the request is interrupted. Only the first entry is
            // checked because only one permission is requested; a denial does nothing.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Set as wallpaper.
                setPhotoAsWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, grantPermissions, grantResults);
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
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // PhotoViewHolder.onCreateContextMenu stores the adapter position as the item id. -1 means
        // the holder had no position, so such items are handed to the base class.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        Intent intent = null;

        // Dispatch by context menu group.
        switch (item.getGroupId()) {
            // Group 3 is share. When sharePhoto returns null because the photo's file name is
            // empty, nothing starts, but the item still counts as handled.
            case 3:

                if (shareSupported) {
                    intent = sharePhoto(position);
                }
                if (intent != null)
                    startActivity(intent);
                return true;
            // Group 2 is consumed without action; the view holder shown only adds groups 1 and 3.
            case 2:
                return true;
            // Group 1 is set as wallpaper; the request code and position are stored before any
            // asynchronous permission prompt can start.
            case 1:

                if (wallpaperSupported) {
                    // Saved before the request so that onRequestPermissionsResult knows which
                    // photo to use once access is granted.
                    pendingPosition = position;
                    // Must equal the code checked in onRequestPermissionsResult. Both requests
                    // below use this field.
                    permissionRequestCode = 2;

                    // Check if write permissions are allowed.

                    if (ContextCompat.checkSelfPermission(Gallery215838.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


                        // Check if we should show an explanation
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery215838.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Both buttons share this listener. Cancel closes the dialog
                                    // without requesting, so nothing happens and pendingPosition
                                    // is simply overwritten by the next request.
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }

                                    // Request the permission.
                                    ActivityCompat.requestPermissions(Gallery215838.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            };
                            // The rationale dialog is shown without waiting; the permission
                            // request is made only from the positive button's click.
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                        // Returns before any wallpaper work. That work resumes in
                        // onRequestPermissionsResult only if permission is granted.
                        return true;
                    } else {
                        // Write permissions are already allowed.
                        setPhotoAsWallpaper(position);
                    }
                }
                // When wallpapers are turned off by FeatureFlags, the item is still consumed
                // without any action.
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }


    //**********************************************************************************************
    // Methods
    //**********************************************************************************************

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        // The activity class names come from a resource string array, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery215838_activity_title);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected final boolean shouldShowPromo() {
        // launchGate is static, so its state is shared by every instance of this activity.
        return launchGate.shouldShow(this, "none");
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void setupAds() {
        super.setupAds();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onPhotoClick(final int position) {
        try {
            // The detail screen is looked up by name at runtime. If the class cannot be found, the
            // tap is ignored.
            final Class<?> clazz = Class.forName("com.velterix.gtr.car.wallpaper.Gallery215838_Content");
            Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
            // another. The index_position extra tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (final ClassNotFoundException e) {
            // fall through
        }
    }

    private Uri exportPhotoToGallery(final int position, final boolean forWallpaper) {
        // Get photo url
        final String assetUrl = getPhotoAssetPath(position);
        if (assetUrl != "") {
            Uri photoUri = Uri.parse(assetUrl);
            if (photoUri != null) {
                // Get file name from url
                String name = photoUri.getLastPathSegment();
                // The extension keeps its dot, taken from the last one: "gt.r.jpg" gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                if (forWallpaper) {
                    if ((name != null) && (!"".equals(name))) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((name == null) || ("".equals(name))) {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                // Determine target folder.
                File target;
                // From Froyo on, the platform API supplies the public Pictures folder. Older
                // versions build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "gtr car wallpaper");
                } else {
                    target = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "gtr car wallpaper");
                }
                // Create the target folder if needed.
                if (!target.exists()) {
                    target.mkdirs();
                }
                // Create a unique filename in the target folder.
                String uri = target.getAbsolutePath();
                if (uri != null) {
                    uri = uniqueFileUri(uri, name, extension);
                }
                // Exit early if unsuccessful.
                if (uri != null) {
                    photoUri = Uri.parse(uri);
                } else
                    photoUri = null;
                File file = null;
                if (photoUri != null) {
                    file = new File(photoUri.getPath());
                }
                if (file != null) {
                    // Do the copy.
                    try {
                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise it throws, and the catch below removes the file and returns
                        // null.
                        final AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetUrl);
                        copyDescriptorToFile(assetFd, file);
                        // The scan request lets gallery apps list the copy. It also lets the media
                        // store query in setPhotoAsWallpaper find the file by its path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file and returns no URI.
                        file.delete();
                        // Callers treat null as failure and show the failure toast.
                        photoUri = null;
                    }
                }
                return photoUri;
            }
        }
        return null;
    }

    /**
     * Tries name+extension, then name1, name2 and so on until it finds a file that does not exist.
     * Example: with wallpaper.jpg and wallpaper1.jpg present, it returns .../wallpaper2.jpg. It
     * always returns a string, never null.
     */
    private static String uniqueFileUri(final String root, final String name, final String extension) {
        String result = name + extension;
        File target = new File(root, result);
        int i = 0;
        while (target.exists()) {
            i++;
            result = name + i + extension;
            target = new File(root, result);
        }
        return "file://" + root + File.separator + result;
    }

    /**
     * Streams the asset into the file in 8192-byte chunks. Errors are printed and rethrown, so
     * exportPhotoToGallery can delete the partial file.
     */
    private static void copyDescriptorToFile(final AssetFileDescriptor read, final File writeTo)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(read.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(writeTo));
            byte[] buff = new byte[8192];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                // Closing the buffered output stream writes out its last buffered bytes. A failure
                // while closing is also rethrown to the caller.
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Uses the photo_files array, while the adapter shows thumbnails from photo_index_files. The
     * same grid position indexes both, so the two arrays must list the same photos in the same
     * order. A position outside the array throws.
     */
    private String getPhotoAssetPath(final int position) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery215838_photo_files);
        if (photoFiles[position] != "") {
            // The asset folder prefix matches the one the adapter uses for thumbnails.
            return "Gallery215838" + "/gallery_1026412_880500_215838/" + photoFiles[position];
        } else
            return "";
    }

    /**
     * Does nothing when wallpapers are turned off. Otherwise it either streams the asset directly
     * or exports it and hands it to another app through a chooser.
     */
    private void setPhotoAsWallpaper(final int position) {
        if (wallpaperSupported) {
            // The direct stream path is taken only below Gingerbread, and only when
            // WallpaperSupport.isStreamOnly() is false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperSupport.isStreamOnly()) {
                // legacy support
                final String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // The flag is set before setStream so that the change broadcast caused by
                        // this call shows the success toast. The catch resets it so a later
                        // unrelated change shows nothing.
                        wallpaperPending = true;
                        final InputStream inputStream = getResources().getAssets().open(assetPath);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery215838.this);
                        try {
                            // setStream reads the whole stream. The finally block closes it even
                            // if setStream throws.
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        // Track the success of this action.
                        // Logged only after setStream returns without throwing.
                        Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                    } catch (final IOException e) {
                        // If unsuccessful, prompt the user with a toast message.
                        wallpaperPending = false;
                        Toast.makeText(Gallery215838.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Offer the exported photo to other apps through a "set picture as" chooser.
                if (wallpaperSupported) {
                    // Determine current image uri
                    final String assetUrl = getPhotoAssetPath(position);

                    if (assetUrl != "") {
                        // wallpaperSupported is always true on this path, so the export is saved
                        // under the "wallpaper" base name.
                        Uri photoUri = exportPhotoToGallery(position, wallpaperSupported);
                        if (photoUri == null) {
                            Toast.makeText(Gallery215838.this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(photoUri.getPath());
                        String filePath = file.getAbsolutePath();
                        Cursor mediaCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                                new String[]{Media._ID}, "_data=? ", new String[]{filePath},
                                null);

                        if (mediaCursor != null && mediaCursor.moveToFirst()) {
                            int imageId = mediaCursor.getInt(mediaCursor.getColumnIndex(Media._ID));
                            photoUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(imageId));
                        } else if (file.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(Media.DATA, filePath);
                            photoUri = getContentResolver().insert(
                                    Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            photoUri = null;
                        }
                        // The cursor is closed whichever branch ran. When photoUri ends up null,
                        // no chooser is shown and there is no toast.
                        if (mediaCursor != null) mediaCursor.close();
                        if (photoUri != null) {
                            // ATTACH_DATA with an image type offers the "set picture as" targets.
                            // The grant flags let the chosen app open the content Uri.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooserIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Track the success of starting this intent.
                            // Logged before startActivity, so the event is recorded even when no
                            // activity handles the chooser.
                            Analytics.logEvent("Photo", "Set picture as", assetUrl);
                            try {
                                // If no activity can handle the chooser, it opens wallpaper
                                // settings when WallpaperSupport allows that. Otherwise it streams
                                // the asset directly, the same way as the legacy branch.
                                startActivity(chooserIntent);
                            } catch (final ActivityNotFoundException ex) {
                                // No activity handles the chooser: open the settings or set the wallpaper directly.
                                if (WallpaperSupport.canOpenSettings())
                                    WallpaperSupport.openSettings(this);
                                else
                                    // Fallback to legacy support
                                    try {
                                        if (assetUrl != "") {
                                            try {
                                                // As in the legacy branch, the flag is set before
                                                // setStream and cleared on failure, so only this
                                                // request's change produces the success toast.
                                                wallpaperPending = true;
                                                final InputStream inputStream = getResources().getAssets().open(assetUrl);
                                                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery215838.this);
                                                try {
                                                    wallpaperManager.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }

                                                // Track the success of this action.
                                                Analytics.logEvent("Photo", "Set as wallpaper", assetUrl);
                                            } catch (final IOException e) {
                                                // If unsuccessful, prompt the user with a toast message.
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery215838.this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (final NullPointerException e2) {
                                    }
                            }
                        }
                    }
                }
            }
        }
    }

    private Intent sharePhoto(final int position) {
        if (shareSupported) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            final String assetUrl = getPhotoAssetPath(position);
            if (assetUrl != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.velterix.gtr.car.wallpaper.provider.FileAssetProvider/"
                        + assetUrl));
                return Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                return null;
            }
        }
        return null;
    }
    /**
     * Static adapter that shows thumbnails of the files listed in photo_index_files. Each cell is
     * a square thumbWidth wide, and clicks go to the listener given to the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        int fileArrayRes = R.array.Gallery215838_photo_index_files;
        Resources resources;
        private PhotoClickListener clickListener;
        String[] photoFiles;

        private int thumbWidth;
        /**
         * Initializes a new instance of the PhotoAdapter class.
         *
         * @param context Current application context.
         */
        public PhotoAdapter(final Context context, final int thumbWidth, final PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.get(context);
            resources = context.getResources();
            // The array is read once here, so getItemCount and onBindViewHolder reflect the
            // resources at construction time.
            photoFiles = resources.getStringArray(fileArrayRes);
            this.thumbWidth = thumbWidth;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell per entry in the index array; an empty array shows an empty grid.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            // Cells whose layout has no thumbnail view are left blank.
            if (viewHolder == null || viewHolder.thumbnail == null) {
                return;
            }

            // Uses the same asset folder as getPhotoAssetPath, but takes the name from the index
            // array at this position.
            final String assetPath = "Gallery215838" + "/gallery_1026412_880500_215838/" + photoFiles[position];
            final ThumbnailCallback callback = new ThumbnailCallback(
                    viewHolder.thumbnail, assetPath);
            // Recycled cells are retagged with the path they now show while a load may still be in
            // flight. When load returns a drawable right away, the image is set here and the tag
            // cleared.
            viewHolder.thumbnail.setTag(assetPath);
            final BitmapDrawable drawable = imageLoader.load(assetPath, callback);
            if (drawable != null) {
                viewHolder.thumbnail.setImageDrawable(drawable);
                viewHolder.thumbnail.setTag(null);
            }
        }

        /**
         * Generates view holders for display.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the item view itself.
            final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbWidth, this.clickListener);
        }

        /**
         * Handles one grid cell: it sends taps to the listener and builds the long-press menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(final View itemView, final int thumbWidth, final PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                // Define functionality via click listener.
                itemView.setOnClickListener(this);
                // The long-press menu is registered only when at least one of the wallpaper or
                // share actions exists. Both are static flags of the enclosing activity.
                if (wallpaperSupported || shareSupported)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces the thumbnail into a thumbWidth by thumbWidth square, so cells fill
                    // the column width computed in onCreate.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
                    thumbnail.setLayoutParams(param);
                }
            }

            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while an item is being removed or is not yet
                    // laid out; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item carries the grid position as its item id and the action as its
                // group: 1 is wallpaper, 3 is share. These match the cases in
                // onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
