/*
 * Handles a tap that switches the text options to the shadow panel. It clears the selection on
 * both sticker views, shows textShadowLayout and hides the heading, colour and font-list panels.
 */
package app.ui.listeners;

import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ShowThirdPanelListener implements View.OnClickListener {
    private final MainActivity activity;

    public ShowThirdPanelListener(MainActivity activity) {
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
        activity.textShadowLayout.setVisibility(View.VISIBLE);
        // The fade is attached to fontRecyclerLayout even though the next line hides it.
        activity.fontRecyclerLayout.setAnimation(activity.fadeInAnim);
        activity.fontRecyclerLayout.setVisibility(View.GONE);
    }
}
