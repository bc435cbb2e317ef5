/*
 * Holds the ordered list of five drawable resource IDs that the home fragment passes to its banner
 * as data.
 */
package com.evraria.module_main.data

import com.evraria.module_main.R

val xiarenA0BannerImages: List<Int> = listOf(
    R.drawable.xiaren_a0_banner_image_01,
    R.drawable.xiaren_a0_banner_image_02,
    R.drawable.xiaren_a0_banner_image_03,
    R.drawable.xiaren_a0_banner_image_04,
    R.drawable.xiaren_a0_banner_image_05,
)
