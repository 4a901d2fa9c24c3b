/*
 * Shows a fixed list of five apps, each drawn as an icon above a title, and opens an app's store
 * page when its icon is tapped. Row data sits in parallel arrays that are filled in the
 * constructor. onBindViewHolder fills a holder from those arrays and sizes its views from the
 * screen width. It then attaches an AppLinkClickListener, which reads the links array and the
 * context back from this adapter.
 */
package app.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrotra.ThreedPhotoFrames.R;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * titles, links and icons are parallel and indexed by row position. getItemCount uses
     * icons.length, so a shorter titles or links array throws ArrayIndexOutOfBoundsException on
     * bind or on click.
     */
    public String[] titles;
    public String[] links;
    public int[] icons;
    public LayoutInflater inflater;
    /**
     * AppLinkClickListener starts its activity from this context.
     */
    public Context context;
    /**
     * Read once in the constructor, so row sizes follow the screen width at the time the adapter
     * was created.
     */
    public DisplayMetrics metrics;

    public AppListAdapter (Context context) {
        this.titles = new String[]{
                "Love Frames",
                "Mirror Photo Frames",
                "Birthday Photo Frames",
                "Classic Photo Frames",
                "Hoarding Photo Frames"
        };
        this.links = new String[]{
                "https://play.google.com/store/apps/details?id=com.example.studio.lovePhotoFrames.greetingcards",
                "https://play.google.com/store/apps/details?id=com.example.studio.MirrorPhotoFrames",
                "https://play.google.com/store/apps/details?id=com.example.studio.birthdayPhotoFrames.greetingcards",
                "https://play.google.com/store/apps/details?id=com.example.studio.ClassicPhotoFrames",
                "https://play.google.com/store/apps/details?id=com.example.studio.HoardingPhotoFrames"
        };
        this.icons = new int[]{
                R.mipmap.love_frames,
                R.mipmap.mirror,
                R.mipmap.birthday,
                R.mipmap.classic,
                R.mipmap.hoarding
        };
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return this.icons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent. The holder's views are found by id in AppViewHolder's
        // constructor.
        View view = inflater.inflate(R.layout.apps_list, null);

        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        AppViewHolder mHolder = (AppViewHolder) viewHolder;
        mHolder.label.setText(this.titles[i]);
        mHolder.label.setTextColor(Color.BLACK);
        mHolder.icon.setImageResource(this.icons[i]);
        // A new listener is made on every bind and captures position i, so a recycled view always
        // opens the link of the row it currently shows.
        mHolder.icon.setOnClickListener(new AppLinkClickListener(this, i));
        // The icon becomes a square one fifth of the screen width, so five fit across. For
        // example, a width of 1080 px gives (int)(1080/5.0F) = 216 px.
        mHolder.icon.getLayoutParams().width = (int) (metrics.widthPixels/5.0F);
        mHolder.icon.getLayoutParams().height = (int) (metrics.widthPixels/5.0F);
        // The label gets the same width as the icon above it.
        mHolder.label.getLayoutParams().width = (int) (metrics.widthPixels/5.0F);

    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public AppViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.app_icon);
            this.label = view.findViewById(R.id.app_text);
        }
    }
}
