/*
 * Feeds a RecyclerView grid of frame images from an array of drawable resource ids. Each holder
 * sizes its card from the screen width. Each bind loads the drawable with Glide and attaches a
 * FrameClickListener that carries this adapter and the position. That listener reports the chosen
 * id back to the context.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.syrotra.ThreedPhotoFrames.R;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context given to the adapter must implement this, because FrameClickListener casts it to
     * this type; the callback receives the drawable id, not the position.
     */
    public interface FrameSelectListener {
        void onFrameSelected(int frameId);
    }
    public int frameIds[];

    public final DisplayMetrics displayMetrics;

    public Context context;

    public LayoutInflater inflater;


    public FrameAdapter(Context context, int[] frameIds) {
        this.frameIds = frameIds;
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.frame_item, null);
        return new FrameViewHolder(convertView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FrameViewHolder imageHolder = (FrameViewHolder) holder;
        Glide.with(context).load(frameIds[position]).into(imageHolder.image);
        // A new listener is made on every bind, so a recycled holder always reports the position
        // it is currently showing.
        imageHolder.image.setOnClickListener(new FrameClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CardView card;

        public FrameViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            card = itemView.findViewById(R.id.card);
            Resources r = context.getResources();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4,
                    r.getDisplayMetrics()
            );


            // The card is half the screen width by one third of it, each less 4dp. Example: 1080
            // px wide at density 2.5 makes 4dp 10 px, giving 530 by 350 px. widthPixels / 2 and /
            // 3 are integer divisions done before the float subtraction.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels / 2 - px), (int) (displayMetrics.widthPixels / 3 - px));
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            card.setLayoutParams(rlp);
            // Padding is 20 raw pixels, not dp, so it looks smaller on denser screens.
            image.setPadding(20, 20, 20, 20);
            image.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
