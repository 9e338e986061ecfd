/*
 * Shows the gallery's bundled image assets as a grid of square thumbnails and lets the user open
 * one, set it as wallpaper or share it. A tap goes through GalleryAdapter's ThumbnailHolder to
 * onItemClick, which starts the content screen with the position. A long press builds a context
 * menu: its group id holds the action and its item id holds the position, and
 * onContextItemSelected decodes both. For wallpaper, the storage permission is checked first, then
 * setAsWallpaper copies the asset into the public Pictures folder, registers it in MediaStore and
 * offers the system "set as" chooser, falling back to a direct WallpaperManager write. The
 * wallpaperPending flag links that direct write to WallpaperReceiver, which lives from onCreate to
 * onDestroy.
 */
package com.mivorio.dev745235.app826061;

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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
 * The activity passes itself to GalleryAdapter as the ItemClickListener, so thumbnail taps end up
 * in onItemClick below.
 */
public class Gallery159433 extends MivorioActivity implements ItemClickListener  {

    /**
     * Static so the static ThumbnailHolder can read it when deciding whether to register a context
     * menu and which items to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads, so a change in ShareHelper's restriction after that is
     * not seen by this screen.
     */
    private static boolean wallpaperEnabled = !ShareHelper.isRestricted();
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();
    GalleryAdapter adapter;
    /**
     * -1 means not yet read; onCreate fills it from OptionsMenuHandler only in that case.
     */
    int sourceMode = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared by WallpaperReceiver or by a
     * failed write, so the success toast appears only for writes made here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are derived from the display size in onCreate before the adapter is created; 0
     * until then.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // Layout type constants
    private static final int LAYOUT_LIST = 0;
    private static final int LAYOUT_GRID = 1;
    private int layoutType = LAYOUT_GRID;

    /**
     * Request code for the WRITE_EXTERNAL_STORAGE request; onRequestPermissionsResult matches on
     * it.
     */
    private static final int PERMISSION_WALLPAPER_MODERN = 2;
    int permissionRequestCode;
    /**
     * Holds the long-pressed position across the permission dialog, so the result callback knows
     * which image to use.
     */
    private int pendingItemPosition;



    // Copies the asset from the assets directory to the gallery and returns the Uri or null if something fails.
// This Uri can be used to set the image as a wallpaper.
    private Uri copyAssetToGallery(int position, boolean forWallpaper)
    {
        // An empty path means the photo file array has a blank entry at this position, so there is
        // nothing to copy.
        String filePath = getAssetPath(position);
        if (filePath == "") {
            return null;
        }

        Uri uri = Uri.parse(filePath);

        Uri resultUri = null;
        File galleryImage = null;

        if (uri != null)
        {
            String fileName = uri.getLastPathSegment();
            // The extension keeps its dot, e.g. "car.jpg" gives ".jpg".
            String extension = fileName.substring(fileName.lastIndexOf("."));

            if (forWallpaper) {
                if (fileName != null && !"".equals(fileName))
                {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    // Wallpaper copies keep the asset's extension but are renamed "wallpaper", so
                    // repeated copies become wallpaper.jpg, wallpaper1.jpg and so on through
                    // uniqueFileUri.
                    fileName = "wallpaper";
                }
                else
                {
                    fileName = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    extension = ".jpg";
                }
            }

            File galleryFolder;
            // FROYO and later ask the platform for the public Pictures directory; older releases
            // build the same path from the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                galleryFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mini Car Wallpapers HD");
            } else {
                galleryFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mini Car Wallpapers HD");
            }

            if (!galleryFolder.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // output file throws and the catch below turns that into a null result.
                galleryFolder.mkdirs();
            }

            String fileUriString = galleryFolder.getAbsolutePath();

            if (fileUriString != null) {
                fileUriString = uniqueFileUri(fileUriString, fileName, extension);
            }

            if (fileUriString != null) {
                resultUri = Uri.parse(fileUriString);
                if (resultUri != null) {
                    galleryImage = new File(resultUri.getPath());
                }
            }

            if (galleryImage != null) {
                try {
                    // openFd throws for assets stored compressed in the package, which also lands
                    // in the catch below.
                    AssetFileDescriptor assetFD = getResources().getAssets().openFd(filePath);

                    copyAssetToFile(assetFD, galleryImage);
                    // The scan broadcast lets gallery apps index the new file; setAsWallpaper
                    // still queries MediaStore itself and inserts a row if none is found.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                    sendBroadcast(intent);
                } catch (IOException e) {
                    // A failed copy returns null, not the Uri of a missing or partial file.
                    e.printStackTrace();
                    resultUri = null;
                }
            }
        }

