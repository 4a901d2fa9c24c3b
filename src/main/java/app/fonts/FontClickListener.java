/*
 * Handles a tap on a font row. It saves the position to MainActivity's static index and to
 * preferences under "fontpos", marks the row selected, notifies the context in TEXTS mode, and
 * then rebinds all rows.
 */
package app.fonts;

import android.view.View;

import com.syrotra.ThreedPhotoFrames.MainActivity;

public class FontClickListener implements android.view.View.OnClickListener {
    public final FontAdapter adapter;
    public final int position;

    public FontClickListener(FontAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        MainActivity.lastFontIndex = this.position;
        MainActivity.prefsEditor.putInt("fontpos", MainActivity.lastFontIndex);
        // commit writes to disk synchronously on the calling thread before the UI updates.
        MainActivity.prefsEditor.commit();




        adapter.selectedPosition = this.position;
        switch (this.adapter.mode) {


            case TEXTS:
                ((FontAdapter.FontSelectionListener) this.adapter.context).onFontSelected(this.position);
                break;
        }
        // Rebinds every row so the old highlight clears and the new one appears.
        this.adapter.notifyDataSetChanged();
    }
}
