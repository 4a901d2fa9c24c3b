/*
 * Binds a list of image paths to a RecyclerView of image tiles. Each path is loaded with Glide
 * into the holder's ImageView, and a tap passes the holder's current adapter position to the
 * context, which must implement OnItemClickListener.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrotra.ThreedPhotoFrames.R;

import java.util.List;

/**
 * Shows saved images by path; a tap reports its position to the context's OnItemClickListener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public final List<String> paths;

    public GalleryAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Glide.with(context).load(paths.get(position)).into(holder.image);
        // The position is read when the tap happens, not captured from this bind, because a
        // recycled holder can move. If the context is not an OnItemClickListener, the cast throws
        // ClassCastException on the first tap.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnItemClickListener) context).onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            // The gallery_item layout's root must itself be an ImageView, or this cast throws.
            image = (ImageView) itemView;
        }
    }
}
