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
		return this.renderer.getSurfaceHolder();
	}
}
