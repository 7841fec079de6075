/*
 * Screen with tabbed pages from MediaPagerAdapter and a bottom banner ad; every way out leads back
 * to Wapp_status_first_Activity. The placeholder text for the banner is hidden once the ad either
 * loads or fails, and a failed load hides the banner as well. It also records "SavedActivity"
 * through a new Preferencemaster instance and replaces the process-wide StrictMode VM policy.
 */
package com.torvaTra.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.gallery.MediaPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.torvaTra.R;
import com.torvaTra.Utils.Preferencemaster;

public class SavedVideoActivity extends AppCompatActivity {
    Preferencemaster preferences;
    TabLayout tabLayout;
    private ViewPager viewPager;
    private MediaPagerAdapter pagerAdapter;

    TextView spaceForAdText;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the status screen is then started explicitly
        // so the user always lands there.
        super.onBackPressed();
        startActivity(new Intent(this, Wapp_status_first_Activity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video);
        getSupportActionBar().hide();

        spaceForAdText = findViewById(R.id.txt_spacefor_ad2);
        final AdView adView = findViewById(R.id.adViewbottom);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Until one of these callbacks runs, the placeholder text stays visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                spaceForAdText.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                spaceForAdText.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }
        });


        preferences = new Preferencemaster();
        preferences.setActivityName("SavedActivity");

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to two pages on each side of the current tab alive, so switching tabs does not
        // re-create their fragments.
        viewPager.setOffscreenPageLimit(2);
        findViewById(R.id.img_back_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SavedVideoActivity.this, Wapp_status_first_Activity.class));
                finish();
            }
        });
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

}
