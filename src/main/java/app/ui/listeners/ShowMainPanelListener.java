/*
 * Handles a tap that switches the text options to the font list. It clears the selection on both
 * sticker views, hides the heading, colour and shadow panels, and fades in fontRecyclerLayout.
 */
package app.ui.listeners;

import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ShowMainPanelListener implements View.OnClickListener {
    private final MainActivity activity;

    public ShowMainPanelListener(MainActivity activity) {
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
        activity.textHeadLayout.setVisibility(View.GONE);
        activity.textColorLayout.setVisibility(View.GONE);
        activity.textShadowLayout.setVisibility(View.GONE);
        // setAnimation comes before the visibility change, so the fade plays when the panel is
        // next drawn.
        activity.fontRecyclerLayout.setAnimation(activity.fadeInAnim);
        activity.fontRecyclerLayout.setVisibility(View.VISIBLE);
    }
}
