/*
 * Stand-in for Unity Ads (not served by a registry here; ad services are not rebuilt).
 * The callbacks that Launch_Activity implements.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsStart(String placementId);

    void onUnityAdsReady(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
