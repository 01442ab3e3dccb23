/*
 * Holds one decoded frame's bitmap and delay in milliseconds, plus its decoder.
 */
package gif;

import android.graphics.Bitmap;

final class GifFrame {
	
	public GifFrame(GifDecoder outer, Bitmap im, int del) {
		this.owner = outer;
		bitmap = im;
		delay = del;
	}

	final GifDecoder owner;
	public Bitmap bitmap;
	public int delay;
	
}