        return resultUri;
    }

    // Given a directory path, file name and extension finds a unique file name that is not present in the specified directory and returns its Uri.
    private static String uniqueFileUri(String pathname, String filename, String extension) {
        String result = filename + extension;

        // The trailing separator matters only for the string built at the end; File(parent, child)
        // would join correctly without it.
        pathname = pathname + File.separator;

        File file = new File(pathname, result);
        // The counter starts at 0 and is incremented before use, so the first numbered name ends
        // in 1.
        int id = 0;
        while (file.exists()) {
            id++;
            result = filename + id + extension;
            file = new File(pathname, result);
        }

        result = "file://" + pathname + result;
        return result;
    }

    // Copies the specified asset to the file.
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // Copies in 8 KB chunks until read reports end of stream with -1.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            while (true)
            {
                int numRead = in.read(buffer);
                if (numRead == -1) break;
                out.write(buffer, 0, numRead);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown after logging so copyAssetToGallery can return null instead of a Uri to a
            // partial file.
            throw e;
        }
        finally {
            try
            {
                // Closing the buffered output stream flushes its last partial chunk, so the file
                // is complete only after this close.
                if (in != null) in.close();
                if (out != null) out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Position indexes the full-size photo file array, which must line up entry by entry with the
     * thumbnail array the adapter shows; a position outside the array throws.
     */
    private String getAssetPath(int position) {
        Resources resources = getResources();

        String[] photoFileNames;
        photoFileNames = resources.getStringArray(R.array.Gallery159433_photo_files);
        if (!"".equals(photoFileNames[position])) {
            // The result is a path relative to the assets root, usable with AssetManager open and
            // openFd.
            return "Gallery159433/gallery_826061_745235_159433" + "/" + photoFileNames[position];
        } else {
            return "";
        }
    }

    /**
     * First tries the system "set as" chooser on a MediaStore Uri. If no activity handles it, it
     * falls back to DeviceHelper's alternative, or to writing the asset straight into
     * WallpaperManager. Only the direct write marks the wallpaper as pending.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            // GINGERBREAD or later, or a device DeviceHelper marks as special, goes through the
            // gallery copy and chooser; older devices take the else branch and write the asset
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.isSpecialDevice())
            {
                if (wallpaperEnabled)
                {
                    String assetFileName = getAssetPath(position);
                    String filePath;

                    if (assetFileName != "") {
                        // wallpaperEnabled is always true at this point, so the copy is always
                        // named as a wallpaper.
                        Uri galleryImageUri = copyAssetToGallery(position, wallpaperEnabled);
                        if (galleryImageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File galleryImage = new File(galleryImageUri.getPath());

                        filePath = galleryImage.getAbsolutePath();

                        Uri mediaStoreUri = null;

                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's path; a hit with _ID 42 gives the Uri EXTERNAL_CONTENT_URI/42.
                        String[] projection = new String[] { MediaStore.Images.Media._ID };
                        String selection = MediaStore.Images.Media.DATA + "=? ";
                        String[] selArgs = new String[] { filePath };
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                                selArgs, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            int imageID = cursor.getInt(columnIndex);
                            mediaStoreUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(imageID));
                        } else if (galleryImage.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);

                            mediaStoreUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both the found and the insert path.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (mediaStoreUri != null) {
                            // ACTION_ATTACH_DATA with an image type is the system "set as"
                            // request; the grant flags let the chosen app open the content Uri.
                            Intent mediaIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            mediaIntent.setDataAndType(mediaStoreUri, "image/*");
                            mediaIntent.putExtra("mimeType", "image/*");

                            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mediaIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent intent = Intent.createChooser(mediaIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {

                                // Only reached when startActivity throws because nothing can
                                // handle the request.
                                if (DeviceHelper.hasAlternateHandler())
                                {
                                    DeviceHelper.launchAlternateHandler(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (assetFileName != "") {
                                            // The flag is set before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast it causes finds
                                            // it true and shows the success toast. A failure
                                            // clears it again.
                                            wallpaperPending = true;
                                            // The fallback reads the original asset, not the
                                            // gallery copy made above.
                                            InputStream is = getResources().getAssets().open(assetFileName);
                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            try
                                            {
                                                wpm.setStream(is);
                                            }
                                            finally
                                            {
                                                is.close();
                                            }
                                        }
                                    }
                                    catch (IOException | NullPointerException ex1)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } // catch
                        } // if
                    } // if (assetFileName != "") {

                } // if (wallpaperEnabled)
            } // if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.isSpecialDevice())
            else
            {
                // On these older releases no gallery copy or MediaStore row is made; the asset
                // stream goes straight to WallpaperManager.
                String assetFileName = getAssetPath(position);
                if (assetFileName != "") {
                    try
                    {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetFileName);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try
                        {
                            wpm.setStream(is);
                        }
                        finally
                        {
                            is.close();
                        }
                    }
                    catch (IOException ex)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected final boolean showsAds() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // The list of activity classes comes from a string array resource shared as
        // activity_000_classes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        Resources resources = getResources();
        return resources.getString(R.string.Gallery159433_activity_title);
    }

    @Override
    protected final boolean isAccessGranted() {
        // Access is decided by the shared static AccessChecker with the "none" argument.
        return accessChecker.check(this, "none");
    }

    @Override
    protected final void applyContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Opens the content screen by class name; the "index_position" extra tells it which photo to
     * show.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            String className = "com.mivorio.dev745235.app826061.Gallery159433_Content";
            Intent intent = new Intent(this, Class.forName(className));
            // CLEAR_TOP brings back an existing content screen in the task instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            // If the class cannot be loaded the exception is swallowed and the tap does nothing.
            ActivityStarter.start(this, intent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    /**
     * Static, so it holds no reference to the activity; it gets the click listener and thumbnail
     * size through its constructor.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        String[] photoFiles;

        Resources resources;
        /**
         * The thumbnail array; its length sets the item count, and each entry is loaded from the
         * same asset folder as the full-size photos.
         */
        int photoArrayId = R.array.Gallery159433_photo_index_files;

        // Set in constructor
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The tag records which asset path this view asked for while a load may still be
                // pending.
                String photoFile = "Gallery159433/gallery_826061_745235_159433" + "/" + photoFiles[position];
                ImageListener imageListener = new ImageListener(thumbnailHolder.thumbnail, photoFile);
                thumbnailHolder.thumbnail.setTag(photoFile);
                BitmapDrawable bitmapDrawable = imageLoader.load(photoFile, imageListener);
                // A non-null drawable means the image was available at once, so it is shown and
                // the pending tag is cleared.
                if (bitmapDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout parameters but not attached, since
            // RecyclerView attaches holders itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        // View.OnCreateContextMenuListener is needed for handling wallpaper/share events
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            // Layout elements
            ImageView thumbnail = null;

            // Receives the item clicks
            private ItemClickListener clickListener;

            // Construction
            public ThumbnailHolder(View v, int thumbnailSize, ItemClickListener clickListener) {
                super(v);

                this.clickListener = clickListener;

                v.setOnClickListener(this);
                // With both actions disabled no context menu is registered, so a long press shows
                // nothing.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square of thumbnailSize on each side; the params type assumes the
                    // thumbnail sits in a LinearLayout.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(imageParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The holder's current adapter position is passed on, not a value stored at
                    // bind time.
                    int position = this.getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // The group id carries the action and the item id carries the position;
                // onContextItemSelected reads them back in that order.
                if (wallpaperEnabled) menu.add(MENU_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(MENU_SHARE, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    // Shows the content ad.
    @Override
    public final void loadContentAd() {
        super.loadContentAd();

        // Places the content ad in the same container that onCreate uses.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdManager.showAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, even while stopped.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        // The source mode is read only once per instance.
        if (sourceMode == -1) {
            sourceMode = OptionsMenuHandler.getSourceMode(this);
        }
        setUpActivity();
        recyclerView = findViewById(R.id.recycler);
        // Without a recycler view in the layout the grid setup is skipped and only the ad is
        // shown.
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Example: a 1000x1920 display gives min(333, 640) = 333; 1000/333 = 3, but 3 < 3.003,
            // so spanCount becomes 4 and thumbnailSize 1000/4 = 250. Rounding up keeps spanCount
            // times thumbnailSize within the width; 1080 wide gives exactly 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            if (layoutType == LAYOUT_GRID) {
                // Grid spacing of 4.0 is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdManager.showAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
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
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Context menu group ids; the holder adds only the wallpaper and share groups, and the save
     * case does nothing.
     */
    final private static int MENU_SHARE = 3;
    final private static int MENU_WALLPAPER = 1;
    final private static int MENU_SAVE = 2;

    // Handles clicking on the context menu items.
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored when the menu was built; -1 means no valid
        // position, so the base class handles it.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case MENU_WALLPAPER:
                if (wallpaperEnabled) {
                    // The request code is stored in a field so the dialog listener below reads the
                    // same value.
                    permissionRequestCode = PERMISSION_WALLPAPER_MODERN;
                    pendingItemPosition = position;
                    // Storage write permission is checked because the wallpaper path copies the
                    // asset into the public Pictures folder; if it is already granted the
                    // wallpaper is set right away.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial, a dialog explains the request first; OK asks
                        // again and Cancel drops it with no further action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery159433.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            String message = getString(R.string.file_save_permission_request);
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // On a first request the system dialog is shown directly; its answer
                            // arrives in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WALLPAPER_MODERN);
                        }
                    } else {
                        setAsWallpaper(pendingItemPosition);
                    }
                }
                break;
            case MENU_SAVE:
                break;
            case MENU_SHARE:
                // Create an intent to share the current arbitrary external image URI.
                Intent intent;
                if (shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    // The type is declared as JPEG for every asset, whatever its file extension.
                    intent.setType("image/jpeg");

                    String filePath = getAssetPath(position);
                    if (filePath != "") {
                        // The shared Uri is the asset path under the app's FileAssetProvider
                        // authority; no file is copied to storage, so sharing asks for no
                        // permission.
                        Uri uri = Uri.parse("content://com.mivorio.dev745235.app826061.provider.FileAssetProvider/" + filePath);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                } else {
                    intent = null;
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        } // switch

        // Returning true marks the menu item as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WALLPAPER_MODERN: {
                // Only the first result is checked, since exactly one permission is requested; a
                // denial or an empty result leaves the wallpaper unset with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Helps to handle wallpapers.
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast comes for any wallpaper change, but the toast appears only when this
            // activity's direct write set the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
