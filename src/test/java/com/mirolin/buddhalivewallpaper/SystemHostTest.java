/*
 * Checks the app without the Host shadow: how the package manager sees the service and its
 * metadata, and an engine left on Robolectric's default surface holder.
 */
package com.mirolin.buddhalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the system sees: the listing, and the engine on Robolectric's own surface. */
@RunWith(RobolectricTestRunner.class)
public class SystemHostTest {
	@Test
	public void isListedAsLiveWallpaperWithItsSettings() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// GET_META_DATA is needed so WallpaperInfo can read the wallpaper's metadata resource, and
		// exactly one service must answer the wallpaper intent.
		List<ResolveInfo> found = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
				PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals(context.getString(R.string.wallpaper_description), info.loadDescription(pm));
		// The settings activity named in that metadata must be the SettingsActivity class.
		assertEquals(SettingsActivity.class.getName(), info.getSettingsActivity());
	}

	@Test
	public void surfaceWithoutCanvasDrawsNothing() {
		LiveWallpaperService.MyWallpaperEngine engine = (LiveWallpaperService.MyWallpaperEngine) Robolectric
				.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		// count is read from the engine itself, and the test expects it to stay 0 on this surface.
		assertEquals(0, engine.count);
	}
}
