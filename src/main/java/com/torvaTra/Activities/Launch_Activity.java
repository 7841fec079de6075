/*
 * Start screen that optionally initializes the Unity Ads SDK and sends the user to either the
 * message section or the status section. When AdConfig.isEnabled is set, UnityAds.initialize is
 * called with AdConfig.gameId and a listener whose callbacks are all empty, so start, ready,
 * finish and error events are ignored here. Each button starts its target activity and then calls
 * UnityAdHelper.showAd, without finishing this screen, so it stays in the back stack.
 */
package com.torvaTra.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.config.AdConfig;

import com.torvaTra.R;
import com.torvaTra.Utils.UnityAdHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Launch_Activity extends AppCompatActivity {

    Button wappMessageButton, wappStatusButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_launch);
        if (AdConfig.isEnabled) {
            // Runs on every creation of this screen, before the buttons are wired, so every showAd
            // call from the buttons comes after initialization has been started.
            UnityAds.initialize(Launch_Activity.this, AdConfig.gameId, new IUnityAdsListener() {
                @Override
                public void onUnityAdsStart(String placementId) {
                }

                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                }
            });
        }
        wappMessageButton = (Button) findViewById(R.id.wapp_message);
        wappStatusButton = (Button) findViewById(R.id.wapp_status);

        wappMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launch_Activity.this, Wapp_message_first_Activity.class));
                UnityAdHelper.showAd(Launch_Activity.this);
            }
        });

        wappStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launch_Activity.this, Wapp_status_first_Activity.class));
                UnityAdHelper.showAd(Launch_Activity.this);
            }
        });
    }
}
