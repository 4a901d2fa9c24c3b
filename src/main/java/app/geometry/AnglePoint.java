/*
 * A PointF with in-place unit scaling and a signed angle between the directions of two points.
 */
package app.geometry;

import android.graphics.PointF;

public class AnglePoint extends PointF{
	

	/**
	 * Rescales both arguments in place. Returns the angle in degrees, between -360 and 360; for
	 * example, (1,0) to (0,1) gives 90.
	 */
	public static float angleBetween(AnglePoint p1, AnglePoint p2) {
		p1.normalize();
		p2.normalize();

		double angle1 = Math.atan2(p1.y,p1.x);
		double angle2 = Math.atan2(p2.y,p2.x);
		// radians to degrees
		return (float) ((angle2 - angle1)*57.29577951308232);
	}
	
	public void normalize() {
		float length = (float) Math.sqrt(x*x + y*y);
		x /= length;
		y /= length;
	}
}
