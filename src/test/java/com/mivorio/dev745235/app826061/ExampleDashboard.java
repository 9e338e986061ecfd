/*
 * A minimal DashboardActivity whose access check always passes, with ads off and the gallery's
 * title, layout and activity list.
 */
package com.mivorio.dev745235.app826061;

/**
 * The README's example of a dashboard screen, as a screen of the framework writes one.
 */
public class ExampleDashboard extends DashboardActivity {

    @Override
    protected boolean shouldHideHomeUp() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        // Asks for the content ad even though showsAds stays false.
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery159433_activity_title);
    }

    @Override
    protected boolean isAccessGranted() {
        // "none" is the one product id that AccessChecker lets in.
        return new AccessChecker().check(this, "none");
    }

    @Override
    protected boolean showsAds() {
        return false;
    }

    @Override
    protected void applyContentView() {
        // Reuses the gallery's photo_index_main layout; the tests click R.id.share inside it.
        setContentView(R.layout.photo_index_main);
    }
}
