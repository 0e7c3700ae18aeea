/*
 * Touch listener that pans and pinch-zooms an ImageView by editing its image matrix. At the start
 * of each gesture it copies the current matrix into savedMatrix, and every move rebuilds matrix
 * from that copy plus the total offset or scale since the start, so changes do not pile up from
 * one event to the next. The matrix is written back to the view after every event, and every touch
 * is consumed. The view must be an ImageView whose scale type uses the image matrix.
 */
package com.norbeza.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

public class ZoomTouchListener implements OnTouchListener {
	/**
	 * matrix is the working transform; savedMatrix holds its value from when the current drag or
	 * pinch began.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// touch modes
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	int mode = NONE;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; the scale is the new spacing divided by this.
	 */
	float oldDist = 1.0f;

	/**
	 * Average of the first two pointers, used as the pinch's fixed point; the event needs at least
	 * two pointers.
	 */
	private void computeMidPoint(PointF mid, MotionEvent e) {
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		mid.set(x / 2, y / 2);
	}

	// builds a description of the event; the text is not used
	private void logEvent(MotionEvent e) {
		String ACTIONS[] = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
				"POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
		StringBuilder sb = new StringBuilder();
		int action = e.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		sb.append("event ACTION_").append(ACTIONS[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_UP) {
			sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")");
		}
		sb.append("[");
		for (int i = 0; i < e.getPointerCount(); i++) {
			sb.append("#").append(i);
			sb.append("(pid ").append(e.getPointerId(i)).append(")");
			sb.append("=").append((int) e.getX(i));
			sb.append(",").append((int) e.getY(i));
			if (i + 1 < e.getPointerCount())
				sb.append(";");
		}
		sb.append("]");
	}

	/**
	 * compute two finger distance
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		ImageView view = (ImageView) v;
		logEvent(e);

		// Masking strips the pointer index, so a second finger's down and up arrive as
		// POINTER_DOWN and POINTER_UP.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the view's current matrix, so a new drag continues from where the image
			// was left.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			startPoint.set(e.getX(), e.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(e);
			// A spacing of 10 px or less is ignored, which keeps the scale's divisor well above
			// zero.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				computeMidPoint(midPoint, e);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; the finger left down does nothing until a new
			// ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {

				matrix.set(savedMatrix);
				matrix.postTranslate(e.getX() - startPoint.x, e.getY()
						- startPoint.y); // 平移
			} else if (mode == ZOOM) {

				float newDist = spacing(e);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Fingers 100 px apart at the start and 150 px now give a scale of 1.5 around
					// the start midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

}
