// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.RewardItem): never delivered here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
