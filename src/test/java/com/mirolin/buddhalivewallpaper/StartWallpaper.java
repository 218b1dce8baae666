/*
 * Runs the wallpaper for 600 ms of looper time on a Host and saves every posted frame as a PNG for
 * inspection. Native graphics mode gives the bitmaps real pixels for compress to write. The set is
 * picked before the engine is created, so the engine reads it when it is first shown.
 */
package com.mirolin.buddhalivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the wallpaper host's part. It picks the set (-Dset=1 to 4) in the settings screen, shows the
 * wallpaper on a surface, and writes each frame the engine posts to target/frames/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {
	@Test
	public void start() throws Exception {
		// Integer.getInteger reads the set system property and gives 1 when it is unset or not a
		// number.
		Host.pick(Integer.getInteger("set", 1));
		Host host = new Host();
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		File dir = new File("target/frames");
		dir.mkdirs();
		for (int i = 0; i < host.frames.size(); i++) {
			// Files are named frame00.png, frame01.png and so on, so they sort in posting order.
			File file = new File(dir, String.format("frame%02d.png", i));
			try (FileOutputStream out = new FileOutputStream(file)) {
				host.frames.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(file);
		}
	}
}
