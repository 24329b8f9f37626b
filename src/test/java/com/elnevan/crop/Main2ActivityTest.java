/*
 * Robolectric tests of Main2Activity's home screen. They cover its labels, the linked-app list and
 * the ad banner's need for a network, the storage-permission gate in front of the Start and My
 * Creation buttons, interstitial handling, and the rate, share and linked-app intents. Each test
 * launches a fresh activity. nextStarted drains started intents until one names a class, so a test
 * can prove exactly one screen opened by then expecting null.
 */
package com.elnevan.crop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Main2Activity launch() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    private static String nextStarted(Main2Activity activity) {
        // The permission request itself goes out as an intent with no component: passed over.
        Intent next;
        // Each getNextStartedActivity call removes the intent it returns, so the loop both skips
        // and consumes the intents that have no component.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeScreenShowsLabelsLinkedAppsAndHidesBannerOffline() {
        Main2Activity activity = launch();
        assertEquals("Start", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals("My Creation", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        assertEquals("Rate", ((TextView) activity.findViewById(R.id.tv3)).getText().toString());
        assertEquals("Share", ((TextView) activity.findViewById(R.id.tv4)).getText().toString());
        assertEquals(14, ((RecyclerView) activity.findViewById(R.id.adsrecycle)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // The banner goes only on the second launch, after the active network is cleared; the
        // first activity saw a network and kept it visible.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, launch().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void grantedButtonsOpenTheirScreens() {
        // With both permissions granted before launch, a click skips the request and opens its
        // screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        Main2Activity activity = launch();
        activity.findViewById(R.id.start).performClick();
        assertEquals(VideoList.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.creation).performClick();
        assertEquals(MyVideos.class.getName(), nextStarted(activity));
    }

    /** A loaded interstitial that is closed as soon as it shows; its reloads fail like the stand-in's. */
    private static class ClosedAtOnce extends InterstitialAd {
        /**
         * setAdListener keeps the listener in the base class and here, so show() can call
         * onAdClosed on it synchronously.
         */
        private AdListener listener;

        ClosedAtOnce(Main2Activity activity) {
            super(activity);
        }

        @Override
        public void setAdListener(AdListener listener) {
            super.setAdListener(listener);
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            // Always reports loaded, whatever loading the base class did.
            return true;
        }

        @Override
        public void show() {
            listener.onAdClosed();
        }
    }

    @Test
    public void aClosedInterstitialOpensTheScreenOnceEvenWhenTheReloadFails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        Main2Activity activity = launch();
        java.lang.reflect.Field field = Main2Activity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        // Set by reflection after launch, replacing the instance the activity holds in its private
        // interstitialAd field.
        field.set(activity, new ClosedAtOnce(activity));
        activity.findViewById(R.id.start).performClick();
        assertEquals(VideoList.class.getName(), nextStarted(activity));
        // The null next shows the screen opened once, not once from the close and again from a
        // failed reload.
        assertNull(nextStarted(activity));
        activity.findViewById(R.id.creation).performClick();
        assertEquals(MyVideos.class.getName(), nextStarted(activity));
        assertNull(nextStarted(activity));
        // A granted result delivered now opens MyVideos, the screen of the last click, and only
        // once.
        activity.onRequestPermissionsResult(0, new String[]{READ, WRITE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MyVideos.class.getName(), nextStarted(activity));
        assertNull(nextStarted(activity));
    }

    @Test
    public void withoutPermissionsTheRequestGoesOutThroughTheRationaleWhenDue() {
        Main2Activity activity = launch();
        // Without grants a click only requests permissions, with request code 0 and both storage
        // permissions in that order, and opens nothing.
        activity.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{READ, WRITE}, request.requestedPermissions);
        assertNull(nextStarted(activity));

        Main2Activity second = launch();
        // When the rationale is due for WRITE, a click shows a dialog instead: Not now gives a
        // toast and makes no request, and Continue makes the request.
        shadowOf(second.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        second.findViewById(R.id.creation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notnow).performClick();
        assertEquals("Cannot access photos from your device, To use this option allow the storage permission in app settings", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getLastRequestedPermission());

        second.findViewById(R.id.creation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue1).performClick();
        assertEquals(0, shadowOf(second).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionResultOpensThePendingScreenOnlyWhenBothAreGranted() {
        String[] both = {READ, WRITE};
        int granted = PackageManager.PERMISSION_GRANTED;
        Main2Activity activity = launch();
        activity.findViewById(R.id.start).performClick();
        // A single denial, or the empty arrays a cancelled request delivers, leaves the pending
        // screen unopened; only two grants open it.
        activity.onRequestPermissionsResult(0, both, new int[]{granted, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertNull(nextStarted(activity));
        activity.onRequestPermissionsResult(0, both, new int[]{granted, granted});
        assertEquals(VideoList.class.getName(), nextStarted(activity));

        activity.findViewById(R.id.creation).performClick();
        // The later click replaces the pending screen, so this grant opens MyVideos and not
        // VideoList.
        activity.onRequestPermissionsResult(0, both, new int[]{granted, granted});
        assertEquals(MyVideos.class.getName(), nextStarted(activity));
    }

    @Test
    public void rateAndShareSendTheirIntents() {
        Main2Activity activity = launch();
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.examplestudio.crop", rate.getDataString());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, so its type and extras are
        // read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_text_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkedAppTapOpensItsLinkOrShowsTheToast() {
        Main2Activity activity = launch();
        RecyclerView apps = activity.findViewById(R.id.adsrecycle);
        // The first tap on row 2 starts a view intent for that app's store page.
        Taps.tapRow(apps, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.myapps.motionpicture", open.getDataString());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, and the test expects the activity to answer with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Taps.tapRow(apps, 2);
        assertEquals("Sorry Playstore link not found", ShadowToast.getTextOfLatestToast());
    }
}
