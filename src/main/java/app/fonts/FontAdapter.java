/*
 * Lists font samples and marks one as selected. Each bind loads the row's typeface from an asset
 * chosen by position and draws the selection background on the selected row only. It also attaches
 * a FontClickListener. When tapped, that listener writes selectedPosition back into this adapter,
 * tells the context in TEXTS mode, and calls notifyDataSetChanged, which rebinds every row so the
 * highlight moves.
 */
package app.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrotra.ThreedPhotoFrames.R;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When mode is TEXTS, this context must implement FontSelectionListener, because
     * FontClickListener casts it without a check and otherwise throws ClassCastException.
     */
    public Context context;
    public PickerMode mode;
    /**
     * The row drawn with the selection background. It starts as initPosition and is overwritten by
     * FontClickListener on each tap.
     */
    public int selectedPosition = 0;
    public LayoutInflater inflater;
    /**
     * Holds only the typeface loaded by the most recent bind, since each bind replaces it.
     */
    public Typeface typeface;
    /**
     * In this adapter only its length is read, so it sets the row count but not the label text.
     */
    public String[] fontNames;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        FontViewHolder mHolder = (FontViewHolder) viewHolder;


        // Maps each position to an asset file. Position 0 uses fn20, 13 uses fn0, 14 f1, 15 f30,
        // and 1–12 use fnN. A position above 15 matches no case, so the label keeps whatever
        // typeface its recycled view last had.
        switch (i) {

            case 0:
                // createFromAsset reads the font file again on every bind, and it throws a
                // RuntimeException if the asset path does not exist.
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn20.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 1:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn1.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 2:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn2.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 3:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn3.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 4:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn4.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 5:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn5.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 6:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn6.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 7:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn7.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 8:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn8.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 9:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn9.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 10:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn10.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 11:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn11.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 12:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn12.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 13:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/fn0.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 14:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/f1.ttf");
                mHolder.label.setTypeface(typeface);
                break;
            case 15:
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/f30.ttf");
                mHolder.label.setTypeface(typeface);
                break;
        }
        // Both branches are needed because views are recycled. Without the reset to 0, a view that
        // once showed the selected row would keep its highlight on another row.
        if (this.selectedPosition == i) {
            mHolder.label.setBackgroundResource(R.drawable.shadow_text_selection);
        } else {
            mHolder.label.setBackgroundResource(0);
        }
        // Captures position i at bind time. This stays correct because every tap triggers
        // notifyDataSetChanged, which rebinds all rows.
        mHolder.label.setOnClickListener(new FontClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent. FontViewHolder looks up the label by id.
        View view = inflater.inflate(R.layout.recycle_layout_text, null);
        return new FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from fontNames, not from the 16 cases above.
        return fontNames.length;
    }

    /**
     * initPosition is not range-checked. A value outside 0 to count minus 1 highlights no row
     * until the first tap.
     */
    public FontAdapter(Context context, String[] fontNames, PickerMode mode, int initPosition) {
        this.fontNames = fontNames;
        this.mode = mode;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        selectedPosition = 0;
        selectedPosition = initPosition;
    }


    public class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public FontViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.effect_text);
        }
    }

    /**
     * Implemented by the adapter's context in TEXTS mode and called with the tapped position.
     */
    public interface FontSelectionListener {
        void onFontSelected(int position);
    }
}
