/*
 * Drives one engine on a Host through the main looper's fake clock and checks which frames it
 * posts. Host is built in a field initializer before the engine, so the shadowed surface holder is
 * already that Host.
 */
package com.mirolin.buddhalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowEngine.class)
public class LiveWallpaperServiceTest {
	private final Host host = new Host();
	private final WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class)
			.onCreateEngine();

	/** The pictures that each posted frame drew over black, in order. */
	private List<String> drawn() {
		// A description whose lines name pic14 and then pic10 becomes "pic14 pic10", and lines
		// starting "Bitmap (" drop out.
		return host.frames.stream().map(frame -> shadowOf(frame).getDescription()
				.replaceAll("(?m)^.*?(pic\\d+).*$|^Bitmap \\(.*$", "$1").trim().replace('\n', ' '))
				.collect(Collectors.toList());
	}

	private static void advance(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void animatesTheDefaultSetEvery50ms() {
		engine.onVisibilityChanged(true);
		// Frames at 0, 50 and so on up to 300 ms make seven, and the sixth draws pic14 alone.
		advance(300);
		assertEquals(Arrays.asList("pic14 pic10", "pic14 pic11", "pic14 pic12", "pic14 pic13", "pic14 pic14",
				"pic14", "pic14 pic10"), drawn());
	}

	@Test
	public void stopsPostingWhenHiddenOrDestroyed() {
		engine.onVisibilityChanged(true);
		advance(50);
		engine.onVisibilityChanged(false);
		advance(500);
		// These are the frames at 0 and 50 ms; none are posted while hidden.
		assertEquals(2, host.frames.size());
		engine.onVisibilityChanged(true);
		advance(0);
		engine.onSurfaceDestroyed(host);
		advance(500);
		// Showing again posts one frame at once, and no more follow after the surface is
		// destroyed.
		assertEquals(3, host.frames.size());
	}

	@Test
	public void scrollDrawsAtOnceAndKeepsOneLoop() {
		engine.onVisibilityChanged(true);
		advance(0);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -100, 0);
		// The scroll posts a frame without waiting. Only one frame arrives 50 ms later, which
		// shows that a single loop is running.
		assertEquals(2, host.frames.size());
		advance(50);
		assertEquals(3, host.frames.size());
	}

	@Test
	public void setChosenInSettingsIsDrawnOnNextShow() {
		ListPreference list = (ListPreference) Host.pick(3).findPreference("img_bg");
		// The list has four entries, one per set.
		assertEquals(4, list.getEntries().length);
		engine.onVisibilityChanged(true);
		advance(50);
		assertEquals(Arrays.asList("pic33 pic30", "pic33 pic31"), drawn());
	}
}
