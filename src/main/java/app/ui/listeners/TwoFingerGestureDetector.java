/*
 * Tracks two pointers across a MotionEvent stream and reports how they move relative to each other
 * to a PivotScaleListener. handleTouch runs a small state machine. A second finger going down
 * starts a gesture, later moves refresh the state and call onScale, and pointer-up or an extra
 * finger changes which two pointers are followed. updateStateFromEvent compares the previous and
 * current event to derive the finger vector, focus, finger differences and summed pressures,
 * leaving distances and scale factor at -1. prevEvent must be set before that update runs, and
 * reset recycles both stored events.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.geometry.AnglePoint;

public class TwoFingerGestureDetector {
    private static final String TAG = "ScaleGestureDetector";

    /**
     * Owned copies made with MotionEvent.obtain; each is recycled before it is replaced, and both
     * are recycled in reset.
     */
    public MotionEvent prevEvent;
    public MotionEvent currEvent;
    /**
     * Set to the primary pointer's position in updateStateFromEvent, or to the remaining pointer
     * when a gesture ends.
     */
    public float focusX;
    public float focusY;
    public float prevFingerDiffX;
    public float prevFingerDiffY;
    public float currFingerDiffX;
    public float currFingerDiffY;
    /**
     * -1 means not yet computed for the current event; PivotScaleListener.onScale fills these in
     * on first use.
     */
    public float prevDist;
    public float currDist;
    public float scaleFactor;

    /**
     * Sums of the two tracked pointers' pressures, compared on each move.
     */
    public float currPressure;
    public float prevPressure;

    /**
     * True from gesture start until it ends or is reset; TouchScaleRotateListener reads it to
     * suppress dragging.
     */
    public boolean inProgress;
    /**
     * Set when a tracked pointer is missing from an event; handleTouch then returns false until an
     * ACTION_DOWN resets it.
     */
    public boolean invalidGesture;

    public int primaryPointerId;
    public int secondaryPointerId;
    /**
     * True when the latest change to the pair was to the primary pointer (first down, or primary
     * swapped in); false after a second finger lands or the secondary is swapped.
     */
    public boolean primaryDown;

    /**
     * Must be a TouchScaleRotateListener.PivotScaleListener, because handleTouch casts it to that
     * type before every callback.
     */
    public final ScaleListener listener;
    public AnglePoint fingerVector;

    public boolean handleTouch(View view, MotionEvent event) {
        final int action = event.getActionMasked();

        // Every new gesture starts from a clean state
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        // An invalid stream is ignored for the rest of the gesture.
        if (invalidGesture) {
            return false;
        }

        if (!inProgress) {
            switch (action) {
            // Before a gesture starts, lifting the last finger only clears state.
            case MotionEvent.ACTION_UP:
                reset();
                break;

            case MotionEvent.ACTION_DOWN:
                primaryPointerId = event.getPointerId(0);
                primaryDown = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // prevEvent is copied from this same event before updateStateFromEvent, so the
                // first update compares the event with itself and gives a baseline with no change.
                if (prevEvent != null) {
                    prevEvent.recycle();
                }
                prevEvent = MotionEvent.obtain(event);

                int secondaryIndex = event.getActionIndex();
                int primaryIndex = event.findPointerIndex(primaryPointerId);
                secondaryPointerId = event.getPointerId(secondaryIndex);

                // If the primary id is missing or equals the new finger, the first other pointer
                // becomes primary. Example: with pointers at indexes 0 and 1 and the secondary at
                // 1, index 0 becomes primary.
                if (primaryIndex < 0 || primaryIndex == secondaryIndex) {
                    int newPrimaryIndex = findNewPointerIndex(event, secondaryPointerId, -1);
                    primaryPointerId = event.getPointerId(newPrimaryIndex);
                }
                primaryDown = false;

                updateStateFromEvent(view, event);

                ((TouchScaleRotateListener.PivotScaleListener) listener).onScaleBegin(view, this);
                inProgress = true;
                break;
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_POINTER_UP:
                    int upIndex = event.getActionIndex();
                    int upId = event.getPointerId(upIndex);

                    int pointerCount = event.getPointerCount();
                    boolean gestureEnded = false;
                    // With two or fewer pointers in this event, lifting one leaves at most one
                    // finger, so the gesture ends.
                    if (pointerCount <= 2) {
                        // Switch to initialization phase as a gesture is not possible
                        gestureEnded = true;
                    } else {
                        swapPointers:
                        {
                            // With three or more pointers, a tracked pointer that lifts is
                            // replaced by the first other pointer that is neither lifting nor the
                            // one that stays.
                            if (upId == primaryPointerId) {
                                int newPrimaryIndex = findNewPointerIndex(event, secondaryPointerId, upIndex);
                                if (newPrimaryIndex < 0) {
                                    // All pointers gone after this one has lifted
                                    gestureEnded = true;
                                    break swapPointers;
                                }
                                primaryPointerId = event.getPointerId(newPrimaryIndex);
                                primaryDown = true;
                            } else if (upId == secondaryPointerId) {
                                int newSecondaryIndex = findNewPointerIndex(event, primaryPointerId, upIndex);
                                if (newSecondaryIndex < 0) {
                                    // All pointers gone after this one has lifted
                                    gestureEnded = true;
                                    break swapPointers;
                                }
                                secondaryPointerId = event.getPointerId(newSecondaryIndex);
                                primaryDown = false;
                            } else {
                                // Another pointer went up, irrelevant to our gesture
                                break swapPointers;
                            }

                            // A swap restarts the gesture with a fresh baseline and a new
                            // onScaleBegin, so the listener's start vector and pivot match the new
                            // pair.
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateStateFromEvent(view, event);
                            ((TouchScaleRotateListener.PivotScaleListener) listener).onScaleBegin(view, this);
                            inProgress = true;
                        }
                        // Runs for every event with more than two pointers, including after a swap
                        // or an ignored pointer, so the baseline moves to this event.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateStateFromEvent(view, event);
                    }

                    if (gestureEnded) {
                        updateStateFromEvent(view, event);
                        // Continue with the pointer that is still down
                        int remainingId = primaryPointerId;
                        if (upId == remainingId) {
                            remainingId = secondaryPointerId;
                        }
                        // The focus moves to the finger still down before reset clears the ids;
                        // that finger then becomes primary for the next gesture.
                        int remainingIndex = event.findPointerIndex(remainingId);
                        focusX = event.getX(remainingIndex);
                        focusY = event.getY(remainingIndex);
                        reset();
                        primaryPointerId = remainingId;
                        primaryDown = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    updateStateFromEvent(view, event);

                    // onScale runs only when the ratio of summed pressures is positive; 0/0 gives
                    // NaN, which fails the test, while a positive pressure over 0 gives infinity,
                    // which passes.
                    float scale = currPressure / prevPressure;
                    if (scale > 0) {
                        ((TouchScaleRotateListener.PivotScaleListener) listener).onScale(view, this);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A finger landing mid-gesture restarts it with a new pair: whichever old
                    // pointer primaryDown marks as the more recent becomes primary, and the new
                    // finger becomes secondary.
                    int oldPrimaryId = primaryPointerId;
                    int oldSecondaryId = secondaryPointerId;

                    reset();
                    // reset ran just above and cleared prevEvent, so the new baseline is taken
                    // from this event.
                    prevEvent = MotionEvent.obtain(event);
                    primaryPointerId = primaryDown ? oldPrimaryId : oldSecondaryId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    primaryDown = false;
                    // If the kept id is gone or equals the new finger, the first other pointer is
                    // used instead.
                    if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));
                    }
                    updateStateFromEvent(view, event);

                    ((TouchScaleRotateListener.PivotScaleListener) listener).onScaleBegin(view, this);
                    inProgress = true;
                    break;

                case MotionEvent.ACTION_UP:
                // A final up or a cancel ends the gesture and frees the stored events.
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
            }
        }

        // Every path except an invalid gesture reports the event as handled.
        return true;
    }

    public TwoFingerGestureDetector(ScaleListener listener) {
        this.listener = listener;
        this.fingerVector = new AnglePoint();
    }

    /**
     * Find out which pointers to swap in.
     *
     * @param event     The MotionEvent
     * @param oldId     The id of the pointer that stays in the gesture
     * @param skipIndex The index of a pointer that should not be considered
     * @return Either a valid index or -1 if there was no other pointer
     */
    public final int findNewPointerIndex(MotionEvent event, int oldId, int skipIndex) {
        int newPointerIndex = -1;
        int pointerCount = event.getPointerCount();

        int oldIndex = event.findPointerIndex(oldId);
        // Returns the lowest index that is neither skipped nor held by the staying pointer.
        // Example: three pointers, staying pointer at index 0, skipIndex 1, gives 2; with only two
        // pointers and the same arguments it gives -1.
        for (int i=0; i<pointerCount; i++) {
            if (i != skipIndex && i != oldIndex) {
                newPointerIndex = i;
                break;
            }
        }

        return newPointerIndex;
    }

    /**
     * Recycles and drops both stored events and clears the gesture flags and ids; primaryDown,
     * focus and the measurements keep their values.
     */
    public final void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        primaryPointerId = MotionEvent.INVALID_POINTER_ID;
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        invalidGesture = false;
    }

    public final void updateStateFromEvent(View view, MotionEvent event) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(event);
        // Cleared on every update, so a factor computed for an earlier event is never reused.
        prevDist = -1;
        currDist = -1;
        scaleFactor = -1;

        // Cleared first, so an invalid event leaves a zero finger vector.
        fingerVector.set(0, 0);
        // prevEvent must already be set; each caller in handleTouch assigns it first or runs only
        // while a gesture is in progress.
        MotionEvent prev = prevEvent;

        int prevIndex0 = prev.findPointerIndex(primaryPointerId);
        int prevIndex1 = prev.findPointerIndex(secondaryPointerId);
        int currIndex0 = event.findPointerIndex(primaryPointerId);
        int currIndex1 = event.findPointerIndex(secondaryPointerId);

        // Both pointers must be present in the previous and the current event
        if (prevIndex0 < 0 || prevIndex1 < 0 || currIndex0 < 0 || currIndex1 < 0) {
            invalidGesture = true;
            Log.e(TAG, "Invalid MotionEvent stream detected.", new Throwable());
            return;
        }


        float px0 = prev.getX(prevIndex0);
        float py0 = prev.getY(prevIndex0);
        float px1 = prev.getX(prevIndex1);
        float py1 = prev.getY(prevIndex1);
        float cx0 = event.getX(currIndex0);
        float cy0 = event.getY(currIndex0);
        float cx1 = event.getX(currIndex1);
        float cy1 = event.getY(currIndex1);

        float fingerVectorX = cx1 - cx0;
        float fingerVectorY = cy1 - cy0;
        // fingerVector points from the primary to the secondary pointer. For example, (100,200) and
        // (160,120) give (60,-80).
        fingerVector.set(fingerVectorX, fingerVectorY);

        // Previous differences point from primary to secondary like fingerVector, so the ratio of
        // their lengths gives the change in finger spread.
        prevFingerDiffX = px1 - px0;
        prevFingerDiffY = py1 - py0;
        currFingerDiffX = fingerVectorX;
        currFingerDiffY = fingerVectorY;

        // The focus stays on the primary pointer
        focusX = cx0 + fingerVectorX * 0;
        focusY = cy0 + fingerVectorY * 0;


        // Pressures of both tracked pointers are summed for the current and the previous event.
        float currP0 = event.getPressure(currIndex0);
        float currP1 = event.getPressure(currIndex1);
        currPressure = currP0 + currP1;
        float prevP0 = prev.getPressure(prevIndex0);
        float prevP1 = prev.getPressure(prevIndex1);
        prevPressure = prevP0 + prevP1;


    }


    /**
     * Adds no behavior; it gives PivotScaleListener the ScaleListener type that the constructor
     * takes.
     */
    public static class NoOpScaleListener implements ScaleListener {
    }

    /**
     * Declares no methods; the detector reaches the callbacks by casting to PivotScaleListener.
     */
    public interface ScaleListener {
    }

}
