/*
 * Turns finger gestures (drag, zoom, rotation) into moves of the active instance, the camera or
 * all instances, chosen by the current interactivity mode. Model modes act only when an active
 * instance is set; camera modes need the camera, and free-move rotation also needs the instance
 * map. The mode must be set before any gesture arrives, because a switch on a null enum throws
 * NullPointerException.
 */
package cz.muni.fi.android.ario.opengl;

import cz.muni.fi.android.ario.finger.FingerTouchListener;
import cz.muni.fi.android.ario.opengl.model.ActiveInstanceSetListener;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.projection.GLCamera;
import cz.muni.fi.android.ario.utils.MathUtils;
import cz.muni.fi.android.ario.view.gui.IModeListener;
import cz.muni.fi.android.ario.view.gui.InteractivityMode;

import java.util.Collection;
import java.util.HashMap;

/**
 * This class has all the machinery for moving models or camera. It is divided mainly into 4 components
 * according to interactivity mode: move/rotate active model, rotate world, zoom model/camera and move
 * camera
 */
public class ModelFingerMover implements FingerTouchListener, IModeListener, ActiveInstanceSetListener{

	private GLInstance mActiveInstance;
	private HashMap<Integer,GLInstance> mAllInstances;
	private InteractivityMode mIMode;
	private GLCamera mCamera;

	public void setCamera(GLCamera camera) {
		this.mCamera = camera;
	}

	public void setmAllInstancesMap(HashMap<Integer,GLInstance> instances) {
		this.mAllInstances = instances;
	}

	@Override
	public void setIMode(InteractivityMode iMode) {
		this.mIMode = iMode;
	}

	@Override
	public void fingerMove(float x, float y) {
		switch(mIMode) {
		case MODEL_RELATIVE:
			if(mActiveInstance != null) {
				// Relative mode moves the model in the camera's screen plane, y along the up
				// vector and x along the side vector, so a drag follows the view whatever way the
				// camera faces.
				mActiveInstance.move(mCamera.getUpX()*y, mCamera.getUpY()*y, mCamera.getUpZ()*y);
				mActiveInstance.move(mCamera.getSideVecX()*x, mCamera.getSideVecY()*x, mCamera.getSideVecZ()*x);				
			}
			break;
		case MODEL_ABSOLUTE:
			if(mActiveInstance != null) {
				// Absolute mode ignores the camera, mapping a y drag to negative world x and an x
				// drag to negative world z.
				mActiveInstance.move(-y, 0, 0);
				mActiveInstance.move(0,0,-x);	
			}
			break;
		case CAMERA_VERTICAL:
			// Vertical mode changes only the camera height, scaling each drag by the y part of the
			// up and side vectors.
			mCamera.move(0,-y*mCamera.getUpY(), 0);
			mCamera.move(0,-x*mCamera.getSideVecY(), 0);
			break;
		case CAMERA_FREE_MOVE:
			// Free move shifts the camera against the drag within its up and side plane, so the
			// scene seems to follow the finger.
			mCamera.move(-y*mCamera.getUpX(), -y*mCamera.getUpY(), -y*mCamera.getUpZ());				
			mCamera.move(-x*mCamera.getSideVecX(), -x*mCamera.getSideVecY(), -x*mCamera.getSideVecZ());				
			break;
		}
	}

	@Override
	public void fingerZoom(float z) {
		switch(mIMode) {
		case MODEL_RELATIVE:
			if(mActiveInstance != null) {
				// Moves the instance toward the eye by fraction z of the gap: with z = 0.1 and the
				// instance 10 units away, it ends 1 unit closer, and a negative z pushes it away.
				mActiveInstance.move((mCamera.getEyeX()-mActiveInstance.getCoordX())*z,
						(mCamera.getEyeY()-mActiveInstance.getCoordY())*z,
						(mCamera.getEyeZ()-mActiveInstance.getCoordZ())*z);
			}
			break;
		case MODEL_ABSOLUTE:
			if(mActiveInstance != null) {
				mActiveInstance.move(0,z,0);
			}
			break;
		case CAMERA_VERTICAL:
			mCamera.move(0, z, 0);
			break;
		case CAMERA_FREE_MOVE:
			// Free move zooms the camera along its look vector, scaled by z.
			mCamera.move(mCamera.getLookVecX()*z, mCamera.getLookVecY()*z, mCamera.getLookVecZ()*z);
			break;
		}
	}

	@Override
	public void fingerRotateY(float degs) {
		Collection<GLInstance> list;
		switch(mIMode) {
		case MODEL_RELATIVE:
			if(mActiveInstance != null) {
				mActiveInstance.rotateY(degs);
			}
			break;
		case MODEL_ABSOLUTE:
			if(mActiveInstance != null) {
				mActiveInstance.rotateY(degs);
			}
			break;
		case CAMERA_VERTICAL:
			break;
		case CAMERA_FREE_MOVE:
			// Every instance is turned about a vertical axis through the eye's x and z, given both
			// the degrees and the negated radians, so the whole scene turns around the viewer.
			list = mAllInstances.values();			
			float rad = -MathUtils.degToRad(degs);
			for(GLInstance instance : list) {
				instance.circleRotateY(degs,rad, mCamera.getEyeX(), mCamera.getEyeZ());
			}
			break;
		}
	}

	@Override
	public void activeInstanceSelected(GLInstance instance) {
		mActiveInstance = instance;		
	}

}
