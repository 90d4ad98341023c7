/*
 * Static helpers the screens call around every request. They cover a non-cancelable progress
 * dialog shown before sending and dismissed in the callback, and the online check that gates
 * sending. They also cover toasts for the fixed INOTA and TIMEOUT texts and for server messages,
 * debug logging, and hiding the keyboard after a button tap.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Helpers the screens share: the progress dialog, messages, the network check and the keyboard.
 */
public class Utility {

    public static final String INOTA = "No internet connection available";
    public static final String TIMEOUT = "Server is not responding, please try again";

    public static ProgressDialog initProgress(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so back or an outside tap can't close it while a request runs; only
        // dialogDismiss closes it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void dialogShow(Activity activity, ProgressDialog progressDialog) {
        // Skipped while the activity is finishing, since showing a dialog on a finishing window
        // can throw, and skipped when already showing so repeated calls don't stack.
        if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    public static void dialogDismiss(Activity activity, ProgressDialog progressDialog) {
        // Does nothing if the dialog is null or already hidden, so every callback path can call it
        // unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** True when there is an active network and it is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no network at all, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showTost(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void log(String message) {
        // All messages share the ShayriApp tag at debug level.
        Log.d("ShayriApp", message);
    }

    public static void hideSoftKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideKeyBoardFromView(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shares the app's store link, as a post's share does. */
    public static void shareApp(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The address is built from the running package name, so it follows whatever package the
        // app is installed under.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Share via https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }
}
