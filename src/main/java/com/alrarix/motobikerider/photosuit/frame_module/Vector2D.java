/*
 * A PointF with in-place normalization and a signed angle, in degrees, between two directions.
 */
package com.alrarix.motobikerider.photosuit.frame_module;

import android.graphics.PointF;

public class Vector2D extends PointF {

    /**
     * Normalizes both arguments in place. From (1, 0) to (0, 2) gives 90, and results span -360 to
     * 360 before any wrapping.
     */
    public static float angleBetween(Vector2D from, Vector2D to) {
        from.normalize();
        to.normalize();
        return (float) ((Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x)) * (180 / Math.PI));
    }

    public void normalize() {
        float l = (float) Math.sqrt(x * x + y * y);
        x /= l;
        y /= l;
    }
}
