/*
 * Opens the store link for one row of an AppListAdapter when its icon is tapped, by starting an
 * ACTION_VIEW intent from the adapter's context.
 */
package app.apps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class AppLinkClickListener implements View.OnClickListener{
    public final AppListAdapter adapter;
    public final int position;

    public AppLinkClickListener (AppListAdapter adapter,  int pos){
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick( View itemView) {
        // The position is fixed when the listener is created, and the link is looked up in the
        // adapter's links array only at click time.
        Uri uri = Uri.parse(this.adapter.links[position]);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        adapter.context.startActivity(intent);

    }
}
