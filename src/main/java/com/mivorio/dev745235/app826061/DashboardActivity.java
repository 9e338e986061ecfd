/*
 * Base for dashboard activities. On create it either hides the action bar's up arrow or looks up
 * this activity's position among getActivityClasses, then may show a banner and always notifies
 * AdManager. The menu inflates a resource and appends a share item; share starts a share intent,
 * while other items go to OptionsMenuHandler first and then to the superclass. Subclasses steer
 * this through two abstract hooks.
 */
package com.mivorio.dev745235.app826061;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    /**
     * -1 means not looked up yet or not listed; a missing class stays -1 and is looked up again on
     * the next onCreate.
     */
    int activityIndex = -1;
    private ImageView imageView;

    /**
     * Returning true turns off the up arrow and skips the index lookup.
     */
    protected abstract boolean shouldHideHomeUp();

    /**
     * Returning true places a banner in the view with id contentAdLayout during onCreate.
     */
    protected abstract boolean shouldShowContentAd();

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (shouldHideHomeUp())
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
        }
        else if (this.activityIndex == -1)
        {
            // Find this activity's position among the listed activity class names, or -1
            String[] activityClasses = getActivityClasses();
            String className = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            int index = -1;
            for (int i = 0; i < activityClasses.length; i++)
            {
                // List entries are names relative to the app package; e.g. package com.example and
                // entry "Main" match class com.example.Main, giving that entry's index.
                if (className.equals(packagePrefix + activityClasses[i]))
                {
                    index = i;
                    break;
                }
            }
            this.activityIndex = index;
        }
        if (shouldShowContentAd())
            AdManager.showBanner(this, findViewById(R.id.contentAdLayout));
        // Runs on every create, whether or not a banner was shown.
        AdManager.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        // With no inflater the resource items are skipped, but the share item below is still
        // added.
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        // Added after the menu resource is inflated. SHOW_AS_ACTION_ALWAYS keeps share in the
        // action bar.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null)
        {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        if (this.imageView != null)
        {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() != R.id.share)
        {
            // False from the handler passes the item on to the superclass.
            if (!OptionsMenuHandler.handleItem(this, item))
            {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        // Share is handled here and never reaches OptionsMenuHandler.
        startActivity(ShareHelper.createShareIntent(this));
        return true;
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }
}
