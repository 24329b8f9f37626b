/*
 * A home screen that shows a banner ad, loads an interstitial, gives four labels a custom font,
 * and wires buttons for the video list, saved videos, rating and sharing, plus a horizontal list
 * of other apps that open store links. Both video screens need read and write storage permission.
 * When permission is granted, a loaded interstitial is shown and the screen opens when it closes;
 * otherwise the screen opens directly. Without permission, pendingDestination records which screen
 * was asked for so onRequestPermissionsResult can continue there. Each closed interstitial starts
 * a new load for the next navigation.
 */
package com.elnevan.crop;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Main2Activity extends AppCompatActivity {


    private RecyclerView adsRecyclerView;
    private AppAdapter adapter;
    /**
     * Request used to reload the interstitial; a new one replaces it each time an ad closes or a
     * load fails.
     */
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    /**
     * 1 means VideoList and any other value means MyVideos; it is set before the permission check
     * so a later grant opens the screen that was asked for.
     */
    private int pendingDestination;


    /**
     * adIcons, adTitles and adLinks each hold 14 entries in matching order: the adapter gets the
     * icons and titles, and a tap at position p opens adLinks[p], so reordering one array alone
     * breaks the match.
     */
    private int[] adIcons = {R.drawable.adapp1, R.drawable.adapp3, R.drawable.adapp4, R.drawable.adapp13, R.drawable.adapp2, R.drawable.adapp6, R.drawable.adapp7, R.drawable.adapp8, R.drawable.adapp9, R.drawable.adapp10, R.drawable.adapp11, R.drawable.adapp14, R.drawable.adapp12, R.drawable.adapp5};

    private String[] adTitles = {"Video Crop -Cut Video", "PhotoVid - Photo Video Maker with Music", "Photo motion - Moving Pictures", "Video Color Effects - Video Filters", "Video Converter All MP3, 3GP, MOV, AVI Convert",  "Video Editor - Trim, Merge, Compress, Speed, Mute", "Video Crop - Video Cutter & Crop, Video Trimmer", "Motion Picture - Photo Motion Animation", "Photo Lab - Bokeh Effects", "Telugu Calender 2020",  "Audio Editor Cutter, Merger, Video - mp3, aac, wav", "Dispersion effect,Pixel Effect - Photo Editor", "Mosaic Photo Collage Effect - Photo Editor", "Photo Compressor In KB and MB" };

    private String[] adLinks = {"https://play.google.com/store/apps/details?id=com.myapps.cropvideo",
            "https://play.google.com/store/apps/details?id=com.myapps.PhotoVid",
            "https://play.google.com/store/apps/details?id=com.myapps.motionpicture",
            "https://play.google.com/store/apps/details?id=in.techapps.videofilters",
            "https://play.google.com/store/apps/details?id=com.examplestudio.videoconvertorall",
            "https://play.google.com/store/apps/details?id=in.examplestudio.myeditor",
            "https://play.google.com/store/apps/details?id=com.examplestudio.cropeditor",
            "https://play.google.com/store/apps/details?id=in.examplestudio.MotionPicture",
            "https://play.google.com/store/apps/details?id=com.myapps.newyearframes",
            "https://play.google.com/store/apps/details?id=in.examplestudio.TeluguCalender2020",
            "https://play.google.com/store/apps/details?id=in.examplestudio.audioEditor",
            "https://play.google.com/store/apps/details?id=in.techapps.pixeleffect",
            "https://play.google.com/store/apps/details?id=in.techapps.mosaiceffect",
            "https://play.google.com/store/apps/details?id=com.myapps.compressinkb"};





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        textView1 = findViewById(R.id.tv1);
        textView2 = findViewById(R.id.tv2);
        textView3 = findViewById(R.id.tv3);
        textView4 = findViewById(R.id.tv4);

        // The SDK is initialised with the app id from resources before any ad is loaded.
        MobileAds.initialize(this, this.getResources().getString(R.string.admob_app_id));

        AdView adView = findViewById(R.id.adView);
        // The banner is hidden when there is no connected active network, but a load is still
        // requested in both cases.
        if (!isNetworkConnected()) {
            adView.setVisibility(View.GONE);
        }else adView.setVisibility(View.VISIBLE);

        // This local request is used only for the banner; the field of the same name is used for
        // the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        this.adRequest = new AdRequest.Builder().build();
        // The first interstitial load starts here so an ad may be ready by the time a video button
        // is tapped; isLoaded decides later whether one is shown.
        interstitialAd.loadAd(this.adRequest);

        // createFromAsset throws if the font cannot be read from assets, which would stop onCreate
        // before the buttons are wired.
        Typeface typeface = Typeface.createFromAsset(getAssets(),  "Amperzand.ttf");

        textView1.setTypeface(typeface);
        textView2.setTypeface(typeface);
        textView3.setTypeface(typeface);
        textView4.setTypeface(typeface);


        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce only decorates the button; navigation starts at once rather than
                // after the animation.
                findViewById(R.id.start).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                openVideoList();
            }
        });

        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.creation).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                openMyVideos();

            }
        });

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.rate).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                // A market URI needs an installed store app to handle it; without one,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=com.examplestudio.crop");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main2Activity.this, "Sorry Playstore link not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.share).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                String shareSubject = getString(R.string.share_title);
                String shareText = getString(R.string.share_text_content);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser, titled with the activity title, lets the user pick any app that
                // accepts plain text.
                startActivity(Intent.createChooser(shareIntent, getTitle()));
            }
        });


        adsRecyclerView = findViewById(R.id.adsrecycle);
        adapter = new AppAdapter(getApplicationContext(), adIcons, adTitles);
        // A horizontal, non-reversed layout makes the promotion list scroll sideways.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        adsRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        adsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adsRecyclerView.setAdapter(adapter);

        // Taps arrive through RecyclerItemClickListener with the item position, which indexes
        // adLinks.
        adsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception thrown while parsing or starting the link is caught and reported
                // with the same toast.
                try {
                    Uri uri = Uri.parse(adLinks[position]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Main2Activity.this, "Sorry Playstore link not found", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    public void openMyVideos() {
        // Set first so that, if permission is missing, the grant callback still knows to open
        // MyVideos.
        pendingDestination = 2;

        // Both permissions must be granted; if either is missing, requestStoragePermissions runs
        // and navigation continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            // Only a loaded interstitial is shown; otherwise MyVideos opens at once without
            // waiting for an ad.
            if (interstitialAd.isLoaded()) {
                // The listener is set just before show, so MyVideos opens when the user closes the
                // ad, not when show returns.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        // The listener is detached before the next interstitial is queued, so a
                        // failed reload neither reopens the destination nor loads again.
                        interstitialAd.setAdListener(null);
                        // The new request names the two device ids as test devices and starts
                        // loading the next interstitial before MyVideos opens.
                        adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                .build();
                        interstitialAd.loadAd(adRequest);

                        startActivity(new Intent(Main2Activity.this, MyVideos.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // If a load fails while this listener is still attached, another request
                        // is built and loaded, and MyVideos opens anyway.
                        adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                .build();
                        interstitialAd.loadAd(adRequest);

                        startActivity(new Intent(Main2Activity.this, MyVideos.class));
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });

                interstitialAd.show();
            }else {
                startActivity(new Intent(Main2Activity.this, MyVideos.class));
            }
        }else{
            requestStoragePermissions();
        }
    }

    public void openVideoList() {
        // This follows the same flow as openMyVideos but records 1, so every path here ends in
        // VideoList.
        pendingDestination = 1;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        interstitialAd.setAdListener(null);
                        adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                .build();
                        interstitialAd.loadAd(adRequest);

                        startActivity(new Intent(Main2Activity.this, VideoList.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                .build();
                        interstitialAd.loadAd(adRequest);

                        startActivity(new Intent(Main2Activity.this, VideoList.class));
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });

                interstitialAd.show();
            }else {
                startActivity(new Intent(Main2Activity.this, VideoList.class));
            }
        }else{
            requestStoragePermissions();
        }


    }
    /**
     * If the platform says a rationale should be shown for either permission, a dialog explains
     * the request and only its continue button asks for the permissions. Otherwise both are
     * requested directly. Request code 0 is the code onRequestPermissionsResult matches.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.

            final Dialog dialog = new Dialog(this);
            // The title feature must be requested before setContentView, or the window rejects the
            // call.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);

            final TextView notnow = dialog.findViewById(R.id.notnow);
            TextView text = dialog.findViewById(R.id.dialogtext);
            text.setText("To Get Photos from your device, allow this app to Access photos");
            TextView next = dialog.findViewById(R.id.continue1);


            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    // Not now makes no request, so no permission result follows and the user stays
                    // on this screen.
                    dialog.dismiss();
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both permissions go in one request, so the result carries two entries in
                    // this order.
                    ActivityCompat.requestPermissions(Main2Activity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            // Permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }



    }

    /**
     * For request code 0, navigation continues only when both permissions are granted. For
     * example, with pendingDestination 2, results of granted and granted show a loaded
     * interstitial and then MyVideos, while granted and denied do nothing. Other request codes go
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // The length check matches the two permissions requested; a cancelled request returns
            // empty arrays and fails it.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                // This mirrors openVideoList and openMyVideos, but the target is chosen from
                // pendingDestination instead of being fixed.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            interstitialAd.setAdListener(null);
                            adRequest = new AdRequest.Builder()
                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                    .build();
                            interstitialAd.loadAd(adRequest);

                            // Only 1 leads to VideoList; 2, or any other value, leads to MyVideos.
                            if (pendingDestination == 1) {
                                startActivity(new Intent(Main2Activity.this, VideoList.class));
                            } else {
                                startActivity(new Intent(Main2Activity.this, MyVideos.class));
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            adRequest = new AdRequest.Builder()
                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                    .build();
                            interstitialAd.loadAd(adRequest);

                            if (pendingDestination == 1) {
                                startActivity(new Intent(Main2Activity.this, VideoList.class));
                            } else {
                                startActivity(new Intent(Main2Activity.this, MyVideos.class));
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });

                    interstitialAd.show();
                } else if (pendingDestination == 1) {
                    startActivity(new Intent(Main2Activity.this, VideoList.class));
                } else {
                    startActivity(new Intent(Main2Activity.this, MyVideos.class));
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the active network is checked; when there is none, getActiveNetworkInfo returns null,
     * which counts as not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
