package android.app.wallpaper

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 in its methods; with
 * Android 15's classes it must exist for WallpaperManager to load. Nothing uses it.
 */
class WallpaperDescription
