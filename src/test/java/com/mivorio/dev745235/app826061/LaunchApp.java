/*
 * Resolves and starts the launcher activity, prints what it shows, and saves a picture of it.
 * Besides that launch, its static helpers serve the other tests. They run the main looper until a
 * condition holds, count thumbnails that show a drawable, and collect visible texts. They also
 * drive a context menu and unwrap the last chooser started.
 */
package com.mivorio.dev745235.app826061;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: Android's launcher, played by Robolectric. It starts the activity that the
 * launcher intent resolves to, waits for the thumbnails, prints the screen's texts and saves
 * target/launch.png. Not part of the test run (mvn test -Dtest=LaunchApp runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Restricting to this package keeps resolution to the app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // The resolved class is set on the intent, so the activity receives an explicit intent
        // naming itself.
        intent.setClassName(context, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Returns even if not every thumbnail shows, once await's time is up.
        int shown = awaitThumbnails(activity);
        System.out.println("Started " + launcher.activityInfo.name + "; thumbnails shown: " + shown);
        View screen = activity.getWindow().getDecorView();
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size, and draw renders the whole screen into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file lands under target in the working directory. The stream is
        // closed once the PNG is written.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/launch.png");
    }

    /**
     * Runs the main looper until every thumbnail in the grid shows its image; returns how many do.
     */
    static int awaitThumbnails(Activity activity) throws InterruptedException {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Zero children counts as not done, so an empty grid is never taken for a loaded one.
        await(() -> recycler.getChildCount() > 0 && thumbnailsShown(recycler) == recycler.getChildCount());
        // Counted again because await may have given up with some images still missing.
        return thumbnailsShown(recycler);
    }

    private static int thumbnailsShown(RecyclerView recycler) {
        int shown = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // A thumbnail counts as shown once its ImageView holds any drawable.
            shown += ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null ? 1 : 0;
        }
        return shown;
    }

    /**
     * Runs the main looper, where ImageLoader hands its images over, until done (10 s at most).
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 tries with 50 ms sleeps give the 10 s bound. The condition is checked after every
        // idle, so an early success returns without sleeping.
        for (int tries = 0; tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(50);
        }
    }

    /** The texts the screen shows, the action bar's title among them. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so texts inside a hidden group are dropped too.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Long-presses the view and picks the context menu's item with that title, as a user does.
     */
    static void chooseFromContextMenu(View view, String title) {
        // The long press shows the context menu as a dialog, which ShadowDialog then returns.
        view.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by title; with no match, nothing is clicked.
            if (title.equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                break;
            }
        }
        // Idling lets the item's handling, such as starting a chooser, finish before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent inside the chooser, with that title, that the activity started last.
     */
    static Intent chosen(Activity activity, String title) {
        // getNextStartedActivity consumes the intent, so a second call sees the next started one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // EXTRA_INTENT carries the intent the user would choose a target for.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
