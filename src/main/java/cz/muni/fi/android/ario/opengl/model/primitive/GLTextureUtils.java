/*
 * Creates a GL texture from a drawable resource: it generates a handle, decodes the bitmap at its
 * stored pixel size, binds it to GL_TEXTURE_2D with linear filtering, uploads it as mip level 0,
 * and then frees the bitmap's pixels.
 */
package cz.muni.fi.android.ario.opengl.model.primitive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class GLTextureUtils {

	/**
	 * Uploads the drawable, unscaled, as a GL_TEXTURE_2D.
	 *
	 * @return handle of the texture
	 */
	public static int loadTexture(int resourceId, Context context) {
		final int[] textureHandle = new int[1];
		GLES20.glGenTextures(1, textureHandle, 0);
		if (textureHandle[0] == 0) {
			throw new RuntimeException("Error generating texture handle.");
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this the decoder scales the drawable by the screen density, which changes the
		// texture's pixel size.
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		return textureHandle[0];
	}
}
