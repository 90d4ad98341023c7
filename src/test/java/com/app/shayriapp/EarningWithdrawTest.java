/*
 * Robolectric tests of the earning and withdraw screens against a server stub. serverTotal asks
 * the stub directly for user 101's total. withdraw signs in as user 101, fills every field,
 * presses submit and returns the activity so a test can wait on it. Tests compare the total before
 * and after rather than to fixed figures, so they don't depend on what earlier withdrawals left.
 */
package com.app.shayriapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.K;

public class EarningWithdrawTest extends ServerTestBase {

    private static double serverTotal() throws Exception {
        return stub.answer("Earning", new JSONObject().put(K.userid, "101")).getDouble(K.total);
    }

    private static WithdrawRequestActivity withdraw(String amount) {
        signIn("101", "9876500001");
        WithdrawRequestActivity activity = Robolectric.buildActivity(WithdrawRequestActivity.class).setup().get();
        int[] fields = {R.id.edtAmount, R.id.edtPayeeName, R.id.edtBankName, R.id.edtAccountNo, R.id.edtIfscCode};
        String[] values = {amount, "Aarav Sharma", "State Bank", "1234567890", "SBIN0000001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    @Test
    public void earningShowsTheSeededFigures() throws Exception {
        signIn("102", "9876500002");
        TextView txtEarning = Robolectric.buildActivity(EarningActivity.class).setup().get().findViewById(R.id.txtEarning);
        // The request runs on its own thread, so the text stays empty until the reply is handled;
        // waitFor polls until it is filled.
        waitFor(() -> txtEarning.getText().length() > 0);
        // The seeded figures add up: 45 by post plus 10 by referral gives the total 55.
        assertEquals("Total: 55\nEarning by post: 45\nEarning by referal: 10", txtEarning.getText().toString());
    }

    @Test
    public void aWithdrawRequestLowersTheTotal() throws Exception {
        double total = serverTotal();
        WithdrawRequestActivity activity = withdraw("20");
        EditText edtAmount = activity.findViewById(R.id.edtAmount);
        // The amount field empties only on a success reply, so this marks the reply's arrival.
        waitFor(() -> edtAmount.getText().length() == 0);
        assertEquals("Your withdraw request of 20 has been received", ShadowToast.getTextOfLatestToast());
        assertEquals(total - 20, serverTotal(), 0.001);
    }

    @Test
    public void anAmountAboveTheTotalIsRefusedByTheServer() throws Exception {
        double total = serverTotal();
        // One more than the total, formatted by String.valueOf(double); e.g. a total of 35.0 sends
        // "36.0".
        withdraw(String.valueOf(total + 1));
        waitFor(() -> "The amount must be a positive number no more than your total earning"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, serverTotal(), 0.001);
    }

    @Test
    public void anEmptyAmountShowsAToastAndSendsNothing() {
        Dialog before = ShadowDialog.getLatestDialog();
        withdraw("");
        // Checked without waiting, because the validation toast is shown inside the click itself.
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        // The same latest dialog as before means no progress dialog appeared, so validation
        // stopped the request before it was sent.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
