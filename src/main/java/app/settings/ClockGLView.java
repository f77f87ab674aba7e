/*
 * A GLSurfaceView whose surface holder comes from a ClockHost, so GL rendering targets the host's
 * surface.
 */
package app.settings;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public final class ClockGLView extends GLSurfaceView {

	public final ClockHost host;

	public ClockGLView(ClockHost host, Context context) {
		super(context);
		this.host = host;
	}

	public final void detach() {
		// Runs GLSurfaceView's detach handling, which stops its rendering thread.
		this.onDetachedFromWindow();
	}

	@Override
	public final SurfaceHolder getHolder() {
		// GLSurfaceView's constructor asks for the holder before host is set.
		return this.host == null ? super.getHolder() : this.host.getSurfaceHolder();
	}
}
