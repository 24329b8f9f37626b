/*
 * Shows the .mp4 files found in a VideoCropper folder on external storage as a newest-first list,
 * and opens SharingActivity with the tapped file's path. onCreate sets up the views and banner
 * ads, then starts LoadVideosTask, which scans the folder on a background thread. Its
 * onPostExecute sorts the paths and builds the list. When a network is up, it fills three parallel
 * lists with every fifth position reserved for a native ad, and ads then load one slot at a time.
 * When offline, a plain VideoListAdapter over videoPaths is used instead.
 */
package com.elnevan.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MyVideos extends AppCompatActivity {
    /**
     * Absolute paths of the found videos. They are filled on the background thread, then read and
     * re-sorted on the UI thread in onPostExecute.
     */
    private ArrayList<String> videoPaths = new ArrayList<String>();
    private TextView toolbarText;
    private RecyclerView videoList;
    private ProgressBar progressBar;
    private TextView loadingText;
    VideoListAdapter listAdapter;
    private NetworkInfo activeNetwork;

    private MixedGridAdapter mixedAdapter; // 어댑터
    private List<Object> items = new ArrayList<>(); // 데이터

    /**
     * items, itemTypes and itemIndexes stay the same length and index-aligned: buildVideoItems and
     * insertAdSlots always add to all three at the same position.
     */
    private List<Object> itemTypes = new ArrayList<>();             // 어댑터 타입
    private List<Object> itemIndexes = new ArrayList<>();           // 어댑터 아이템 인덱스
    /**
     * Marks a reserved but still empty ad slot. loadNativeAd later replaces it with 1 for a
     * content ad or 0 for an app-install ad.
     */
    private static final int TYPE_AD = 200;                         // 어댑터 아이템 광고 타입


    /**
     * Loads one native ad into slot i and, whether it succeeds or fails, moves on to i+5. Slots
     * are therefore filled in sequence 4, 9, 14… with only one request in flight at a time.
     */
    private void loadNativeAd(final int i){

        // Ends the chain once the index runs past the list, for example at 14 when items holds 12
        // entries.
        if (i >= items.size()) return;

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.native_id));

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Overwrites the null placeholder in place and refreshes only that row. The list
                // size does not change.
                items.set(i, ad);
                itemTypes.set(i, 1);
                mixedAdapter.notifyItemChanged(i);
                Log.e("success content...vert","5");
                loadNativeAd(i+5);

            }
        });

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                items.set(i, ad);

                itemTypes.set(i, 0);

                mixedAdapter.notifyItemChanged(i);

                loadNativeAd(i+5);

                Log.e("success insta...vert","5");

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("fail...vert", "" + i);
                // Moving on after a failure keeps one failed slot from blocking the ads in later
                // slots.
                loadNativeAd(i+5);
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Starts with one entry per video: the data is the path, the type is null and the index is the
     * video's own position.
     */
    private void buildVideoItems(){
        for(int i=0;i<videoPaths.size();i++){
            itemIndexes.add(i, i); // 아이템 인덱스 초기화

            items.add(videoPaths.get(i)); // 데이터는 영상 경로로 초기화
            itemTypes.add(null); // 아이템 타입은 null로 초기화
        }
    }


    private void insertAdSlots(){

        // Limits how far slots may be inserted. With 10 videos, offset is 10/4-2 = 0, so slots go
        // at 4 and 9. With 5 videos, offset is -1, giving a single slot at 4.
        int offset = (videoPaths.size() / 4) - 2;
        // items.size() grows with each insert, so the bound is re-read on every pass. With 10
        // videos: i=4 inserts (size 11), i=9 inserts (size 12), and i=14 ends the loop.
        for (int i = 4; i <= items.size(); i+=5) {
            // Four videos get no slot at all. Fewer than four never enter the loop, because
            // items.size() is below 4.
            if (i <= videoPaths.size() + offset && videoPaths.size()!=4){
                items.add(i, null); // 광고 자리 초기화
                itemTypes.add(i, TYPE_AD);
                itemIndexes.add(i, 1000);
            }
        }
    }

    /**
     * Checks for a fully connected network. onPostExecute instead accepts a network that is still
     * connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void loadAdsLater() {
        // Posting defers the chain until after onPostExecute has created and attached
        // mixedAdapter, which the ad callbacks notify.
        videoList.post(new Runnable() {

            @Override
            public void run() {

                loadNativeAd(4);

            }
        });
    }



    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            System.out.println("aaaa Background");
            // Starts from an empty list, so running the task again does not duplicate paths.
            videoPaths.clear();
            scanVideoFiles();

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty folder only shows a toast. The adapters below are still built, over an
            // empty list.
            if(videoPaths.size()==0){
                Toast.makeText(getApplicationContext(),"No Saved Videos", Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
            sortVideosByDate();
            // Chooses between the ad-mixed list and the plain list.
            activeNetwork = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            buildVideoItems();
            if (activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting()) {

                insertAdSlots();
                loadAdsLater();

                videoList.setHasFixedSize(true);

                // 레이아웃 매니저 생성
                final GridLayoutManager mgr = new GridLayoutManager(getApplicationContext(), 1);

                mixedAdapter = new MixedGridAdapter(MyVideos.this, itemIndexes, items, itemTypes, videoPaths, false);


                // Both branches return 1, so every row takes the single column of this one-span
                // grid.
                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int index) {
                        // 광고가 있는 아이템인 경우
                        int adType = mixedAdapter.getItemViewType(index);

                        if (adType == 0 || adType == 1) {
                            return 1;
                        }
                        // 광고가 없는 경우
                        else {
                            return 1;
                        }
                    }
                });


                videoList.setLayoutManager(mgr);
                videoList.setAdapter(mixedAdapter);
                videoList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // 광고 자리는 무시
                        if(position==4) return;
                        // Positions 4, 9, 14… are treated as ad slots and ignored.
                        if ((position+1)%5==0) return;
                        // Removes the ad slots that come before the position. For example,
                        // position 10 gives 10 - 11/5 = 8, the ninth video.
                        int videoIndex = position - ((position+1)/5);
                        Intent i = new Intent(getApplicationContext(), SharingActivity.class);
                        i.putExtra("path", videoPaths.get(videoIndex));
                        i.putExtra("showing", true);
                        startActivity(i);
                    }
                }));
            }
            else {
                // Offline, list positions match videoPaths directly, so no index mapping is
                // needed.
                listAdapter = new VideoListAdapter(MyVideos.this, videoPaths);
                final GridLayoutManager mgr = new GridLayoutManager(getApplicationContext(), 1);
                videoList.setLayoutManager(mgr);
                videoList.setAdapter(listAdapter);
                videoList.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent i = new Intent(getApplicationContext(), SharingActivity.class);
                        i.putExtra("path", videoPaths.get(position));
                        i.putExtra("showing", true);
                        startActivity(i);
                    }
                }));
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }



    void sortVideosByDate()
    {
        // Sorts by lastModified in ascending order. Re-adding the paths from the end then puts the
        // newest file first.
        File[] listFile = new File[videoPaths.size()];
        for(int i=0 ;i < videoPaths.size(); i++)
        {
            listFile[i] = new File(videoPaths.get(i));
        }

        Arrays.sort(listFile, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long k = f1.lastModified();
                long l = f2.lastModified();
                if(k < l) return -1;
                else {if (k==l) return 0;
                else {return 1;}}
            }
        });

        // The list is rebuilt in place, so the same videoPaths object goes on to buildVideoItems
        // and the adapters.
        videoPaths.clear();

        // 최신 파일이 먼저 오도록 역순으로 추가
        for(int i=listFile.length-1 ;i >= 0; i--)
        {
            videoPaths.add(listFile[i].getAbsolutePath());
        }



    }


    public void scanVideoFiles() {
        videoPaths.removeAll(videoPaths);
        videoPaths.clear();
        // mkdirs creates the folder if it is missing. listFiles can still return null, and the
        // check below covers that case.
        File f = new File(Environment.getExternalStorageDirectory(), "/VideoCropper/");

        f.mkdirs();
        File[] files = f.listFiles();

        if ((files != null && files.length != 0) && f.isDirectory()) {
            for (File file : files) {
                // The suffix match is case-sensitive, so a file ending in ".MP4" is skipped.
                if (file.getAbsolutePath().endsWith(".mp4")) {
                    videoPaths.add(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myvideos);

        Typeface typeface=Typeface.createFromAsset(getAssets(),"Amperzand.ttf");
        progressBar = findViewById(R.id.progress);
        loadingText = findViewById(R.id.loading_text);
        toolbarText = findViewById(R.id.toolbarText1);
        toolbarText.setTypeface(typeface);
        videoList = findViewById(R.id.recyclerView);
        AdView mAdViewBanner, mAdViewBanner2;
        mAdViewBanner = findViewById(R.id.adView);
        mAdViewBanner2 = findViewById(R.id.adView2);
        // Offline, both banners are hidden, but loadAd is still called on them below with one
        // shared request.
        if(!isNetworkAvailable()){
            mAdViewBanner.setVisibility(View.GONE);
            mAdViewBanner2.setVisibility(View.GONE);
        } else {
            mAdViewBanner.setVisibility(View.VISIBLE);
            mAdViewBanner2.setVisibility(View.VISIBLE);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequest);
        mAdViewBanner2.loadAd(adRequest);
        // Scanning starts only after every view field is assigned, because onPreExecute and
        // onPostExecute use them.
        new LoadVideosTask().execute();

    }




}
