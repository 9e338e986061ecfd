/*
 * Robolectric tests for the gallery screen. Thumbnails load, the title and content ad show, and
 * the column count and square thumbnail size follow the screen width. The grid also drops its
 * adapter when the screen is destroyed.
 */
package com.mivorio.dev745235.app826061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void launchShowsSquareThumbnailsInColumnsFromTheDisplay() throws Exception {
        Gallery159433 gallery = Robolectric.buildActivity(Gallery159433.class).setup().get();
        // Waits until all four thumbnails show their images.
        assertEquals(4, LaunchApp.awaitThumbnails(gallery));
        assertEquals("Mini Car Wallpapers HD", gallery.getTitle().toString());
        assertTrue(LaunchApp.texts(gallery.getWindow().getDecorView()).contains("Ad placeholder: content"));
        // 320 x 470 px: a third of the width, 106, gives 3 columns and a rest, so 4 of 80 px.
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        View thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getWidth());
        // Square: the height equals the 80 px width.
        assertEquals(80, thumbnail.getHeight());

        // 600 x 1000 px divides into 3 columns of 200 px with nothing left over.
        RuntimeEnvironment.setQualifiers("w600dp-h1000dp-mdpi");
        gallery = Robolectric.buildActivity(Gallery159433.class).setup().get();
        recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(200, recycler.getChildAt(0).findViewById(R.id.thumbnail).getWidth());
    }

    @Test
    public void theGridDropsItsAdapterWhenTheScreenCloses() {
        // The controller keeps the same activity, so the later lifecycle calls act on this screen.
        ActivityController<Gallery159433> controller = Robolectric.buildActivity(Gallery159433.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // The layout's recycler is expected to be DetachingRecyclerView.
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertNotNull(recycler.getAdapter());
        // Pause, stop and destroy are run in the order the system uses.
        controller.pause().stop().destroy();
        // The recycler reference taken before destroy now has no adapter.
        assertNull(recycler.getAdapter());
    }
}
