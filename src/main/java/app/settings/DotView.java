/*
 * A single square dot view of side size that paints the configured marker shape, plus the static
 * drawCell that ClockFace also uses to render its dot bitmaps. animateTo moves the view with x and
 * y animators played together under a decelerating curve; fadeAnimator targets alpha over 500 ms.
 */
package app.settings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import style_7.animateddigitalclock_7.SetAnimation;

public final class DotView extends View {

	public final Paint paint = new Paint();
	public final RectF bounds = new RectF();
	public final int column;
	public final int row;
	public final int size;
	public final AppSettings settings;
	public final ObjectAnimator xAnimator = new ObjectAnimator();
	public final ObjectAnimator yAnimator = new ObjectAnimator();
	public final AnimatorSet moveAnimator = new AnimatorSet();
	public final ObjectAnimator fadeAnimator = new ObjectAnimator();
	public int gridX;
	public int gridY;
	public boolean pending;

	public DotView(Context context, int column, int row, int size, AppSettings settings) {
		super(context);
		this.column = column;
		this.row = row;
		this.size = size;
		this.settings = settings;
		// The EmbossMaskFilter used in drawCell is not applied under hardware acceleration.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.xAnimator.setTarget(this);
		this.xAnimator.setPropertyName("x");
		this.yAnimator.setTarget(this);
		this.yAnimator.setPropertyName("y");
		this.moveAnimator.playTogether(this.xAnimator, this.yAnimator);
		this.moveAnimator.setInterpolator(new DecelerateInterpolator());
		this.fadeAnimator.setTarget(this);
		this.fadeAnimator.setPropertyName("alpha");
		this.fadeAnimator.setDuration(500L);
	}

	public static void drawCell(Canvas canvas, Paint paint, int size, AppSettings settings, RectF bounds) {
		int inset = 0;
		// The emboss light comes from direction (1, 1, 1) with ambient 0.5, specular 5 and a blur
		// of 5% of the size, so the relief scales with the dot.
		paint.setMaskFilter(settings.markerIs3D ? new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.5f, 5.0f, size * 0.05f) : null);
		paint.setColor(settings.markerColor);
		
		if (settings.markerBorder) {
			// A border shrinks the shape by 7.5% of size on each side. Example: size 40 gives
			// inset 3 and a 34-pixel shape starting at (3, 3).
			inset = (int) (size * 0.075f);
			size -= inset * 2;
		}
		// Type 0 is a square, 1 a rounded square with a corner radius of 20% of the side, and any
		// other value a circle.
		switch (settings.markerType) {
			case 0: {
				canvas.drawRect(inset, inset, inset + size, inset + size, paint);
				break;
			}
			case 1: {
				int r = (int) (size * 0.2f);
				bounds.set(inset, inset, inset + size, inset + size);
				canvas.drawRoundRect(bounds, r, r, paint);
				break;
			}
			default: {
				int r = size / 2;
				canvas.drawCircle(inset + r, inset + r, r, paint);
			}
		}
	}

	public final void animateTo(int x, int y) {
		// Cancelling a running move first lets the new move start from wherever the dot currently
		// is.
		if (this.moveAnimator.isRunning()) {
			this.moveAnimator.cancel();
		}
		// A single value animates from the current property value to it.
		this.xAnimator.setFloatValues(x);
		this.xAnimator.setDuration(SetAnimation.ANIMATION_TIMES[this.settings.animationTimeIndex]);
		this.yAnimator.setFloatValues(y);
		this.yAnimator.setDuration(SetAnimation.ANIMATION_TIMES[this.settings.animationTimeIndex]);
		this.moveAnimator.start();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DotView.drawCell(canvas, this.paint, this.size, this.settings, this.bounds);
	}

	@Override
	public final void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// The view always measures size × size, whatever the parent allows.
		this.setMeasuredDimension(this.size, this.size);
	}
}
