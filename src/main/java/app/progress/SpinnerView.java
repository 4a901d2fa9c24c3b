/*
 * An ImageView that draws its image rotated by rotation degrees about its centre, and takes a
 * speed through FloatProgressListener.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * An image view drawn rotated about its centre.
 */
public class SpinnerView extends ImageView implements FloatProgressListener {
	
	public float rotation;
	public int frameDelay = 83;
	
	public SpinnerView(Context context) {
		super(context);
	}

	@Override
	public void apply(float speed) {
		// Interpreted as divisor
		frameDelay = (int) (83 /speed);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Rotating the canvas before super.onDraw turns the drawn image without changing the
		// view's bounds.
		canvas.rotate(rotation, this.getWidth()/2, this.getHeight()/2);
		super.onDraw(canvas);
	}
	

}
