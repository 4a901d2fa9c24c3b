// Stand-in for the ad SDK's banner view (not served by any registry): it inflates from a layout,
// takes a request and shows nothing, as no ad is served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes no height, as no banner is ever loaded into it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Here the height is always 0, unlike the SDK's banner.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    /** Loads a banner for the request; none is served. */
    public void loadAd(AdRequest request) {
    }
}
