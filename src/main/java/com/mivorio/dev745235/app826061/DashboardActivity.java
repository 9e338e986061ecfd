package com.mivorio.dev745235.app826061;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Subclasses decide whether the home-up button is hidden and whether a banner is shown.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    /**
     * Stays -1 until resolved, and also when the class is not among the listed names.
     */
    int activityIndex = -1;
    private ImageView imageView;

    protected abstract boolean shouldHideHomeUp();

    protected abstract boolean shouldShowContentAd();

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // When home-up is hidden the index is never looked up and stays -1.
        if (shouldHideHomeUp())
        {
            ActionBar localActionBar = getSupportActionBar();
            if (localActionBar != null)
                localActionBar.setDisplayHomeAsUpEnabled(false);
        }
        else if (this.activityIndex == -1)
        {
            // Find this activity's position among the listed activity class names, or -1
            String[] arrayOfString = getActivityClasses();
            String str = getClass().getName();
            // Listed names are relative to the package and are compared as package + "." + name.
            String localObject = getPackageName() + ".";
            int i = arrayOfString.length;
            int j = -1;
            for (int k = 0; k < i; k++)
            {
                if (str.equals(localObject + arrayOfString[k]))
                {
                    j = k;
                    break;
                }
            }
            this.activityIndex = j;
        }
        if (shouldShowContentAd())
            AdManager.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
        // Runs whether or not a banner is shown.
        AdManager.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        MenuInflater localMenuInflater = getMenuInflater();
        if (localMenuInflater != null)
            localMenuInflater.inflate(R.menu.dashboard_options_menu, paramMenu);
        // Added after the menu resource is inflated. 2 is SHOW_AS_ACTION_ALWAYS, which keeps share
        // in the action bar.
        MenuItem localMenuItem = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (localMenuItem != null)
        {
            localMenuItem.setShowAsAction(2);
            if (localMenuItem != null)
            {
                localMenuItem.setShowAsAction(2);
                localMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(paramMenu);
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

    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        // Share is handled here. Other items go to OptionsMenuHandler first, then to the
        // superclass.
        if (paramMenuItem.getItemId() != R.id.share)
        {
            if (!OptionsMenuHandler.handleItem(this, paramMenuItem))
            {
                boolean bool;
                if (!super.onOptionsItemSelected(paramMenuItem))
                    bool = false;
                else
                    bool = true;
                return bool;
            }
            return true;
        }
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
