/*
 * Runs an Android live wallpaper whose engine paints a full-screen background and then one frame
 * of a bitmap sequence, repeating every 50 ms while the wallpaper is visible. The "img_bg"
 * preference picks one of four sequences, and it is read again each time the wallpaper becomes
 * visible. The engine's handler and drawRunner form the loop: each draw() call re-posts itself,
 * visibility changes start or stop it, and offset changes force an extra draw.
 */
package com.mirolin.buddhalivewallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {
	int x;
	int x1;
	int x2;
	int x3;
	int x4;
	int x5;
	int x6;
	int x7;
	int x8;
	int x9;
	int y;
	int y1;
	int y2;
	int y3;
	int y4;
	int y5;
	int y6;
	int y7;
	int y8;
	int y9;
	Matrix matrix = new Matrix();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new MyWallpaperEngine();
	}

	class MyWallpaperEngine extends Engine {
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private boolean visible = true;
		public Bitmap backgroundImage;
		public Bitmap image1;

		int[] arraybitmap1 = new int[] { R.drawable.pic10, R.drawable.pic11,
				R.drawable.pic12, R.drawable.pic13, R.drawable.pic14 };
		int[] arraybitmap2 = new int[] { R.drawable.pic20, R.drawable.pic21,
				R.drawable.pic22, R.drawable.pic23, R.drawable.pic24,
				R.drawable.pic25 };
		int[] arraybitmap3 = new int[] { R.drawable.pic30, R.drawable.pic31,
				R.drawable.pic32, R.drawable.pic33 };
		int[] arraybitmap4 = new int[] { R.drawable.pic40, R.drawable.pic41,
				R.drawable.pic42, R.drawable.pic43, R.drawable.pic44,
				R.drawable.pic45 };
		// index of the next animation frame; wraps back to 0 after the last one
		int count = 0;

		/**
		 * The preference is stored as a string and parsed here, so a non-numeric value would throw
		 * NumberFormatException while the engine is built.
		 */
		private int bg_id = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(LiveWallpaperService.this)
				.getString("img_bg", "1"));

		MyWallpaperEngine() {
			 x=-100;y=-100;
			 x1=-50; y1=-50;
			 x2=0;   y2=0;
			 x3=50;  y3=50;
			 x4=100; y4=100;
			 x5=-75; y5=-75;
			 x6=-25; y6=-25;
			 x7=+25; y7=+25;
			 x8=50;  y8=50;
			 x9=100; y9=100;

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			// Re-reading bg_id here lets a sequence chosen in settings take effect when the
			// wallpaper is shown again.
			if (visible) {
				bg_id = Integer.valueOf(PreferenceManager
						.getDefaultSharedPreferences(LiveWallpaperService.this)
						.getString("img_bg", "1"));
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing visible as well stops draw() from re-posting itself onto a surface that no
			// longer exists.
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Calls draw() directly rather than posting it; draw() itself cancels the queued
			// runner, so the loop keeps a single pending callback.
			draw();
		}

		void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is not ready; the null checks skip
				// drawing and unlocking in that case.
				c = holder.lockCanvas();
				
				
				if (c != null) {
					c.drawColor(Color.BLACK);
					int width = c.getWidth();
					int height = c.getHeight();
					// Both background and frame are stretched into this full-canvas rectangle,
					// with filtering set below to smooth the scaling.
					Rect dest = new Rect(0, 0, width, height);

					Paint paint = new Paint();

					paint.setFilterBitmap(true);

					// background

					switch (bg_id) {
					case 1:
						backgroundImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.pic14);
						break;

					case 2:
						backgroundImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.pic25);
						break;

					case 3:
						backgroundImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.pic33);
						break;

					case 4:
						backgroundImage = BitmapFactory.decodeResource(
								getResources(), R.drawable.pic45);
						break;

					}
					c.drawBitmap(backgroundImage, null, dest, paint);

					switch (bg_id) {
					case 1:
						// count is shared by all four sequences. With arraybitmap1 (length 5),
						// frames 0 to 4 are drawn; at count 5 only the background shows and count
						// resets. Switching from sequence 2 at count 5 to sequence 3 (length 4)
						// also resets it on the first frame.
						if (count < arraybitmap1.length) {
							c.drawBitmap(BitmapFactory.decodeResource(
									getResources(), arraybitmap1[count]), null, dest, paint);
							count++;
						} else {
							count = 0;
						}
						break;
					case 2:
						if (count < arraybitmap2.length) {
							c.drawBitmap(BitmapFactory.decodeResource(
									getResources(), arraybitmap2[count]), null, dest, paint);
							count++;
						} else {
							count = 0;
						}
						break;
					case 3:
						if (count < arraybitmap3.length) {
							c.drawBitmap(BitmapFactory.decodeResource(
									getResources(), arraybitmap3[count]), null, dest, paint);
							count++;
						} else {
							count = 0;
						}
						break;
					case 4:
						if (count < arraybitmap4.length) {
							c.drawBitmap(BitmapFactory.decodeResource(
									getResources(), arraybitmap4[count]), null, dest, paint);
							count++;
						} else {
							count = 0;
						}
						break;

					}

					

				}
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Removing before re-posting keeps only one draw scheduled, even when draw() was also
			// triggered from onOffsetsChanged.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 50);
			}
		}
	}
}
