// Stand-in for the ad service's (com.pangolin.lib_gromore_ad) reward-video listener.
package com.pangolin.lib_gromore_ad.liatener

import android.os.Bundle

/**
 * Callbacks for a rewarded video ad's show, click, reward, completion, error, skip and close
 * events.
 */
interface RewardAdListener {
    fun onVideoComplete()
    fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle)
    fun onAdShow()
    fun onAdVideoBarClick()
    fun onAdClose()
    fun onVideoError()
    fun onSkippedVideo()
}
