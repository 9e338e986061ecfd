/*
 * Robolectric tests that drive the photo grid and its full-screen viewer, and check what each page
 * shows. The first test taps a thumbnail, takes the intent the grid starts and builds the viewer
 * from it, since Robolectric records started activities without launching them. The second test
 * toggles captions from the menu, then recreates the activity to check that the position and the
 * caption state survive. Pages are reached through the viewer's pagerAdapter.fragmentRefs, so a
 * page can only be read once the pager has created it. Photos arrive after the page is built, so
 * every colour check first waits for the drawable.
 */
package com.mivorio.dev745235.app826061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives decoded bitmaps real pixel data, which the colour checks read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /** The view of the viewer's page at that position. */
    static View page(Gallery159433_Content viewer, int position) {
        // This works only for pages the pager has already created, which is why the tests idle the
        // main looper after setCurrentItem before calling it.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /** Waits for the page's photo and returns the colour at its centre. */
    private static int photoColour(View page) throws InterruptedException {
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The page exists before its photo is set, so this polls until a drawable appears.
        LaunchApp.await(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The centre is sampled because the placeholder shapes sit on white, so an edge pixel
        // would read white.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean greenest(int colour) {
        // Pure green (0, 255, 0) passes; white (255, 255, 255) fails because its red is above 100.
        return Color.green(colour) > 100 && Color.red(colour) < 100 && Color.blue(colour) < 100;
    }

    @Test
    public void aTapOpensTheViewerAtThatPhotoAndASwipeMovesOn() throws Exception {
        Gallery159433 gallery = Robolectric.buildActivity(Gallery159433.class).setup().get();
        // The grid must have laid out its children before getChildAt can find the third one.
        LaunchApp.awaitThumbnails(gallery);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // This removes the recorded intent from the shadow's queue, so each started activity can
        // be read only once.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery159433_Content.class.getName(), intent.getComponent().getClassName());

        Gallery159433_Content viewer = Robolectric.buildActivity(Gallery159433_Content.class, intent).setup().get();
        // The viewer opens at 2, the child index that was tapped, so the intent carries the
        // position.
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Green triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A placeholder photo: a green triangle on white.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(greenest(photoColour(page)));
        // The placement name CONTENT, lowercased, gives "Ad placeholder: content".
        assertTrue(LaunchApp.texts(viewer.getWindow().getDecorView()).contains("Ad placeholder: content"));

        viewer.viewPager.setCurrentItem(3);
        // setCurrentItem stands in for the swipe; idling runs the queued work that creates page
        // 3's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orange diamond", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());
        int orange = photoColour(page(viewer, 3));
        // Orange is checked loosely: red above 200 and blue below 100.
        assertTrue(Color.red(orange) > 200 && Color.blue(orange) < 100);
    }

    @Test
    public void captionsHideOnEveryPageAndStayHiddenAfterRecreation() throws Exception {
        // The index_position extra opens the viewer directly at page 0, without going through the
        // grid.
        ActivityController<Gallery159433_Content> controller = Robolectric.buildActivity(
                Gallery159433_Content.class, new Intent().putExtra("index_position", 0)).setup();
        Gallery159433_Content viewer = controller.get();
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption).getVisibility());
        // Page 1, already created beside the current page, is hidden as well, not just the visible
        // one.
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        viewer.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 3 is created after the toggle, so it must read the hidden state when it is built.
        assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.caption).getVisibility());

        // recreate returns a new activity instance, so viewer must be reassigned before it is used
        // again.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.viewPager.getCurrentItem());
        assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
        // The restored page loads its photo through a loader of its own.
        assertTrue(Color.red(photoColour(page(viewer, 3))) > 200);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
        // Page 2, rebuilt beside the restored page, follows the toggle too.
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.caption).getVisibility());
    }
}
