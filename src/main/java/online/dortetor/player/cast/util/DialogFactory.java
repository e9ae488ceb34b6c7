/*
 * Builds the app's dialogs without showing them: alert dialogs with one neutral OK button, and
 * progress dialogs. Each overload that takes @StringRes ids resolves them through
 * context.getString and passes the text to the String version, so both forms build the same
 * dialog. Callers must call show() on the result.
 */
package online.dortetor.player.cast.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import online.dortetor.player.cast.R;

/**
 * Factory methods Class for showing AlertDialog
 */

public final class DialogFactory {

    public static Dialog createSimpleOkErrorDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_action_ok, null);
        return alertDialogBuilder.create();
    }

    public static Dialog createSimpleOkErrorDialog(Context context, @StringRes int titleId,
                                                   @StringRes int messageId) {
        return createSimpleOkErrorDialog(context, context.getString(titleId),
                context.getString(messageId));
    }

    public static Dialog createGenericErrorDialog(Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_error_title))
                .setMessage(message)
                .setNeutralButton(R.string.dialog_action_ok, null);
        return alertDialogBuilder.create();
    }

    public static Dialog createGenericErrorDialog(Context context, @StringRes int messageId) {
        return createGenericErrorDialog(context, context.getString(messageId));
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Only the message is set, so the spinner style and the cancellable state keep
        // ProgressDialog's defaults.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public static ProgressDialog createProgressDialog(Context context, @StringRes int messageId) {
        return createProgressDialog(context, context.getString(messageId));
    }
}
