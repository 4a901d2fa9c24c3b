/*
 * Lets the user drag, pinch-scale and twist-rotate a view by changing its translation, scale and
 * rotation. onTouch first passes each event to a TwoFingerGestureDetector, which calls
 * PivotScaleListener with a pivot and finger vector while two fingers are down. Otherwise,
 * single-finger moves become translation deltas. translateView serves both paths and maps a touch
 * delta through the view's matrix before adding it. The three enabled flags switch parts of the
 * gesture off, and currentView records the last touched view.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.geometry.AnglePoint;

public class TouchScaleRotateListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Bounds for the scale set in onScale; scaleX and scaleY are kept equal and clamped into this
     * range.
     */
    public float minScale = 0.1f;
    public float maxScale = 10f;
    /**
     * Built in the constructor with a PivotScaleListener, which the detector needs because it
     * casts its listener to that type.
     */
    public TwoFingerGestureDetector scaleDetector;

    /**
     * Id of the pointer whose position drives single-finger dragging; INVALID_POINTER_ID when no
     * finger is tracked.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Static, so it is shared by every instance and holds whichever view most recently got a touch
     * or scale callback.
     */
    public static View currentView;

    public GestureDetector gestureDetector;

    /**
     * An inner class so it can read scaleEnabled, rotateEnabled and translateEnabled of the
     * enclosing listener.
     */
    public class PivotScaleListener extends TwoFingerGestureDetector.NoOpScaleListener {
        /**
         * Finger vector saved when a two-finger gesture begins; onScale measures rotation against
         * it.
         */
        public AnglePoint startFingerVector;
        /**
         * Focus at gesture start; onScale uses it both as the view's pivot and as the origin for
         * translation.
         */
        public float pivotX;
        public float pivotY;

        PivotScaleListener(){
            startFingerVector=new AnglePoint();
        }

        public boolean onScaleBegin(View view, TwoFingerGestureDetector detector) {
            currentView = view;

            pivotX = detector.focusX;
            pivotY = detector.focusY;

            startFingerVector.set(detector.fingerVector); //vector between the two pointers; used for rotating
            return true;
        }

        // Rotates, moves and scales the view around the gesture's pivot
        public void onScale(View view, TwoFingerGestureDetector detector) {
            currentView = view;

            float scaleFactor;
            if (scaleEnabled) {
                // -1 is the marker updateStateFromEvent leaves in scaleFactor, currDist and
                // prevDist, so each is computed here once per event and stored back on the
                // detector. Example: fingers 100 px apart before and 150 px apart now give a
                // factor of 1.5.
                if (detector.scaleFactor == -1) {
                    if (detector.currDist == -1) {
                        detector.currDist = (float) Math.sqrt(detector.currFingerDiffY * detector.currFingerDiffY
                                + detector.currFingerDiffX * detector.currFingerDiffX);
                    }
                    float currDist = detector.currDist;
                    if (detector.prevDist == -1) {
                        detector.prevDist = (float) Math.sqrt(detector.prevFingerDiffY * detector.prevFingerDiffY
                                + detector.prevFingerDiffX * detector.prevFingerDiffX);
                    }
                    detector.scaleFactor = currDist / detector.prevDist;
                }
                scaleFactor = detector.scaleFactor;
            } else {
                scaleFactor = 1;
            }

            // A flag that is off removes its part of the gesture: no angle, no translation, or a
            // scale factor of 1.
            float angle = rotateEnabled ? AnglePoint.angleBetween(startFingerVector, detector.fingerVector) : 0;
            float dx = translateEnabled ? detector.focusX - pivotX : 0;
            float dy = translateEnabled ? detector.focusY - pivotY : 0;

            // Move the pivot without letting the view jump on screen
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                // The local origin is mapped to parent coordinates before and after the pivot
                // change, and the difference is taken off the translation, so the view stays where
                // it was drawn.
                float[] prevPoint = {0, 0};
                view.getMatrix().mapPoints(prevPoint);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float[] currPoint = {0, 0};
                view.getMatrix().mapPoints(currPoint);
                float offsetX = currPoint[0] - prevPoint[0];
                float offsetY = currPoint[1] - prevPoint[1];
                view.setTranslationX(view.getTranslationX() - offsetX);
                view.setTranslationY(view.getTranslationY() - offsetY);
            }

            translateView(view, dx, dy);

            // Scale multiplies the current scaleX. Example: 9 times 1.5 is 13.5, which is clamped
            // to maxScale 10.
            float scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * scaleFactor));
            view.setScaleX(scale);
            view.setScaleY(scale);

            // Rotation is kept within -180 to 180. Example: 170 plus 20 gives 190, which wraps to
            // -170.
            float rotation = view.getRotation() + angle;
            if (rotation > 180) {
                rotation -= 360;
            } else if (rotation < -180) {
                rotation += 360;
            }
            view.setRotation(rotation);
        }

    }

    /**
     * The double-tap listener consumes confirmed single taps but neither double taps nor their
     * events.
     */
    public TouchScaleRotateListener(Context context) {
        scaleDetector = new TwoFingerGestureDetector(new PivotScaleListener());
        gestureDetector=new GestureDetector(this);

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                } else if (e.getAction() == android.view.MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        currentView = view;
        // The scale detector sees every event first; while it has a gesture in progress, the
        // GestureDetector is skipped.
        scaleDetector.handleTouch(view, event);

        boolean consumed = scaleDetector.inProgress;
        if (!consumed) {
            consumed = gestureDetector.onTouchEvent(event);
        }

        // With translateEnabled off, every event is consumed and no drag happens, though the scale
        // detector has already handled it.
        if(!translateEnabled) {
            return true;
        }

        // Get the action
        int action = event.getAction();

        // Masking drops the pointer index bits so the multi-touch variants of each action match
        // these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // A down always tracks the first pointer, at index 0.
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex gives -1 when the tracked id is not in this event, for example
                // after it was set to INVALID_POINTER_ID.
                if(pointerIndex == -1) {
                    //invalid pointer
                    break;
                }
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);

                if(!scaleDetector.inProgress) {
                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;

                    // lastTouchX/Y are not updated on move, so each delta is measured from the
                    // grab point in the view's own coordinates, which shift as the view is
                    // translated.
                    translateView(view, dx, dy);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extracts the index of the lifting pointer from the action bits.
                int upIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                int pointerId = event.getPointerId(upIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int newPointerIndex = upIndex == 0 ? 1 : 0;
                    // The remaining finger becomes the reference point, so the next move does not
                    // jump by the distance between the two fingers.
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
        }

        // When neither detector claimed the event, it is passed to the scale detector once more
        // and that result is returned; handleTouch returns false only for a gesture marked
        // invalid.
        if (!consumed) {
            consumed = scaleDetector.handleTouch(view, event);
        }

        return consumed;

    }

    /**
     * Touch deltas arrive in the view's own, possibly scaled and rotated, coordinates. mapVectors
     * applies the view's matrix without its translation, turning the delta into parent-space
     * pixels before it is added to translationX/Y.
     */
    public static void translateView(View view, final float dx, final float dy) {
        float[] unrotatedDelta = { dx, dy };

        Matrix m = view.getMatrix();
        m.mapVectors(unrotatedDelta);
        view.setTranslationX(view.getTranslationX() + unrotatedDelta[0]);
        view.setTranslationY(view.getTranslationY() + unrotatedDelta[1]);
    }


    /**
     * These GestureDetector callbacks do nothing and return false, so none of them consumes an
     * event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
