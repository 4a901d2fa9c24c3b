package app.ui.listeners.stickers;

import com.syrotra.ThreedPhotoFrames.stickerviewforstickers.StickerViewSticker;

/**
 * Adds a sticker once its view has been laid out, so it can be placed by the view's size.
 */
public class StickerDrawRunnable implements Runnable {
    public final StickerViewSticker view;
    public final StickerItem sticker;
    /**
     * This is passed to addSticker unchanged, where 1 means centred at the default scale.
     */
    public final int position;

    public StickerDrawRunnable(StickerViewSticker view, StickerItem sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        // Centring reads the view's width and height, which are zero before layout.
        view.addSticker(sticker, position);
    }
}
