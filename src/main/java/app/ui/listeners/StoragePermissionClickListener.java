package app.ui.listeners;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.syrotra.ThreedPhotoFrames.FrontActivity;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final FrontActivity activity;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Both storage permissions are requested with code 0, and the dialog is dismissed as soon as
        // that call returns.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        activity.permissionDialog.dismiss();
    }

    public StoragePermissionClickListener(FrontActivity activity) {
        this.activity = activity;
    }
}
