package android.app.wallpaper;

/**
 * Test-side stand-in: Robolectric's WallpaperManager shadow names this API 36 class, which the
 * SDK 35 host lacks. Nothing uses it.
 */
public final class WallpaperDescription {
}
