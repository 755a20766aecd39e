package geometry

import android.graphics.Point

/**
 * Each corner defaults to its own new Point at (0, 0), so instances never share corner objects.
 */
class QuadPoints(var topLeft: Point = Point(), var topRight: Point = Point(), var bottomLeft: Point = Point(), var bottomRight: Point = Point()) {
  /**
   * If either point coincides with the anchor the result is NaN. Otherwise it lies between 0 and
   * 180.
   */
  companion object{
    // Returns an angle in degrees between 1st and 2nd point, relative to point at the center ("anchor").
    fun angleDegrees(anchor: Point, p1: Point, p2: Point): Double =
        Math.acos(
          ((p1.x - anchor.x) * (p2.x - anchor.x) + (p1.y - anchor.y) * (p2.y - anchor.y)) /
            (Math.hypot(p1.x - anchor.x.toDouble(), p1.y - anchor.y.toDouble()) * Math.hypot(p2.x - anchor.x.toDouble(), p2.y - anchor.y.toDouble()))
        ) * 57.29577951308232
  }
}
