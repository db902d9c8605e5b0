/*
 * Forwards multi-touch events to the finger touch manager as add, move and remove calls keyed by
 * pointer id; turning them into gestures happens in the manager. The manager must be set before
 * the first touch, since every handled action dereferences it. setRenderer keeps a reference to
 * the renderer as well as handing it to GLSurfaceView.
 */
package cz.muni.fi.android.ario.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cz.muni.fi.android.ario.finger.FingerTouchManager;

/**
 * This class is responsible for redirecting touch events to {@link FingerTouchManager}. 
 * 2D-3D projection is not involved here.
 */
public class GLView extends GLSurfaceView {

	private FingerTouchManager mManager;
	private GLRenderer mRenderer;

	public GLView(Context context) {
		super(context);
	}

	public GLView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class result is discarded; this method returns its own value.
		super.onTouchEvent(event);

        int pointerIx, pointerId;
		boolean ret = true;
		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // On a down action only the pointer at the action index is new, so only that
                // pointer is added.
                pointerIx = event.getActionIndex();
                pointerId = event.getPointerId(pointerIx);
                mManager.addFingerTouch(pointerId,event.getX(pointerIx),event.getY(pointerIx));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every current pointer, so each one's position and pressure
                // is forwarded.
                for(int i=0; i<event.getPointerCount(); i++) {
                    int curPointerId = event.getPointerId(i);
                    mManager.moveFingerTouch(curPointerId,event.getX(i),event.getY(i),event.getPressure(i));
                }
				break;
            case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
                // Only the lifted pointer is removed, and the other pointers stay tracked.
                pointerIx = event.getActionIndex();
                pointerId = event.getPointerId(pointerIx);
                mManager.removeFingerTouch(pointerId);
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends without an up for its fingers, so every one it carries goes.
                for(int i=0; i<event.getPointerCount(); i++) {
                    mManager.removeFingerTouch(event.getPointerId(i));
                }
                break;
			// Other actions return false and leave tracked touches in place.
			default:
				ret = false;
		}

		return ret;
	}

	public void setRenderer(GLRenderer renderer) {
		mRenderer = renderer;
		super.setRenderer(renderer);
	}


	public void setFingerTouchManager(FingerTouchManager manager) {
		mManager = manager;
	}
}
