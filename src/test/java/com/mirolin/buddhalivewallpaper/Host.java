/*
 * Stands in for the wallpaper host in tests. The constructor publishes the newest instance through
 * a static field that the engine shadow returns, so a Host must exist before the engine first asks
 * for its surface holder. Each lockCanvas and unlockCanvasAndPost pair appends one fresh 320x480
 * bitmap to frames.
 */
package com.mirolin.buddhalivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The wallpaper host's part, which Robolectric lacks: a surface whose canvas draws on a bitmap, keeping
 * each posted frame, handed to the engines by {@link ShadowEngine}; and a user's pick in the settings.
 */
public class Host extends ShadowSurfaceView.FakeSurfaceHolder {
	/**
	 * Only the last Host built is returned, so an earlier instance stops receiving frames.
	 */
	static Host surface;
	final List<Bitmap> frames = new ArrayList<>();
	private Bitmap bitmap;

	Host() {
		surface = this;
	}

	@Override
	public Canvas lockCanvas() {
		// A new bitmap on every lock keeps earlier frames intact. The canvas passed to unlock is
		// ignored, so unlock posts whatever the last lock created.
		bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		return new Canvas(bitmap);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		frames.add(bitmap);
	}

	/** Opens the settings screen and picks the set in the img_bg list, as a user does. */
	static SettingsActivity pick(int set) {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// Position 0 opens the first preference, the list, as a tap would; idling the looper lets
		// its dialog show.
		settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Dialog items are zero-based, so set 3 clicks item 2.
		shadowOf(dialog).clickOnItem(set - 1);
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	@Implements(WallpaperService.Engine.class)
	public static class ShadowEngine {
		@Implementation
		public SurfaceHolder getSurfaceHolder() {
			return surface;
		}
	}
}
