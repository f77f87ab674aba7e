package app.settings;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public final class ClockGLView extends GLSurfaceView {

	public final ClockHost renderer;

	public ClockGLView(ClockHost host, Context context) {
		super(context);
		this.renderer = host;
	}

	public final void detach() {
		this.onDetachedFromWindow();
	}

	@Override
	public final SurfaceHolder getHolder() {
		// GLSurfaceView's constructor asks for the holder before renderer is set.
		return this.renderer == null ? super.getHolder() : this.renderer.getSurfaceHolder();
	}
}
