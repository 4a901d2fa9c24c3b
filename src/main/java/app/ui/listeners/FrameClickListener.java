/*
 * On click, passes the tapped frame's drawable id to the adapter's context, which must implement
 * FrameSelectListener, then rebinds every item with notifyDataSetChanged.
 */
package app.ui.listeners;

import android.view.View;

public class FrameClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        ((FrameAdapter.FrameSelectListener) adapter.context).onFrameSelected(adapter.frameIds[position]);
        adapter.notifyDataSetChanged();
    }

    public FrameClickListener(FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
