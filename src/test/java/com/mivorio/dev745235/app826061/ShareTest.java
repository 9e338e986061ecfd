/*
 * Tests sharing a photo from the grid and from the viewer, and the content provider that serves
 * asset photos by URI. Shares must carry a provider URI built from the asset path. The provider
 * must stream the asset's exact bytes, report the JPEG type, and answer queries with name, size
 * and type. A missing asset must be refused while its row still names it.
 */
package com.mivorio.dev745235.app826061;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The provider's authority; appending an asset path gives a photo's URI.
     */
    private static final String PROVIDER = "content://com.mivorio.dev745235.app826061.provider.FileAssetProvider/";
    private static final String PHOTOS = "Gallery159433/gallery_826061_745235_159433/";

    /** The photo that the share chooser the activity started last hands on. */
    private static Uri sharedPhoto(Activity activity) {
        // Checks the chooser first, then that the inner intent sends a JPEG.
        Intent send = LaunchApp.chosen(activity, "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static byte[] read(InputStream in) throws Exception {
        // Closes the stream after reading, even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void aThumbnailsContextMenuSharesItsPhoto() throws Exception {
        Gallery159433 gallery = Robolectric.buildActivity(Gallery159433.class).setup().get();
        LaunchApp.awaitThumbnails(gallery);
        // Child 1 is the second thumbnail, whose share should name photo2.jpg.
        LaunchApp.chooseFromContextMenu(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1), "Share");
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo2.jpg"), sharedPhoto(gallery));
    }

    @Test
    public void theViewersShareActionAndContextMenuShareTheCurrentPhoto() {
        // index_position 3 opens the viewer on the fourth photo, photo4.jpg.
        Gallery159433_Content viewer = Robolectric.buildActivity(Gallery159433_Content.class,
                new Intent().putExtra("index_position", 3)).setup().get();
        // Both the share action and the photo's context menu must name the same current photo.
        viewer.findViewById(R.id.share).performClick();
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo4.jpg"), sharedPhoto(viewer));
        LaunchApp.chooseFromContextMenu(ViewerTest.page(viewer, 3).findViewById(R.id.photo), "Share");
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo4.jpg"), sharedPhoto(viewer));
    }

    @Test
    public void theProviderServesTheSharedPhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo2.jpg");
        byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "photo2.jpg"));
        // Reading through the resolver must give the asset's bytes exactly.
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the URI's last path segment.
            assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // The size column holds the asset's length in bytes.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void theProviderRefusesAPhotoItDoesNotHave() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo9.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail("a missing asset was opened");
        } catch (FileNotFoundException e) {
            // The message names the whole URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        // Its row still has a name and a type, but no size.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo9.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // There is no _size column at all, not merely a null value in it.
            assertFalse(cursor.getColumnIndex("_size") >= 0);
        }
    }
}
