/*
 * Lists the frame drawables as one static array of 30 resource ids, frame1 through frame30, in
 * order, so index i holds frame i + 1. The array is public and not final, so any change to it is
 * seen by every reader.
 */
package app.ui.listeners;

import com.syrotra.ThreedPhotoFrames.R;

public class FrameResources {
    /**
     * A reader such as FrameAdapter takes its item count from this array's length, so adding or
     * removing an entry changes the number of frames shown.
     */
    public static int[] frameIds = new int[]{
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22,
            R.drawable.frame23,
            R.drawable.frame24,
            R.drawable.frame25,
            R.drawable.frame26,
            R.drawable.frame27,
            R.drawable.frame28,
            R.drawable.frame29,
            R.drawable.frame30,
    };
}
