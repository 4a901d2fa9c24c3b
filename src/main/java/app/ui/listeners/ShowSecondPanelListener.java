/*
 * Handles a tap that switches the text options to the colour panel. It clears the selection on
 * both sticker views, shows textColorLayout and hides the heading, shadow and font-list panels.
 */
package app.ui.listeners;

import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class ShowSecondPanelListener implements View.OnClickListener {
    private final MainActivity activity;

    public ShowSecondPanelListener(MainActivity activity) {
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
        activity.textColorLayout.setVisibility(View.VISIBLE);
        activity.textShadowLayout.setVisibility(View.GONE);
        // The fade is attached to fontRecyclerLayout even though that panel is hidden on the next
        // line.
        activity.fontRecyclerLayout.setAnimation(activity.fadeInAnim);
        activity.fontRecyclerLayout.setVisibility(View.GONE);
    }
}
