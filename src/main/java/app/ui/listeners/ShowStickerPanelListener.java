/*
 * Handles a tap that opens the background panel. It clears the selection on both sticker views,
 * hides the bottom bar and shows subBgsLayout, okLayout and the done button with slide animations.
 */
package app.ui.listeners;

import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ShowStickerPanelListener implements View.OnClickListener {
    private final MainActivity activity;

    public ShowStickerPanelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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
        activity.bottomBar.setVisibility(View.GONE);
        // startAnimation plays at once, while the visibility changes below make the animated views
        // appear. SaveImageListener closes subBgsLayout first when it is visible.
        activity.okLayout.startAnimation(activity.slideInRightAnim);
        activity.tbackLayout.startAnimation(activity.slideUpAnim);
        activity.subBgsLayout.setVisibility(View.VISIBLE);
        activity.okLayout.setVisibility(View.VISIBLE);
        activity.doneButton.startAnimation(activity.slideInRightAnim);
        activity.doneButton.setVisibility(View.VISIBLE);
    }
}
