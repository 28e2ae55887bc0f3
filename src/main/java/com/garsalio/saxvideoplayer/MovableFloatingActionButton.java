package com.garsalio.saxvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;

/**
 * A button the user can drag within its parent. A touch that moves less than 10 px on both axes
 * counts as a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    private float offsetX;
    private float offsetY;

    private float downRawX;
    private float downRawY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The layout params must be MarginLayoutParams, otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

            downRawX = event.getRawX();
            downRawY = event.getRawY();

            // Keeps the gap between the finger and the view's corner, so the button moves without
            // jumping to the finger.
            offsetX = view.getX() - downRawX;
            offsetY = view.getY() - downRawY;

            return true; // Consumed

        } else if (action == MotionEvent.ACTION_MOVE) {

            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            View viewParent = (View) view.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + offsetX;
            newX = Math.max(parms.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
            // The min is applied last, so it wins when the parent is too small. Example: parent
            // width 1080, view 168 and right margin 48 cap x at 864.
            newX = Math.min(parentWidth - viewWidth - parms.rightMargin, newX); // Don't allow the FAB past the right hand side of the parent

            float newY = event.getRawY() + offsetY;
            newY = Math.max(parms.topMargin, newY); // Don't allow the FAB past the top of the parent
            newY = Math.min(parentHeight - viewHeight - parms.bottomMargin, newY); // Don't allow the FAB past the bottom of the parent

            // A duration of 0 moves the view at once, following the finger.
            view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();

            return true; // Consumed

        } else if (action == MotionEvent.ACTION_UP) {

            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            float upDX = upRawX - downRawX;
            float upDY = upRawY - downRawY;

            // Raw-pixel threshold: a 9.5 px move still clicks, a 10 px move is a drag.
            if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) { // A click
                return performClick();
            } else { // A drag
                return true; // Consumed
            }

        } else {
            // Other actions, such as cancel, fall through to the default touch handling.
            return super.onTouchEvent(event);
        }
    }
}
