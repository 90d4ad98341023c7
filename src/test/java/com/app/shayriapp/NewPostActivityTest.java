/*
 * Drives NewPostActivity against the shared WebServiceStub: signing in from it, sending a post,
 * refusing blank text with a forty-second lockout of the Post button, and the reward-ad path after
 * repeated taps. The helpers fill views and click as a user would, and waitFor then runs the main
 * looper until the reply has been handled. openChoosingLifeFriendship builds HomeActivity and
 * waits for its list before opening NewPostActivity, so the category data is present when the
 * spinners are set.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.K;

public class NewPostActivityTest extends ServerTestBase {

    /**
     * Fills the form with a fixed mobile number and the given password and taps Sign In. It
     * returns once a dialog exists and has been dismissed, which the test takes as the end of the
     * login request.
     */
    private static SignInActivity signInWith(SignInActivity signIn, String password) throws InterruptedException {
        ((EditText) signIn.findViewById(R.id.edtMobileNumber)).setText("9876500002");
        ((EditText) signIn.findViewById(R.id.edtPassword)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return signIn;
    }

    /** Signed in, with the categories HomeActivity loaded; the second category and sub-category chosen. */
    private static NewPostActivity openChoosingLifeFriendship() throws InterruptedException {
        signIn("101", "9876500001");
        // Building HomeActivity requests the categories from the stub, and an adapter on its list
        // means that reply has been handled.
        ListView categories = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.lvItems);
        waitFor(() -> categories.getAdapter() != null);
        NewPostActivity activity = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        Spinner spCategory = activity.findViewById(R.id.spCategory);
        Spinner spSubCategory = activity.findViewById(R.id.spSubCategory);
        // Index 1 is the second category. Its sub-categories must be in the second spinner before
        // one can be chosen, which the wait on the selected text "Motivation" checks.
        spCategory.setSelection(1);
        // a choice is made on the laid-out spinner, as a person makes it
        waitFor(() -> spSubCategory.getSelectedView() != null
                && "Motivation".equals(((TextView) spSubCategory.getSelectedView()).getText().toString()));
        spSubCategory.setSelection(1);
        // Idling delivers the second spinner's selection callback before the activity is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Does not wait for anything, so callers either wait on the Post button or read a toast right
     * away.
     */
    private static void post(NewPostActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edtPost)).setText(text);
        activity.findViewById(R.id.btnPost).performClick();
    }

    @Test
    public void signingInFromNewPostStoresTheUserOrShowsTheMessage() throws Exception {
        NewPostActivity newPost = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        // With no one signed in, NewPostActivity starts SignInActivity for a result at once, and
        // the test builds that activity from the same intent.
        Intent intent = shadowOf(newPost).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();

        // A wrong password shows the stub's failure message as a toast and leaves the screen open
        // and the login flag false.
        signInWith(signIn, "wrong");
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(K.isLogin());
        assertFalse(signIn.isFinishing());

        // The stored id 102 and city Lucknow come from the stub's login reply. RESULT_OK together
        // with finishing hands control back to the caller.
        signInWith(signIn, "moon456");
        assertTrue(K.isLogin());
        assertEquals("102", K.getUserId());
        assertEquals("Lucknow", K.getCity());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void aPostIsSentAndThenListedInItsSubCategory() throws Exception {
        NewPostActivity activity = openChoosingLifeFriendship();
        post(activity, "Friends are the family we choose");
        // The disabled button marks that the request has completed, so only after this are the
        // dialog and the cleared text checked.
        waitFor(() -> !activity.findViewById(R.id.btnPost).isEnabled());
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your post has been submitted", shadowOf(success).getMessage().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtPost)).getText().toString());

        // The stub is queried directly for sub-category 22, the one chosen above. The new post is
        // the last entry because the stub appends posts to its list and PostView returns them in
        // list order.
        JSONArray posts = stub.answer("PostView", new JSONObject().put(K.subcategoryid, "22")).getJSONArray(K.postlist);
        assertEquals("Friends are the family we choose", posts.getJSONObject(posts.length() - 1).getString(K.posttext));
    }

    @Test
    public void noTextIsRefusedAndThePostButtonWaitsFortySeconds() throws Exception {
        NewPostActivity activity = openChoosingLifeFriendship();
        // The latest dialog is kept so that assertSame proves a blank post opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        post(activity, "  ");
        // Two spaces count as no text, so the check trims before testing for empty.
        assertEquals("Please enter post", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        post(activity, "A friend in need");
        Button btnPost = activity.findViewById(R.id.btnPost);
        waitFor(() -> !btnPost.isEnabled());
        // The button is still off after 39 s of looper time and back on after 41 s, which pins the
        // lockout to forty seconds within that two-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertFalse(btnPost.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(btnPost.isEnabled());
    }

    @Test
    public void refusedTapsPastTwoStillLeadToTheRewardAdAndResetTheCount() throws Exception {
        NewPostActivity activity = openChoosingLifeFriendship();
        post(activity, " ");
        post(activity, " ");
        post(activity, "Old friends, old songs");
        waitFor(() -> !activity.findViewById(R.id.btnPost).isEnabled());
        // Two refused taps and one sent post leave a count of 3, so refused taps are counted as
        // well.
        assertEquals(3, K.getPostCount());
        // Tapping the positive button leads to the rewarded video; the ads stub loads it and opens
        // and closes it at once, so after one idle the count is expected back at 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, K.getPostCount());
    }
}
