package com.alrarix.motobikerider.photosuit;

import android.graphics.PointF;

public class Vector2D extends PointF {


	/**
	 * A zero-length vector turns both components into NaN (0/0).
	 */
	public void normalize() {
		float mag = (float) Math.sqrt(x*x + y*y);
		x = x/mag;
		y = y/mag;
	}
	//Normalizes both vectors and returns the angle in degrees from v1 to v2
	public static float angleBetween(Vector2D v1, Vector2D v2) {
		v1.normalize();
		v2.normalize();
		// The difference is not wrapped, so it can lie anywhere between -360 and 360.
		float angle = (float) ((Math.atan2(v2.y,v2.x) - Math.atan2(v1.y,v1.x))*
				(180 / Math.PI));
		return angle;
	}

}
