// Stand-in for the two-stage rating library's TwoStageRate: counts app starts and, from the
// third start on until the user submits, shows a rating dialog whose rating and feedback go to the listener.
package com.morsebyte.shailesh.twostagerating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class TwoStageRate {

    private static final String PREFS = "two_stage_rate";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_ANSWERED = "answered";
    private static final int LAUNCHES_BEFORE_PROMPT = 3;

    private final Context context;
    private final SharedPreferences prefs;
    private FeedbackWithRatingReceivedListener listener;

    private TwoStageRate(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static TwoStageRate with(Context context) {
        return new TwoStageRate(context);
    }

    public TwoStageRate setFeedbackWithRatingReceivedListener(FeedbackWithRatingReceivedListener listener) {
        this.listener = listener;
        return this;
    }

    public void showIfMeetsConditions() {
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        // Only the start count decides whether the dialog shows here; the library also weighs days
        // since install and counted events.
        if (launches >= LAUNCHES_BEFORE_PROMPT && !prefs.getBoolean(KEY_ANSWERED, false)) {
            showDialog();
        }
    }

    /**
     * One dialog takes the rating and the feedback together, whereas the library asks for a rating
     * first and then offers a store review or a feedback form.
     */
    private void showDialog() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        final EditText feedback = new EditText(context);
        feedback.setHint("Feedback");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(feedback);
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setView(layout)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                        if (listener != null) {
                            listener.onFeedbackReceived(ratingBar.getRating(), feedback.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
