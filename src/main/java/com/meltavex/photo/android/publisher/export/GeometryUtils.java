/*
 * Static plane-geometry helpers on Android points: angle unit conversion, distances, a 2D cross
 * product, the angle at a vertex, integer max and min, and rotation of an integer point about a
 * centre.
 */
package com.meltavex.photo.android.publisher.export;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.FloatMath;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeometryUtils {
	public static double toDegrees(double rad) {
		return (180 * rad) / Math.PI;
	}

	public static double toRadians(double deg) {
		return (Math.PI * deg) / 180;
	}

	public static float distance(PointF p1, PointF p2) {
		float x = p2.x - p1.x;
		float y = p2.y - p1.y;
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Returns twice the distance divided by the diagonal of a width x height box. For example, 3x4
	 * gives a diagonal of 5, so points 5 apart yield 2.
	 */
	public static float distanceRatio(PointF p1, PointF p2, int height, int width) {
		float d = FloatMath.sqrt(height * height + width * width);
		return 2 * distance(p2, p1) / d;
	}

	/**
	 * Z component of (a - origin) x (b - origin); its sign tells which side of the origin-to-a
	 * line b lies on. For example, origin (0,0), a (1,0) and b (0,1) give 1.
	 */
	public static float crossProduct(PointF a, PointF b, PointF origin) {
		PointF p1 = new PointF(a.x - origin.x, a.y - origin.y);
		PointF p2 = new PointF(b.x - origin.x, b.y - origin.y);
		return p1.x * p2.y - p2.x * p1.y;
	}

	public static float angleBetween(PointF start, PointF end, PointF origin) {
		// 余弦定理求夹角
		double a = distance(origin, start);
		double b = distance(start, end);
		double c = distance(origin, end);
		// Sides a and c meet at origin and b lies opposite it. Start (1,0), end (0,1) and origin
		// (0,0) give a = c = 1 and b = √2, so the cosine is 0 and the result is 90 degrees. If
		// start or end equals origin, this is 0/0 and the method returns NaN.
		double cosyita = (a * a + c * c - b * b) / (2 * a * c);
		// Rounding can push the ratio slightly past 1, where acos would return NaN, so the ratio
		// is clamped at 1.
		if (cosyita >= 1) {
			cosyita = 1;
		}
		double yita = Math.acos(cosyita);
		float angle = (float) toDegrees(yita);
		return angle;
	}

	/**
	 * Sorting the list from Arrays.asList reorders the varargs array in place, in both max and
	 * min. An empty call throws IndexOutOfBoundsException, and a null element throws
	 * NullPointerException.
	 */
	public static int max(Integer... num) {
		List<Integer> list = Arrays.asList(num);
		Collections.sort(list);
		return list.get(list.size() - 1);
	}

	public static int min(Integer... num) {
		List<Integer> list = Arrays.asList(num);
		Collections.sort(list);
		return list.get(0);
	}
	
	
	/**
	 * Converts p - pO to a polar angle in [0, 2π) quadrant by quadrant, then adds the radian
	 * argument to that angle expressed in degrees and rounds back to integers. For example, pO
	 * (0,0), p (5,0) and radian 90 give (0,5). When p equals pO, the same pO instance is returned.
	 */
	public static Point rotatePoint(Point pO, Point p, float radian) {
		Point point = new Point();
		point.x = p.x - pO.x;
		point.y = p.y - pO.y;
		double angle = 0;
		Point p1 = new Point();
		double l = Math.sqrt(point.x * point.x + point.y * point.y);
		
		if(point.x != 0|| point.y != 0){
			if (point.x >= 0 && point.y >= 0) {
				angle = Math.asin(point.y / l);
			} else if (point.x < 0 && point.y >= 0) {
				angle = (Math.PI / 2.0) + Math.asin(Math.abs(point.x) / l);
			} else if (point.x < 0 && point.y < 0) {
				angle = Math.PI + Math.asin(Math.abs(point.y) / l);
			} else if (point.x >= 0 && point.y < 0) {
				angle = (Math.PI * 3 / 2.0) + Math.asin(point.x / l);
			}
			double angle2 = toRadians(toDegrees(angle) + radian);
			p1.x = (int) Math.round(Math.cos(angle2) * l);
			p1.y = (int) Math.round(Math.sin(angle2) * l);
			p1.x += pO.x;
			p1.y += pO.y;
			
			return p1;
		}else{
			return pO;
		}		
	}
}
