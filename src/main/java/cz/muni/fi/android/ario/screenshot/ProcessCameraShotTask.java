package cz.muni.fi.android.ario.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

/**
 * Converts a camera preview frame (NV21) into a bitmap of the camera view's size off the main
 * thread and hands it to the listener on the main thread.
 */
public class ProcessCameraShotTask extends AsyncTask<Void, Void, Bitmap> {

	private final int[] mPixels;
	private final byte[] mData;
	private final int mWidth;
	private final int mHeight;
	private final int mNewWidth;
	private final int mNewHeight;
	private final CameraShotTakenListener mListener;

	public ProcessCameraShotTask(int[] pixels, byte[] data, int width, int height, int newWidth, int newHeight,
			CameraShotTakenListener listener) {
		mPixels = pixels;
		mData = data;
		mWidth = width;
		mHeight = height;
		mNewWidth = newWidth;
		mNewHeight = newHeight;
		mListener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		decodeNV21(mPixels, mData, mWidth, mHeight);
		Bitmap frame = Bitmap.createBitmap(mPixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
		// A mutable bitmap, so that the GL shot can be drawn onto it.
		Bitmap shot = Bitmap.createBitmap(mNewWidth, mNewHeight, Bitmap.Config.ARGB_8888);
		new Canvas(shot).drawBitmap(frame, null, new Rect(0, 0, mNewWidth, mNewHeight),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		frame.recycle();
		return shot;
	}

	@Override
	protected void onPostExecute(Bitmap shot) {
		mListener.cameraShotTaken(shot);
	}

	/**
	 * NV21: the Y plane, then V and U interleaved for each 2x2 block. Colours by ITU-R BT.601.
	 */
	public static void decodeNV21(int[] argb, byte[] nv21, int width, int height) {
		final int frameSize = width * height;
		for (int j = 0; j < height; j++) {
			int uvp = frameSize + (j >> 1) * width;
			int u = 0, v = 0;
			for (int i = 0; i < width; i++) {
				int y = Math.max((0xff & nv21[j * width + i]) - 16, 0);
				if ((i & 1) == 0) {
					v = (0xff & nv21[uvp++]) - 128;
					u = (0xff & nv21[uvp++]) - 128;
				}
				// Fixed point with 10 fraction bits; adding half of one rounds to the nearest.
				int y1192 = 1192 * y + 512;
				int r = clamp(y1192 + 1634 * v);
				int g = clamp(y1192 - 833 * v - 400 * u);
				int b = clamp(y1192 + 2066 * u);
				argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}

	private static int clamp(int value) {
		return Math.min(Math.max(value, 0), 262143);
	}
}
