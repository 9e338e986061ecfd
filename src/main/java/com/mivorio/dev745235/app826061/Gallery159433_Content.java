/*
 * Shows the gallery's photos, which are stored in the app's assets and listed in a string array
 * resource, as swipeable full-screen pages with optional captions. PhotoPagerAdapter builds one
 * fragment per array entry and keeps weak references to live fragments, so a caption toggle can
 * reach pages already on screen. The context and options menus start sharing, through a chooser
 * with a content URI, or setting a wallpaper. Setting a wallpaper first passes a
 * storage-permission check, then copies the asset into the public Pictures folder and offers an
 * attach-data chooser, falling back to WallpaperManager. A wallpaper-changed receiver and the
 * wallpaperPending flag together produce the success toast, and caption visibility survives
 * recreation under the "CaptionState" key.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery159433_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    //region members
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();
    Gallery159433_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int lastIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean scrollToIndex = true;
    /**
     * Evaluated once when the activity object is constructed. It hides the wallpaper menu entries
     * and makes setAsWallpaper do nothing when false.
     */
    private boolean wallpaperEnabled = !ShareHelper.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    /**
     * One receiver per activity instance, registered in onCreate and unregistered in onDestroy;
     * both steps must stay paired or the unregister call fails.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery159433_Content.WallpaperSetReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and cleared on failure or by
     * WallpaperSetReceiver after it shows the success toast, so wallpaper changes made by other
     * apps show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Written as 2 by checkStoragePermission; the rationale dialog reads it, and
     * onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;
    /**
     * This initial value is always replaced in onCreate, either by the saved state or by
     * captionsAvailable again.
     */
    private boolean captionsVisible = this.captionsAvailable;
    /**
     * Created in onCreate and handed to every fragment made by getItem, so it must exist before
     * the adapter builds its first page.
     */
    private ImageLoader imageLoader = null;
    //endregion

    //region private helpers

    private Uri saveToPictures(int photoPosition, boolean asWallpaper) {
        File destinationFile = null;
        Uri destinationUri = null;
        String photoPath = this.getPhotoPath(photoPosition);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "photo_3.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                String strippedName;

                if (asWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        strippedName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        strippedName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        strippedName = "image";
                        fileExt = ".jpg";
                    } else {
                        strippedName = fileName;
                    }
                }
                String directory;
                File galleryFolder;

                // From API 8 the public Pictures directory is asked for directly; older releases
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryFolder = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Mini Car Wallpapers HD");
                } else {
                    galleryFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mini Car Wallpapers HD");
                }
                // Creates the folder and any missing parents before buildUniqueFileUrl checks it
                // for existing files.
                if (!galleryFolder.exists()) {
                    galleryFolder.mkdirs();
                }
                directory = galleryFolder.getAbsolutePath();
                if (directory != null) {
                    String uniqueFileUrl = Gallery159433_Content.buildUniqueFileUrl(directory, strippedName, fileExt);
                    destinationUri = Uri.parse(uniqueFileUrl);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below and makes the
                        // method return null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        Gallery159433_Content.copyAssetToFile(afd, destinationFile);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy returns null, not the Uri of a missing or partial file.
                        destinationUri = null;
                    }
                }
            }
        }
        return destinationUri;
    }

    private static String buildUniqueFileUrl(String directory, String baseName, String extension) {
        int counter = 0;
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    private void updateFragmentState(int idx, boolean enabled, boolean animate) {
        // The bounds check is needed because onPageScrolled also passes position + 1, which equals
        // getCount() while the last page is scrolled.
        if (idx >= 0 && idx < pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment for the page or creates one, and also
            // refreshes that page's weak reference in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, idx);
            if (fragment != null) {
                fragment.setCaptionVisible(enabled, animate);
            }
        }
    }

    /**
     * Copies the specified asset file to the given destination.
     *
     * @param afd           descriptor of the asset.
     * @param outputAsset   destination file.
     * @throws java.io.IOException if there was an error and the asset
     *                             couldn't be copied.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputAsset)
            throws IOException {
        // Streams the asset into the file through an 8 KB buffer. Errors are logged and rethrown,
        // so saveToPictures sees every failure.
        BufferedOutputStream output = null;
        BufferedInputStream input = null;
        try {
            byte[] buffer = new byte[8192];
            int numBytesRead;
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputAsset));
            while ((numBytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Input is closed before output; closing the buffered output flushes its last bytes,
            // so a failed flush also surfaces as an IOException here.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int photoPosition) {
        Intent intent = null;
        if (shareEnabled) {
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(photoPosition);
                if (photoPath != "") {
                    // The key string is the value of Intent.EXTRA_STREAM.
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev745235.app826061.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Maps a pager position to its asset path by reading the file array again on each call.
     * Out-of-range positions and empty entries give "", which every caller checks before using the
     * path.
     */
    private String getPhotoPath(int photoPosition) {
        Resources resources = getResources();
        String[] photoArray = resources.getStringArray(R.array.Gallery159433_photo_files);
        if (photoPosition >= 0 && photoPosition < photoArray.length && !"".equals(photoArray[photoPosition])) {
            return "Gallery159433/gallery_826061_745235_159433/" + photoArray[photoPosition];
        } else {
            return "";
        }
    }

    /**
     * Sets the current item as wallpaper. Below API 9 (unless the device helper says otherwise) this
     * uses WallpaperManager directly. Otherwise the image is copied into the Pictures folder and a
     * chooser is launched to set it. If no application can handle that, it falls back to the device
     * helper or to WallpaperManager.
     *
     * @param photoPosition Which photo in the list we are trying to set as wallpaper.
     */
    private void setAsWallpaper(int photoPosition) {
        // Nothing happens unless wallpaperEnabled is true.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.isSpecialDevice()) {
                // Below API 9: use WallpaperManager directly
                String photoPath = getPhotoPath(photoPosition);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so that the wallpaper-changed broadcast sent
                        // afterwards leads to the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Save to Pictures and start the set-as flow
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(photoPosition);
                    if (photoPath != "") {
                        // Stops with a failure toast if the copy produced no Uri.
                        Uri wallpaperUri = saveToPictures(photoPosition, wallpaperEnabled);
                        if (wallpaperUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        File wallpaperFile = new File(wallpaperUri.getPath());
                        String wallpaperPath = wallpaperFile.getAbsolutePath();

                        // get a content:// URI for the image from the path
                        Uri imageContentUri = null;
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{wallpaperPath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            imageContentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                            imageContentUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageContentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen in the chooser open the content
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK makes the chosen app start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles ACTION_ATTACH_DATA, a device-specific
                                // handler is tried first, then WallpaperManager directly with the
                                // asset stream.
                                if (DeviceHelper.hasAlternateHandler()) {
                                    DeviceHelper.launchAlternateHandler(this);
                                } else {
                                    // some devices do not have intent handlers for attach data images
                                    try {
                                        if (photoPath != "") {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        }
                                    } catch (IOException | NullPointerException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gates wallpaper setting on WRITE_EXTERNAL_STORAGE, which the save to Pictures needs. If
     * already granted, the current page is set at once. Otherwise the request (code 2) finishes in
     * onRequestPermissionsResult. When a rationale is due, a dialog asks first, and only its OK
     * button sends the request; Cancel does nothing.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionDialogTitle = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery159433_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(permissionDialogTitle)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }
    //endregion

    //region page change
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, both the current page and the one coming in get the current caption state
        // without animation, so a page appearing mid-swipe already matches.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.pageState = null;
        updateFragmentState(position, captionsVisible, false);
    }
    //endregion

    //region MivorioActivity boilerplate stuff/overrides....

    @Override
    public final String[] getActivityClasses() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery159433_activity_title);
    }

    @Override
    protected final boolean isAccessGranted() {
        return accessChecker.check(this, "none");
    }

    @Override
    protected final boolean showsAds() {
        return true;
    }

    @Override
    protected final void applyContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getActivityTheme() {
        // Unpinned theme variants are swapped for their pinned counterparts; any other theme is
        // returned unchanged.
        int theme = super.getActivityTheme();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    //endregion

    //region Activity lifecycle

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        int selectedPhoto = viewPager.getCurrentItem();
        if (selectedPhoto != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(selectedPhoto);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        // A saved "CaptionState" wins, defaulting to true if the key is missing; a fresh start
        // uses captionsAvailable.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsAvailable;
        imageLoader = ImageLoader.create(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        pagerAdapter = new Gallery159433_Content.PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen, e.g. 32 px at a density of 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (scrollToIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 means no starting page was requested, and the pager then stays on page 0.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }
        AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes entries for disabled features from the inflated menu. Sharing is added in code
        // instead, as an always-visible action with an icon.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                result = true;
                break;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                result = true;
                break;
            case R.id.captions:
                // The current page animates its caption change. Other live fragments are updated
                // without animation through their weak references. Fragments destroyed or
                // collected are skipped; they pick up captionsVisible when getItem recreates them.
                captionsVisible = !captionsVisible;
                int positionIndex = viewPager.getCurrentItem();
                PhotoViewerFragment fragment;
                updateFragmentState(positionIndex, captionsVisible, true);
                int index = 0;
                while (index < pagerAdapter.getCount()) {
                    // only touch fragments that are still alive
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(index);
                    fragment = ref != null ? (PhotoViewerFragment) ref.get() : null;
                    if (index != positionIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                    index++;
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denied or cancelled request leaves the wallpaper unset and shows nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and default as onCreate, so restoring after onCreate gives the same value.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back by onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
//endregion

    //region inner classes
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a page position to its fragment. References are weak, so the map never keeps a
         * destroyed fragment alive. Entries are cleared, not removed, and callers must check get()
         * for null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the stale reference so a caption toggle no longer reaches the destroyed
            // fragment.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the file array on each call; the page count is its length, including empty
            // entries.
            Resources res = Gallery159433_Content.this.getResources();
            String[] fileArray = res.getStringArray(R.array.Gallery159433_photo_files);
            return fileArray.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery159433_Content.this.getResources();
            if (res != null) {
                // The three arrays are read by the same index, so the title and caption arrays
                // need at least as many entries as the file array. Each new fragment starts with
                // the current captionsVisible.
                String[] fileArray = res.getStringArray(R.array.Gallery159433_photo_files);
                String[] titleArray = res.getStringArray(R.array.Gallery159433_photo_titles);
                String[] captionArray = res.getStringArray(R.array.Gallery159433_photo_captions);
                if (fileArray != null && titleArray != null && captionArray != null) {
                    return PhotoViewerFragment.newInstance("Gallery159433/gallery_826061_745235_159433/" + fileArray[position], titleArray[position], captionArray[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment it already holds or one from getItem; in both
            // cases the map's reference is replaced with a fresh one.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(f));
            }
            return obj;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Fires for every ACTION_WALLPAPER_CHANGED broadcast, but shows the toast only while
            // this activity has a change pending, and then clears the flag so the toast appears
            // once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    //endregion
}
