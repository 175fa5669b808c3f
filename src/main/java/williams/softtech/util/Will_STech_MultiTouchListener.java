package williams.softtech.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and scales and rotates it with two. Screen (raw)
 * coordinates are used, so the view's own movement does not disturb the gesture.
 */
public class Will_STech_MultiTouchListener implements View.OnTouchListener {

	private float lastX, lastY;
	private float lastDistance, lastAngle;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			lastAngle = angle(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getRawX(stay);
			lastY = event.getRawY(stay);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float distance = distance(event);
				float angle = angle(event);
				if (lastDistance > 0) {
					float scale = view.getScaleX() * distance / lastDistance;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
				view.setRotation(view.getRotation() + angle - lastAngle);
				lastDistance = distance;
				lastAngle = angle;
			} else {
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getRawX(1) - event.getRawX(0), event.getRawY(1) - event.getRawY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0),
				event.getRawX(1) - event.getRawX(0)));
	}
}
