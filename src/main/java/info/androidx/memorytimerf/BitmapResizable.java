package info.androidx.memorytimerf;

import android.graphics.Bitmap;

/**
 * ビットマップの縮小: keeps the original and gives a copy scaled to the size asked.
 */
public class BitmapResizable {

	private Bitmap mBitmap;
	private Bitmap mBitmapResize;

	public BitmapResizable(Bitmap bitmap) {
		mBitmap = bitmap;
		mBitmapResize = bitmap;
	}

	public void resize(int width, int height) {
		mBitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, true);
	}

	public Bitmap getBitmapResize() {
		return mBitmapResize;
	}
}
