/*
 * Robolectric tests for the dashboard base, grid columns, Glide decoding, parcelling and access
 * checks. The two dashboard subclasses here each change one decision, hiding home-up or asking for
 * a paid product, so their behaviour can be compared with ExampleDashboard. columnsAt1200px
 * attaches a fixed-width grid one or more times and reads the span count the layout manager
 * settles on.
 */
package com.mivorio.dev745235.app826061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Differs from ExampleDashboard only in hiding home-up.
     */
    public static class HomeUpHiddenDashboard extends ExampleDashboard {
        @Override
        protected boolean shouldHideHomeUp() {
            return true;
        }
    }

    /**
     * Asks for "premium", which AccessChecker refuses, so this screen is expected to finish during
     * setup.
     */
    public static class PaidDashboard extends ExampleDashboard {
        @Override
        protected boolean isAccessGranted() {
            return new AccessChecker().check(this, "premium");
        }
    }

    @Test
    public void aDashboardFindsItsIndexShowsABannerAndSharesTheApp() {
        // setup() drives the activity through create, start and resume, so the screen is fully
        // built before the checks.
        ExampleDashboard dashboard = Robolectric.buildActivity(ExampleDashboard.class).setup().get();
        // Expects the dashboard to find itself at index 2 of its class list.
        assertEquals(2, dashboard.activityIndex);
        assertTrue(LaunchApp.texts(dashboard.getWindow().getDecorView()).contains("Ad placeholder: banner"));

        dashboard.findViewById(R.id.share).performClick();
        // chosen asserts the chooser's action and title before handing back the inner intent.
        Intent send = LaunchApp.chosen(dashboard, "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        // isFinishing turns true as soon as finish() is called, with no looper run needed.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aDashboardThatHidesHomeUpSkipsTheIndexAndAScreenThatCostsClosesAtOnce() {
        HomeUpHiddenDashboard dashboard = Robolectric.buildActivity(HomeUpHiddenDashboard.class).setup().get();
        // -1 shows that no index was looked up while home-up is hidden.
        assertEquals(-1, dashboard.activityIndex);
        // Masking with DISPLAY_HOME_AS_UP leaves 0 when the up arrow is off.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertFalse(dashboard.isFinishing());

        assertTrue(Robolectric.buildActivity(PaidDashboard.class).setup().get().isFinishing());
    }

    /**
     * Each pass sets the same recycler as the content again, detaching and re-attaching it. It
     * then idles the main looper so layout runs before the next pass.
     */
    private static int columnsAt1200px(Activity activity, int attachments) {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 2));
        for (int i = 0; i < attachments; i++) {
            // 1200 px wide at full height, whatever the screen's own width.
            activity.setContentView(recycler, new ViewGroup.LayoutParams(1200, ViewGroup.LayoutParams.MATCH_PARENT));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read after the last layout, so it reflects any change made while attached.
        return ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-mdpi")
    public void onATabletTheColumnsFollowTheWidth() {
        // A screen of 600 px in 2 columns makes them 300 px wide: 1200 px takes 4 of those, also
        // when the grid is attached again, as on coming back to the screen.
        assertEquals(4, columnsAt1200px(Robolectric.setupActivity(Activity.class), 2));
    }

    @Test
    public void onAPhoneTheColumnsStay() {
        // Robolectric's default screen is below 600dp, so the count given to the constructor, 2,
        // stays even at 1200 px.
        assertEquals(2, columnsAt1200px(Robolectric.setupActivity(Activity.class), 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void glideDecodesInFullColourOnceConfigured() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap[] decoded = new Bitmap[1];
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/Gallery159433/gallery_826061_745235_159433/photo1.jpg"))
                .asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        decoded[0] = bitmap;
                    }
                });
        // Glide delivers on the main looper, which await idles. If 10 s pass with nothing
        // delivered, the next line fails.
        LaunchApp.await(() -> decoded[0] != null);
        assertEquals(Bitmap.Config.ARGB_8888, decoded[0].getConfig());
    }

    @Test
    public void anAudioItemSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        // An AudioItem is read from an empty parcel and then written back as a parcelable.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinds so that readParcelable starts at the data just written.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }

    @Test
    public void flagEightIsBitThree() {
        // 12 is 8 + 4, so bit 3 is set; 4 alone lacks it.
        assertTrue(FlagUtils.hasFlagEight(12));
        assertFalse(FlagUtils.hasFlagEight(4));
    }

    @Test
    public void onlyWhatCostsNothingIsLetIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new MivorioActivity.AccessChecker().check(context, "none"));
        // Any id other than "none" is refused.
        assertFalse(new MivorioActivity.AccessChecker().check(context, "premium"));
    }
}
