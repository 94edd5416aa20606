package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the Spots Dialog library's SpotsDialog: the served version lacks the Builder the
 * app calls. A plain AlertDialog showing an indeterminate spinner beside the message.
 */
public class SpotsDialog extends AlertDialog {
    private final TextView messageView;
    private CharSequence message;

    /** Builds the spinner and message row in code, so no layout resource is needed. */
    protected SpotsDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        row.addView(spinner);
        row.addView(messageView);
        setView(row);
    }

    /** Shows the text beside the spinner instead of in the stock message area. */
    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        messageView.setText(message);
    }

    /** Returns the text last given to setMessage, or null. */
    public CharSequence getMessage() {
        return message;
    }

    /** Collects the options and creates the dialog. */
    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SpotsDialog build() {
            return new SpotsDialog(context);
        }
    }
}
