/*
 * Holds the splash screen for two seconds of visible time, then moves to Launch_Activity. When ads
 * are enabled and an interstitial has finished loading by then, the ad is shown first. The ad is
 * created and requested in onCreate. navigateToNext either shows it, leaving the move to the next
 * screen to the ad's close callback, or starts the next screen directly.
 */
package com.torvaTra.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.config.AdConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.torvaTra.R;

public class SplashActivity extends AppCompatActivity {

    Handler handler;
    public InterstitialAd interstitialAd;
    Runnable navigateRunnable;
    /**
     * Requires createInterstitialAd to have run first, since it loads into the interstitialAd
     * field.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();
            }


            @Override
            public void onAdClosed() {

                startActivity(new Intent(SplashActivity.this,Launch_Activity.class));
                finish();
            }
        });

        return interstitialAd;
    }
    /**
     * Only a loaded ad is shown, so a slow or failed ad request never holds up the splash. Both
     * branches end with Launch_Activity started and this screen finished, the ad branch once the
     * ad closes.
     */
    public void navigateToNext() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(SplashActivity.this, Launch_Activity.class));
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_splash);


        // With ads disabled interstitialAd stays null, and navigateToNext goes straight to the
        // next screen.
        if (AdConfig.adsEnabled) {
            interstitialAd = createInterstitialAd();

            MobileAds.initialize(this, AdConfig.appId);
            requestAd();
        }

        handler = new Handler();
        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                navigateToNext();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume and removed on pause, so only a visible splash moves on.
        handler.postDelayed(navigateRunnable, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen before two seconds pass cancels the move; the next resume starts a
        // fresh two-second wait.
        handler.removeCallbacks(navigateRunnable);
    }
}
