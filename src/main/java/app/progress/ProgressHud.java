/*
 * Shows a modal HUD dialog holding a progress view, a label and a details line. ProgressHud keeps
 * the style settings (colour, corner radius, dim amount and speed), and HudDialog reads them in
 * onCreate. Android runs onCreate on a dialog's first show, so these settings must be set before
 * then. setStyle and setLabel store values in the dialog's fields and also update its views once
 * those exist. show either opens the dialog at once or posts a ShowDialogTask after graceTimeMs.
 * cancel sets the flag that task checks, dismisses the dialog and drops pending callbacks.
 */
package app.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrotra.ThreedPhotoFrames.KprogressHUD.BackgroundLayout;
import com.syrotra.ThreedPhotoFrames.R;

/**
 * ProgressHud
 * <p/>
 * Provides a heads-up display dialog for showing modal progress events to the
 * user. Contains a spinner and an optional text label.
 *
 */
public class ProgressHud {

    public Context context;

    /**
     * Made once in the constructor and reused across show and cancel cycles, so views created in
     * onCreate persist between shows.
     */
    public HudDialog dialog;
    /**
     * Set only by a delayed show. cancel removes its pending tasks and clears it.
     */
    public Handler handler;
    /**
     * Window dim from 0 (none) to 1, applied in onCreate. The constructor's 0 gives no visible
     * dimming even though FLAG_DIM_BEHIND is set.
     */
    public float dimAmount;
    public int color;
    /**
     * Handed to intListener once, when the dialog is created.
     */
    public int progressValue;
    /**
     * Handed to floatListener in onCreate. For a SpinnerView, 1 gives frameDelay 83 and 2 gives
     * 41.
     */
    public int animationSpeed;
    public float cornerRadius;
    public int position;
    /**
     * Checked by ShowDialogTask, so a cancel during the grace period stops the delayed show. show
     * resets it.
     */
    public boolean cancelled;
    /**
     * How long show() waits before the dialog appears; 0 shows it at once.
     */
    public int graceTimeMs;


    public ProgressHud setStyle(ProgressStyle style) {

        SpinnerView pg;
        // PIE_DETERMINATE makes pg null, so the dialog keeps its previous content and listeners.
        switch (style) {
            case SPIN_DETERMINATE:
                pg = new SpinnerView(context);
                break;

            default:
                pg = null;
                break;
        }

        if (pg != null) {
            // SpinnerView implements only FloatProgressListener, so for it intListener keeps its
            // earlier value.
            if (pg instanceof IntProgressListener) {
                dialog.intListener = (IntProgressListener) pg;
            }
            dialog.floatListener = pg;
            dialog.contentView = pg;
            // onCreate runs only once, so while the dialog is showing the new view must be swapped
            // into the container here. Before the first show, onCreate attaches contentView
            // instead.
            if (dialog.isShowing()) {
                dialog.container.removeAllViews();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                dialog.container.addView(pg, params);
            }
        }
        return this;
    }


    /**
     * Stores the text for onCreate to apply later, and updates the view as well if it already
     * exists. The text colour stays as onCreate set it.
     */
    public ProgressHud setLabel(String label) {
        dialog.labelText = label;
        if (dialog.labelView != null) {
            dialog.labelView.setText(label);
            dialog.labelView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ProgressHud(Context context) {
        this.context = context;
        this.dialog = new HudDialog(context);

        dimAmount = 0;
        color = context.getResources().getColor(R.color.kprogresshud_default_color);
        animationSpeed = 1;
        cornerRadius = 10;
        position = 0;
        cancelled = false;

        // Runs before any show, so the spinner only becomes contentView, and onCreate attaches it
        // on the first show.
        setStyle(ProgressStyle.SPIN_DETERMINATE);
    }

    /**
     * Shows the dialog at once, or after graceTimeMs unless cancelled by then; does nothing while
     * it is showing.
     */
    public ProgressHud show() {
        if (!dialog.isShowing()) {
            cancelled = false;
            if (graceTimeMs == 0) {
                // The first show triggers HudDialog.onCreate, which reads the current style
                // fields.
                dialog.show();
            } else {
                // The handler binds to the calling thread's Looper, so show must run on a thread
                // that has one, normally the main thread.
                handler = new Handler();
                handler.postDelayed(new ShowDialogTask(this), graceTimeMs);
            }
        }
        return this;
    }

    /**
     * Handles both states: it dismisses a showing dialog and drops a pending ShowDialogTask. The
     * flag also makes any task that still runs skip the show.
     */
    public void cancel() {
        cancelled = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The style of the progress display.
     */
    public enum ProgressStyle {

        PIE_DETERMINATE,

        SPIN_DETERMINATE
    }

    // The HUD dialog class.
    public class HudDialog extends Dialog {

        /**
         * Holds the progress view. It is filled in onCreate, or by setStyle while the dialog is
         * showing.
         */
        public FrameLayout container;
        public View contentView;
        public TextView labelView;
        public String labelText;
        public int labelColor = Color.WHITE;
        public TextView detailsView;
        public String detailsText;
        public int detailsColor = Color.WHITE;
        /**
         * Both listeners are assigned by setStyle and fed once in onCreate.
         */
        public FloatProgressListener floatListener;
        public IntProgressListener intListener;
        public BackgroundLayout background;

        /**
         * Constructs a new HudDialog.
         *
         * @param context the context used to construct the dialog
         */
        public HudDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before setContentView, because Android rejects window feature requests
            // after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.kprogresshud_hud);
            Window window = getWindow();
            // A transparent window background means only BackgroundLayout, coloured and rounded
            // below, is drawn behind the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // Touches outside the dialog do not dismiss it.
            this.setCanceledOnTouchOutside(false);
            // Initialize the views
            background = findViewById(R.id.background);
            background.setBaseColor(color);
            background.setCornerRadius(cornerRadius);
            container = findViewById(R.id.container);
            // contentView is null only if setStyle never received a style that creates a view.
            if (contentView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                container.addView(contentView, params);
            }
            if (intListener != null) {
                intListener.apply(progressValue);
            }
            if (floatListener != null) {
                // The int speed is widened to float for the listener.
                floatListener.apply(animationSpeed);
            }


            labelView = findViewById(R.id.label);
            // Applies any label stored before the views existed. A null label hides the view.
            setLabel(labelText, labelColor);


            detailsView = findViewById(R.id.details_label);
            setDetailsLabel(detailsText, detailsColor);

        }

        /**
         * Sets the label.
         *
         * @param label the text to use as the label
         */
        private void setLabel(String label, int color) {
            // A null label hides the view rather than showing empty text. Before onCreate, only
            // the fields are stored.
            labelText = label;
            labelColor = color;
            if (labelView != null) {
                if (label != null) {
                    labelView.setText(label);
                    labelView.setTextColor(color);
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sets the details label.
         *
         * @param label the text to use as the details label
         */
        private void setDetailsLabel(String label, int color) {
            // Follows the same rules as setLabel: null hides the view, and before onCreate only
            // the fields are stored.
            detailsText = label;
            detailsColor = color;
            if (detailsView != null) {
                if (label != null) {
                    detailsView.setText(label);
                    detailsView.setTextColor(color);
                    detailsView.setVisibility(View.VISIBLE);
                } else {
                    detailsView.setVisibility(View.GONE);
                }
            }
        }
    }
}
