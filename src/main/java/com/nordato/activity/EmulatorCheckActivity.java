/*
 * Opens an OpenGL surface only to read the GPU renderer and vendor strings, returns them to the
 * caller as the 'GLInfo' extra with RESULT_OK, then closes. The GL thread builds the text in
 * onSurfaceCreated and posts it to resultHandler on the main thread, which calls finishWithResult.
 * glView is paused and resumed with the activity.
 */
package com.nordato.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.uento.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EmulatorCheckActivity extends Activity {
	GLSurfaceView glView;
	final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Only message code 0 is handled, and its obj holds text of the form
				// 'Model:renderer' then a newline and 'Vendor:vendor'.
				finishWithResult((String) msg.obj);
			}
		}
	};
	GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
		public void onDrawFrame(GL10 gl) {
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
			gl.glClearColor(8, 8, 8, 0);
			String str = "Model:" + gl.glGetString(GL10.GL_RENDERER);
			str = str + "\nVendor:" + gl.glGetString(GL10.GL_VENDOR);
			// Posting moves the string from the GL thread to the main thread, where setResult and
			// finish must run.
			Message.obtain(resultHandler, 0, str).sendToTarget();
		}
	};

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		glView = new GLSurfaceView(this);
		// Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil buffer.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // Use a surface format
														// with an Alpha
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setRenderer(renderer);
		setContentView(this.glView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		setContentView(R.layout.emulator_check_activity);
	}

	public void finishWithResult(String gl_info) {
		Intent intent = new Intent();
		intent.putExtra("GLInfo", gl_info);
		setResult(RESULT_OK, intent);
		finish();
	}
}
