// Stand-in for the ad service (com.pangolin.lib_gromore_ad): it shows no network ad and plays no
// video; a reward video is reported to its listener as one that was watched to the end and closed.
package com.pangolin.lib_gromore_ad.config

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.pangolin.lib_gromore_ad.liatener.RewardAdListener

object CSJAdMangeHolder {
    /**
     * The information-flow ad of slot [code] would fill [container]; no ad is served here, so the
     * container is left empty and hidden, as it is for a VIP.
     */
    fun loadInformationFlowAd(activity: Activity, container: ViewGroup, code: String, isVip: Boolean) {
        container.removeAllViews()
        container.visibility = View.GONE
    }

    fun loadRewardVideo(activity: Activity, listener: RewardAdListener) {
        listener.onAdShow()
        listener.onVideoComplete()
        listener.onRewardArrived(true, 0, Bundle())
        listener.onAdClose()
    }
}
