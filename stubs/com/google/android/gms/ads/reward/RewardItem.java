// A stand-in for the Google ads SDK's reward type, which can't be had here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
