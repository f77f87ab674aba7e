/*
 * Draws the clock through OpenGL ES 1 by rendering into a bitmap and uploading it as a texture
 * each frame. onSurfaceCreated creates and binds the texture; onSurfaceChanged allocates glBitmap
 * as the host canvas target, clockBitmap as the cached background, and pixelBuffer, then prepares
 * the ClockFace at that size. onDrawFrame copies the background onto glBitmap, draws the time over
 * it, uploads the pixels and draws them scaled by host.scale. All methods are synchronized on the
 * renderer, so drawBackground from another thread cannot overlap a frame or a resize.
 */
package app.settings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import util.PrefsUtil;

public final class ClockRenderer implements GLSurfaceView.Renderer {

	public final ClockHost host;
	/**
	 * Frame bitmap the host canvas draws into; its pixels are uploaded to the texture.
	 */
	public Bitmap glBitmap;
	/**
	 * Background only, repainted by drawBackground and copied under each frame.
	 */
	public Bitmap clockBitmap;
	public ByteBuffer pixelBuffer;

	public ClockRenderer(ClockHost host) {
		this.host = host;
	}

	public final synchronized void drawBackground() {
		if (this.clockBitmap != null) {
			int backColor = this.host.clockFace.settings.backColor;
			// OR-ing 0xFF000000 forces full alpha, so a translucent colour setting still gives an
			// opaque base.
			this.clockBitmap.eraseColor(backColor | 0xFF000000);
			File file = PrefsUtil.getBackgroundFile(this.host.context.getApplicationContext());
			if (file.exists()) {
				Bitmap bitmap = PrefsUtil.loadBackground(this.host.context.getApplicationContext(), null);
				if (bitmap != null) {
					int width = this.clockBitmap.getWidth();
					int height = this.clockBitmap.getHeight();
					Canvas canvas = new Canvas(this.clockBitmap);
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					float scaleX = (float) bitmap.getWidth() / width;
					float scaleY = (float) bitmap.getHeight() / height;
					// Crop the image centrally to the aspect ratio of the surface
					Rect rect = new Rect();
					// Example: a 2000×1000 image on a 1000×1000 surface gives scaleX 2 and scaleY
					// 1, so the crop keeps full height and takes the 1000 columns from 500 to
					// 1500.
					if (scaleX > scaleY) {
						rect.bottom = bitmap.getHeight();
						int cropWidth = Math.round(width * scaleY);
						rect.left = (bitmap.getWidth() - cropWidth) / 2;
						rect.right = rect.left + cropWidth;
					} else {
						rect.right = bitmap.getWidth();
						int cropHeight = Math.round(height * scaleX);
						rect.top = (bitmap.getHeight() - cropHeight) / 2;
						rect.bottom = rect.top + cropHeight;
					}
					// Clamping keeps the rectangle inside the image when rounding overshoots.
					rect.left = Math.max(rect.left, 0);
					rect.top = Math.max(rect.top, 0);
					rect.right = Math.min(rect.right, bitmap.getWidth());
					rect.bottom = Math.min(rect.bottom, bitmap.getHeight());
					canvas.drawBitmap(bitmap, rect, new RectF(0.0f, 0.0f, width, height), paint);
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	public final synchronized void onDrawFrame(GL10 gl) {
		if (this.host.getSurfaceHolder().getSurface().isValid()) {
			if (this.glBitmap != null && this.clockBitmap != null && this.pixelBuffer != null) {
				this.pixelBuffer.rewind();
				// The check needs 4 bytes per ARGB_8888 pixel; a buffer of any other size skips to
				// the fallback clear.
				if (this.pixelBuffer.remaining() == this.glBitmap.getHeight() * this.glBitmap.getWidth() * 4) {
					int width = this.glBitmap.getWidth();
					int height = this.glBitmap.getHeight();
					this.host.canvas.drawBitmap(this.clockBitmap, 0.0f, 0.0f, null);
					this.host.clockFace.drawTime(this.host.canvas, Calendar.getInstance());
					this.pixelBuffer.rewind();
					this.glBitmap.copyPixelsToBuffer(this.pixelBuffer);
					this.pixelBuffer.rewind();
					// This updates the texture allocated in onSurfaceChanged.
					gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, this.pixelBuffer);
					// The texture is drawn at glBitmap's size times host.scale, so a bitmap halved
					// after running out of memory still fills the surface.
					try {
						((GL11Ext)gl).glDrawTexiOES(0, 0, 0, this.glBitmap.getWidth() * this.host.scale, this.glBitmap.getHeight() * this.host.scale);
						return;
					}
					catch (Exception exception) {
						return;
					}
				}
			}
			// Fallback when the buffers are missing. The clear value clamps to 1, so this is
			// opaque red.
			gl.glClearColor(255.0f, 0.0f, 0.0f, 1.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		}
	}

	@Override
	public final synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		
		int bufferSize = 0; 
		// host.scale starts at 1 and doubles on each OutOfMemoryError. Example: 1080×1920 failing
		// once renders at 540×960 with scale 2, and again at 270×480 with scale 4; after three
		// failures nothing is allocated and onDrawFrame shows the fallback.
		this.host.scale = 1;
		
		// On running out of memory the surface is rendered at half the size and scaled up
		for (int attempt = 0; attempt < 3; ++attempt) {
			// A non-positive size skips every attempt and leaves no buffers.
			if (width <= 0 || height <= 0) continue; 

			try {
				if (this.glBitmap != null) {
					this.glBitmap.recycle();
					this.glBitmap = null;
				}
				if (this.clockBitmap != null) {
					this.clockBitmap.recycle();
					this.clockBitmap = null;
				}
				this.pixelBuffer = null;
				
				this.glBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				this.host.canvas.setBitmap(this.glBitmap);
				if (this.pixelBuffer != null) {
					this.pixelBuffer.rewind();
					bufferSize = this.pixelBuffer.remaining();
				}
				if (this.pixelBuffer == null || bufferSize != width * height * 4) {
					this.pixelBuffer = ByteBuffer.allocate(width * height * 4);
				}
				// clockBitmap must exist before drawBackground, which does nothing while it is
				// null.
				this.clockBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				this.drawBackground();
				// prepare gets the possibly halved size so the layout fits the bitmap rather than
				// the full surface.
				this.host.clockFace.prepare(this.host.context.getApplicationContext(), width, height);
				
				// Crop {0, h, w, -h} flips the image vertically, because bitmap rows run top-down.
				int[] crop = new int[]{0, this.glBitmap.getHeight(), this.glBitmap.getWidth(), -this.glBitmap.getHeight()};
				int textureWidth = this.glBitmap.getWidth();
				int textureHeight = this.glBitmap.getHeight();
				
				// A null pixel pointer only reserves texture storage; onDrawFrame fills it with
				// glTexSubImage2D.
				gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
				((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
				return;
			}
			catch (OutOfMemoryError outOfMemoryError) {
				this.host.scale *= 2;
				width /= 2;
				height /= 2;
				if (this.glBitmap != null) {
					this.glBitmap.recycle();
					this.glBitmap = null;
				}
				if (this.clockBitmap != null) {
					this.clockBitmap.recycle();
					this.clockBitmap = null;
				}
				this.pixelBuffer = null;
				// Old bitmaps are recycled and their references dropped before the retry so their
				// memory can be reclaimed.
				System.gc();
			}
		}
	}

	@Override
	public final synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0); 
		
		// The texture stays bound, so later GL_TEXTURE_2D calls act on it.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]); 
		// Linear filtering smooths upscaling.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR); 
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR); 
		// Clamping to the edge keeps filtering from blending in pixels from the opposite side.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE); 
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE); 
	}
}
