/*
 * Robolectric tests of the banner, interstitial and loading-spinner helpers, each run in a fresh
 * ImgpickerActivity after statics are reset. The ad network comes from the AD_TYPE preference,
 * which useNetwork writes before the helpers are called; interstitial loading finishes later, so
 * the tests wait on TestSupport.waitFor conditions before checking results.
 */
package com.valvotra.marshmelloeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.valvotra.marshmelloeditor.activity.ImgpickerActivity;
import com.valvotra.marshmelloeditor.photoeditor.utils.Preference;
import com.valvotra.marshmelloeditor.utils.Ads;
import com.valvotra.marshmelloeditor.utils.CDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Clears static state so an ad or dialog from one test can't leak into the next.
        TestSupport.resetStatics();
        activity = Robolectric.buildActivity(ImgpickerActivity.class).setup().get();
    }

    private void useNetwork(String adType) {
        // Written through Preference so the next Ads call reads the new network.
        new Preference(activity).setString(Preference.AD_TYPE, adType);
    }

    @Test
    public void bannerFollowsTheAdType() {
        FrameLayout container = new FrameLayout(activity);
        // No network is set yet, so the default stored at app start applies and gives an AdView.
        Ads.loadApplovinBanner(container, activity);
        assertTrue(container.getChildAt(0) instanceof AdView);
        useNetwork(Preference.APPLOVIN);
        Ads.loadApplovinBanner(container, activity);
        // The second call adds a second child instead of replacing the first, hence index 1.
        assertTrue(container.getChildAt(1) instanceof MaxAdView);
        // The banner is 50 dp high in pixels; the delta of 1 allows for rounding.
        assertEquals(50 * activity.getResources().getDisplayMetrics().density, container.getChildAt(1).getLayoutParams().height, 1);
    }

    /**
     * An unset ad type, as after the preferences are cleared, means no banner and no interstitial.
     */
    @Test
    public void unsetAdTypeShowsNoAd() {
        new Preference(activity).clearPrefrence();
        FrameLayout container = new FrameLayout(activity);
        Ads.loadApplovinBanner(container, activity);
        Ads.loadInterstitalAd(activity);
        Ads.showInterstital(activity, () -> {
        });
        TestSupport.waitFor(() -> true);
        assertEquals(0, container.getChildCount());
        assertFalse(Ads.isInterstitalLoaded());
    }

    @Test
    public void loadedInterstitialIsShownAndReportsItsClose() {
        // Both networks run the same steps; the network name is each assertion's message, so a
        // failure names it.
        for (String network : new String[]{Preference.ADMOB, Preference.APPLOVIN}) {
            useNetwork(network);
            AtomicInteger closed = new AtomicInteger();
            // Showing before any load must not call the close callback.
            Ads.showInterstital(activity, closed::incrementAndGet);
            TestSupport.waitFor(() -> true);
            assertEquals(network, 0, closed.get());

            Ads.loadInterstitalAd(activity);
            // Loading finishes later, so the test waits until it reports loaded.
            TestSupport.waitFor(Ads::isInterstitalLoaded);
            Ads.showInterstital(activity, closed::incrementAndGet);
            TestSupport.waitFor(() -> closed.get() > 0);
            // Showing uses up the loaded ad, and the callback fires exactly once.
            assertFalse(network, Ads.isInterstitalLoaded());
            assertEquals(network, 1, closed.get());
        }
    }

    @Test
    public void oneLoadingSpinnerAtATime() {
        CDialog.showLoading(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A second call while the spinner shows keeps the same dialog.
        CDialog.showLoading(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        CDialog.hideLoading();
        assertFalse(dialog.isShowing());

        // A screen that closes with its spinner showing leaves it behind; the next screen gets
        // its own.
        CDialog.showLoading(activity);
        Dialog left = ShadowDialog.getLatestDialog();
        activity.finish();
        Activity next = Robolectric.buildActivity(ImgpickerActivity.class).setup().get();
        CDialog.showLoading(next);
        // The new spinner belongs to the next screen, and the one left behind is no longer
        // showing.
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(left.isShowing());
    }
}
