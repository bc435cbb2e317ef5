/*
 * The banner image, the privacy page and the feedback recipient are kept here as compile-time
 * constants that other screens read.
 */
package com.evraria.lib_base.constants

object AppConfigInfo {
    /** The home banner image, from the app's assets. */
    const val APP_BANNER = "file:///android_asset/xiaren_banner.png"

    /** The privacy policy page, from the app's assets. */
    const val APP_PRIVACY_URL = "file:///android_asset/privacy_policy.html"

    /** Where feedback is sent. */
    const val APP_FEEDBACK_EMAIL = "feedback@evraria.com"
}
