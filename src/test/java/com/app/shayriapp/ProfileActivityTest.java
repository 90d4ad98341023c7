/*
 * Checks ProfileActivity against WebServiceStub. The stored profile is shown as soon as the
 * activity is created and is replaced by the server's values after resume. An unknown number
 * brings up the server's failure message in an alert. Repeated pause and resume must not start
 * more network threads.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import storage.SharedPreferenceUtil;
import utils.K;

public class ProfileActivityTest extends ServerTestBase {

    private static String text(ProfileActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredProfileThenTheServersValues() throws Exception {
        signIn("101", "9876500001");
        SharedPreferenceUtil.putValue(K.city, "Stale City");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).create();
        ProfileActivity activity = controller.get();
        // Only create has run so far, so the field shows the stored city with its label prefix.
        assertEquals("City: Stale City", text(activity, R.id.edtCity));

        // Starting and resuming brings the stub's Jaipur for user 101, which also overwrites the
        // stored city.
        controller.start().resume();

        waitFor(() -> text(activity, R.id.edtCity).equals("City: Jaipur"));
        assertEquals("Jaipur", K.getCity());
        assertEquals("User Id: 101", text(activity, R.id.edtUserId));
        assertEquals("Name: Aarav Sharma", text(activity, R.id.edtName));
        assertEquals("Mobile No: 9876500001", text(activity, R.id.edtMobileNumber));
        assertEquals("Sponcer Code: SP101", text(activity, R.id.edtSponsorCode));
        assertEquals("Referal Count: 3", text(activity, R.id.edtRefralCount));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() throws Exception {
        // User 999 with this number is expected to be unknown to the stub, so Profile answers
        // status 0 with that message.
        signIn("999", "9999999999");
        Robolectric.buildActivity(ProfileActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No user with this mobile number".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads. Each request queue that is started runs
        // its own dispatchers, so a new queue on each resume would raise this count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void resumingTheProfileStartsNoNewRequestThreads() throws Exception {
        signIn("101", "9876500001");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity activity = controller.get();
        waitFor(() -> text(activity, R.id.edtCity).equals("City: Jaipur"));
        long threads = volleyThreads();
        for (int i = 0; i < 2; i++) {
            ((EditText) activity.findViewById(R.id.edtCity)).setText("");
            controller.pause().resume();
            waitFor(() -> text(activity, R.id.edtCity).equals("City: Jaipur"));
        }
        assertEquals(threads, volleyThreads());
    }
}
