/*
 * Handles a tap on the sticker button. It resets the text button icon and clears the selection on
 * both sticker views. It then plays the button animation and, when that animation ends, starts
 * StickerActivity for a result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syrotra.ThreedPhotoFrames.MainActivity;
import com.syrotra.ThreedPhotoFrames.R;
import com.syrotra.ThreedPhotoFrames.StickerActivity;

public class OpenStickerActivityListener implements View.OnClickListener {
    private final MainActivity activity;

    public OpenStickerActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.textButton.setImageResource(R.drawable.ic_text);
        if (activity.stickerView != null) {
            activity.stickerView.showBorder = false;
            activity.stickerView.invalidate();
            activity.stickerView.currentSticker = null;
        }
        if (activity.textSticker != null) {
            activity.textSticker.showBorder = false;
            activity.textSticker.invalidate();
            activity.textSticker.currentSticker = null;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.button_anim);
        activity.stickersButton.startAnimation(animation);
        // The listener is attached after startAnimation but before the first frame is drawn, so
        // onAnimationEnd still fires.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(activity, StickerActivity.class);
                // The result comes back to the activity's onActivityResult under request code 2,
                // which is the value that code has to match.
                activity.startActivityForResult(intent, 2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
