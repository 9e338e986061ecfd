/*
 * Tests for "Set as wallpaper", reached from the grid's context menu and from the viewer's menu
 * and photo. They cover asking for storage permission and showing the rationale, copying the asset
 * photo into a public Pictures folder under a free name, and registering that copy with
 * MediaStore. The copy is then offered in a "Set as" chooser, or handed to WallpaperManager when
 * no app can take it. A LegacyMediaStore is registered under the MediaStore authority for each
 * test instance, so the rows the app inserts can be read back from its files list.
 * RefusingWallpaperManager replaces the wallpaper shadow in the one test that needs a refusal.
 */
package com.mivorio.dev745235.app826061;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * This is the asset folder prefix that photo() reads, so expected bytes come from the app's
     * own bundled photos.
     */
    private static final String PHOTOS = "Gallery159433/gallery_826061_745235_159433/";

    /** The host's wallpaper service refusing the picture. */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperManager extends ShadowWallpaperManager {
        @Override
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // The type argument RuntimeException lets the compiler accept throws E here, so a
            // checked IOException leaves a method that does not declare it.
            return RefusingWallpaperManager.<RuntimeException>refuse(new IOException("refused"));
        }

        /** Throws the IOException that the real setStream declares and the shadow's does not. */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> int refuse(Throwable e) throws E {
            // The cast is unchecked and erased, so the original IOException itself is thrown.
            throw (E) e;
        }
    }

    /**
     * MediaStore as a device gives it to this app, which targets SDK 28 and so keeps legacy
     * storage: rows name their file in _data. Robolectric's own refuses _data, as for apps that
     * target SDK 29 and later.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * The entry at index i is the path of the row with _id i + 1; tests may add paths directly
         * to simulate rows made elsewhere.
         */
        final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Ids follow the list size, so the first insert yields .../1 and the second .../2.
            return ContentUris.withAppendedId(uri, files.size());
        }

        /** Answers the app's one query: the _id of the row whose _data is the argument. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row built below has one value, so the projection must name exactly one column,
            // and args must hold at least one element.
            MatrixCursor rows = new MatrixCursor(projection);
            if (files.contains(args[0])) {
                // A path at index 1 answers with _id 2; an unknown path gives an empty cursor.
                rows.addRow(new Object[] {files.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty provider
     * and files list.
     */
    private final LegacyMediaStore mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    /**
     * This is the folder where copies are expected: a subfolder of the public Pictures directory.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mini Car Wallpapers HD");

    private Gallery159433 gallery() throws InterruptedException {
        Gallery159433 gallery = Robolectric.buildActivity(Gallery159433.class).setup().get();
        LaunchApp.awaitThumbnails(gallery);
        return gallery;
    }

    private static View thumbnail(Gallery159433 gallery, int position) {
        // This is a child index, which matches the adapter position here because each freshly
        // built grid shows its first items from the top.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    private byte[] photo(String name) throws IOException {
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    /** The ATTACH_DATA intent inside the chooser that the activity started last. */
    private static Intent setAs(Activity activity) {
        Intent attach = LaunchApp.chosen(activity, "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach;
    }

    @Test
    public void theGridCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // The permission is granted up front, so the menu choice goes straight to copying with no
        // prompt.
        shadowOf(app).grantPermissions(WRITE);
        Gallery159433 gallery = gallery();
        LaunchApp.chooseFromContextMenu(thumbnail(gallery, 0), "Set as wallpaper");
        Intent attach = setAs(gallery);
        File copy = new File(folder, "wallpaper.jpg");
        // Position 0 is photo1.jpg, and the copy must be byte-identical to it.
        assertArrayEquals(photo("photo1.jpg"), Files.readAllBytes(copy.toPath()));
        // Exactly one row was inserted, and it holds the copy's absolute path.
        assertEquals(Arrays.asList(copy.getAbsolutePath()), mediaStore.files);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());

        // The next copy takes the next name; a row that the media scanner made for it is reused.
        File next = new File(folder, "wallpaper1.jpg");
        // With wallpaper.jpg taken, the next copy is wallpaper1.jpg. Pre-adding its path at index
        // 1 makes the query answer _id 2, and the unchanged size of 2 below shows that no second
        // insert happened.
        mediaStore.files.add(next.getAbsolutePath());
        LaunchApp.chooseFromContextMenu(thumbnail(gallery, 1), "Set as wallpaper");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", setAs(gallery).getData().toString());
        assertArrayEquals(photo("photo2.jpg"), Files.readAllBytes(next.toPath()));
        assertEquals(2, mediaStore.files.size());
    }

    @Test
    public void theViewerAsksForStorageFirstAndGoesOnOnlyOnceGranted() throws Exception {
        Gallery159433_Content viewer = Robolectric.buildActivity(Gallery159433_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without the grant, choosing the menu item records a request for WRITE_EXTERNAL_STORAGE.
        // Reading the started activity also removes it, so the null check below sees only later
        // starts.
        assertEquals(WRITE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result and an empty result, as Android gives when a request is cancelled, must
        // both start nothing.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // The shadow is granted as well, so later permission checks agree with the result passed
        // in.
        shadowOf(app).grantPermissions(WRITE);
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(setAs(viewer).getData());
        // Once granted, the photo's context menu goes straight on.
        LaunchApp.chooseFromContextMenu(ViewerTest.page(viewer, 1).findViewById(R.id.photo), "Set as wallpaper");
        assertNotNull(setAs(viewer).getData());
        // wallpaper.jpg already exists from the first copy, so the second copy of position 1's
        // photo2.jpg goes to wallpaper1.jpg.
        assertArrayEquals(photo("photo2.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void theRationaleIsShownWhenDueAndItsOkAsksAgain() throws Exception {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery159433 gallery = gallery();
        LaunchApp.chooseFromContextMenu(thumbnail(gallery, 0), "Set as wallpaper");
        // When a rationale is due, the dialog comes first and no request is made yet.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the click, after which the request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WRITE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withNoAppForSetAsWallpaperManagerSetsItAndTheChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // chooser cannot open and WallpaperManager is used instead.
        shadowOf(app).checkActivities(true);
        Gallery159433 gallery = gallery();
        LaunchApp.chooseFromContextMenu(thumbnail(gallery, 2), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the bitmap alone shows no toast; the toast comes only from the wallpaper-changed
        // broadcast.
        assertNull(ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = RefusingWallpaperManager.class)
    public void aRefusedWallpaperIsToastedAsAFailure() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        Gallery159433 gallery = gallery();
        LaunchApp.chooseFromContextMenu(thumbnail(gallery, 2), "Set as wallpaper");
        // A refused setStream gives a failure toast directly, with no broadcast needed.
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCopyOffersNothing() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        folder.getParentFile().mkdirs();
        // A plain file now sits at the folder's path, so the folder cannot be created and the copy
        // fails.
        assertTrue(folder.createNewFile());
        Gallery159433 gallery = gallery();
        LaunchApp.chooseFromContextMenu(thumbnail(gallery, 0), "Set as wallpaper");
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The blocking file is left in place, not replaced by a directory.
        assertFalse(folder.isDirectory());
    }
}
