/*
 * Handles the toolbar click in the editor activity by clearing the sticker selection and closing
 * whichever editing panel is open. The icons and both sticker views are reset first. Then the
 * panels' visibility is checked in a fixed order and only the first visible panel is closed.
 * Closing the background or font panel commits the pending choice to shared preferences. Closing
 * the color or shadow panel applies stored values to the selected text's paint.
 */
package app.ui.listeners;

import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;
import com.syrotra.ThreedPhotoFrames.R;

public class ToolbarClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(View v) {

        activity.stickersButton.setImageResource(R.drawable.ic_sticker);
        activity.textButton.setImageResource(R.drawable.ic_text);

        // Each sticker view loses its selection border and current sticker only when it exists, so
        // a click before any sticker view is created is harmless.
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

        if (activity.subBgsLayout.getVisibility() == View.VISIBLE) {
            activity.subBgsLayout.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            // The pending background index becomes the selection and is written synchronously
            // under "bgpos"; the return skips the panel checks below.
            MainActivity.selectedPage = MainActivity.pendingIndex;
            MainActivity.prefsEditor.putInt("bgpos", MainActivity.selectedPage);
            MainActivity.prefsEditor.commit();
            activity.okLayout.setVisibility(View.GONE);
            return;
        } else if (activity.stickHeadLayout.getVisibility() == View.VISIBLE) {
            activity.stickHeadLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if (activity.textHeadLayout.getVisibility() == View.VISIBLE) {
            activity.textHeadLayout.setVisibility(View.GONE);
            activity.okLayout.setVisibility(View.GONE);
            activity.bottomBar.setAnimation(activity.slideUpAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else if (activity.fontRecyclerLayout.getVisibility() == View.VISIBLE) {
            activity.fontRecyclerLayout.setVisibility(View.GONE);
            // The font index is committed under "fontpos" and applied again through onFontSelected
            // before the text panel reopens.
            MainActivity.fontPosition = MainActivity.lastFontIndex;
            MainActivity.prefsEditor.putInt("fontpos", MainActivity.fontPosition);
            MainActivity.prefsEditor.commit();
            activity.onFontSelected(MainActivity.fontPosition);
            activity.textHeadLayout.setVisibility(View.VISIBLE);
            activity.textChangesLayout.setAnimation(activity.slideUpAnim);
            activity.textChangesLayout.setVisibility(View.VISIBLE);
            activity.textHeadLayout.setVisibility(View.VISIBLE);
            activity.textChangesLayout.setAnimation(activity.slideUpAnim);
        } else if (activity.textColorLayout.getVisibility() == View.VISIBLE) {
            // In this branch and the next, textSticker, stickerView and selectedItem are used
            // without null checks, so they must exist whenever these panels are visible.
            activity.textColorLayout.setVisibility(View.GONE);
            // defaultColor takes textColor and is set on the selected text's paint; clearing the
            // shader leaves only that flat color.
            activity.defaultColor = activity.textColor;
            activity.textSticker.showBorder = false;
            activity.textSticker.invalidate();
            activity.stickerView.showBorder = false;
            activity.stickerView.invalidate();
            activity.selectedItem.paint.setColor(activity.defaultColor);
            activity.selectedItem.paint.setShader(null);
            activity.textHeadLayout.setVisibility(View.VISIBLE);
            activity.textChangesLayout.setAnimation(activity.slideUpAnim);
            activity.textChangesLayout.setVisibility(View.VISIBLE);
        } else if (activity.textShadowLayout.getVisibility() == View.VISIBLE) {
            activity.textShadowLayout.setVisibility(View.GONE);
            // shadowColor takes shadowPickColor's value before any shadow layer is applied.
            activity.shadowColor = activity.shadowPickColor;
            activity.textSticker.showBorder = false;
            activity.textSticker.invalidate();
            activity.stickerView.showBorder = false;
            activity.stickerView.invalidate();
            activity.selectedItem.paint.setShader(null);
            activity.shadowPickColor = activity.shadowColor;
            // The stored shadow is applied again only when radius, dx and dy are all nonzero;
            // otherwise they become 1, 2 and 2. Example: radius 3, dx 0, dy 4 takes the else
            // branch and is replaced by 1, 2, 2.
            if (activity.shadowRadius != 0 && activity.shadowDx != 0 && activity.shadowDy != 0) {
                activity.shadowPickColor = activity.shadowColor;
                activity.selectedItem.paint.setShadowLayer(activity.shadowRadius, activity.shadowDx, activity.shadowDy, activity.shadowColor);
            } else {
                activity.shadowRadius = 1;
                activity.shadowDx = 2;
                activity.shadowDy = 2;
                activity.selectedItem.paint.setShadowLayer(1, 2, 2, activity.shadowPickColor);
            }
            activity.textHeadLayout.setVisibility(View.VISIBLE);
            activity.textChangesLayout.setAnimation(activity.slideUpAnim);
            activity.textChangesLayout.setVisibility(View.VISIBLE);
        }
    }

    public ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
