/*
 * Exercises the finished-request details screen against the stubbed backend: the receipt and
 * provider, good and low ratings, e-mailing the receipt, and paying an extra cost by card or by
 * bank points. Each test first calls finished, which seeds a user and a request, has a provider
 * accept and finish it with the given extra cost, and opens the screen with the request id under
 * KEY_OBJECT_ID. The id field then keys every backend lookup. The points tests share
 * asksForPointsCode, which opens the bank's form, can rotate the device, requests a code and waits
 * for the redeem screen; the code is then read back from the server log.
 */
package com.selrino.requests.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.selrino.R;
import com.selrino.home.HomeRun;
import com.selrino.utility.PreferenceUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A finished request's details: the receipt, rating the provider, the receipt by e-mail and paying
 * an extra cost.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDetailsTest {

    /**
     * Created in finished; tearDown skips stopping it when it was never created.
     */
    private HomeRun run;
    /**
     * The request seeded by finished, used for each backend query and for the KEY_OBJECT_ID extra.
     */
    private int id;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    /** Opens the details of a request the provider has finished, with this extra cost. */
    private void finished(double extraCost) throws Exception {
        finished(extraCost, false);
    }

    /** The same, for a user whose bank may let them pay with its points. */
    private void finished(double extraCost, boolean points) throws Exception {
        run = new HomeRun().loggedIn("501234567");
        // Set on the stored user before the request is made and the screen opened; the points
        // tests rely on the points option appearing on the receipt.
        run.user("501234567").pointsRedemption = points;
        id = run.requestMadeEarlier(1, 11, 0, 0);
        // The request is accepted before it is finished; finish attaches the extra cost, 30 in the
        // payment tests and 0 where nothing is due.
        run.backend.serviceRequests().acceptProvider(id, "Saad", "966500000001", 24.72, 46.68);
        run.backend.serviceRequests().finish(id, extraCost);
        Bundle extras = new Bundle();
        extras.putInt("KEY_OBJECT_ID", id);
        run.open(RequestDetailsActivity.class, extras);
        // The title equal to Request # plus the id marks the receipt as loaded; the tests read
        // views only after this.
        run.runUntil("the receipt", () -> run.text(R.id.txt_base_title).equals("Request #" + id));
    }

    @Test
    public void showsTheReceiptAndTakesAGoodRating() throws Exception {
        finished(0);
        assertEquals("Saad", run.text(R.id.txt_request_details_name));
        assertTrue(run.shows("Jump start"));
        run.tap(R.id.iv_good_rate);
        run.tap(R.id.btn_request_details_send_comment);
        run.runUntil("the thanks", () -> run.shows("Thank you for rating the service."));
        // The review is read straight from the backend, so these checks cover what was sent, not
        // what the screen shows.
        JsonObject review = run.backend.serviceRequests().review(id);
        assertEquals(4, review.get("rating").getAsInt());
        // a good rating asks for the app's own rating the next time the home screen opens
        assertTrue(PreferenceUtility.getBooleanPreference(run.app, "KEY_RATE_APP", "KEY_RATING_PREF_NAME"));
        // Once sent, the good face is disabled so the rating cannot be sent again from this
        // screen.
        assertFalse(run.screen().findViewById(R.id.iv_good_rate).isEnabled());

        // opened again, the request shows its rating locked
        run.screen().finish();
        // A fresh bundle with the same id reopens the details, so the locked state must come from
        // the stored review, not the old screen.
        Bundle extras = new Bundle();
        extras.putInt("KEY_OBJECT_ID", id);
        run.open(RequestDetailsActivity.class, extras);
        run.runUntil("the rating locked", () -> !run.screen().findViewById(R.id.iv_good_rate).isEnabled());
        assertFalse(run.screen().findViewById(R.id.btn_request_details_send_comment).isShown());
    }

    @Test
    public void aLowRatingNeedsAComment() throws Exception {
        finished(0);
        run.tap(R.id.iv_low_rate);
        // With the low face and no comment the send is refused on the screen: the warning shows
        // and no review reaches the backend.
        run.tap(R.id.btn_request_details_send_comment);
        run.runUntil("the warning", () -> run.shows("Please tell us in a comment what went wrong."));
        assertNull(run.backend.serviceRequests().review(id));

        run.type(R.id.edt_request_details_comment_body, "Came late");
        run.tap(R.id.btn_request_details_send_comment);
        // The second send is awaited on the backend, since no thank-you text is checked for a low
        // rating.
        run.runUntil("the rating", () -> run.backend.serviceRequests().review(id) != null);
        assertEquals(2, run.backend.serviceRequests().review(id).get("rating").getAsInt());
        assertEquals("Came late", run.backend.serviceRequests().review(id).get("notes").getAsString());
        // Unlike the good rating, which sets KEY_RATE_APP, a low one leaves it unset.
        assertFalse(PreferenceUtility.getBooleanPreference(run.app, "KEY_RATE_APP", "KEY_RATING_PREF_NAME"));
    }

    @Test
    public void sendsTheReceiptByEmail() throws Exception {
        finished(0);
        run.tap(R.id.btn_send_receipt_by_mail);
        // The e-mail form is a dialog, so its fields are found on the dialog window's decor view,
        // not the activity.
        android.view.View form = run.dialog().getWindow().getDecorView();
        ((android.widget.TextView) form.findViewById(R.id.edtFirstName)).setText("Sara");
        ((android.widget.TextView) form.findViewById(R.id.edtLastName)).setText("Ali");
        ((android.widget.TextView) form.findViewById(R.id.edtEmail)).setText("sara@");
        form.findViewById(R.id.btnReceiptDialogSend).performClick();
        // An invalid address is caught in the dialog itself: idling the looper is enough for the
        // error text, and no receipt mail is stored.
        run.idle();
        assertEquals("Please enter a valid e-mail address.", ((android.widget.TextView) form.findViewById(R.id.txtEmailError)).getText().toString());
        assertTrue(run.backend.serviceRequests().receiptEmails(id).isEmpty());

        ((android.widget.TextView) form.findViewById(R.id.edtEmail)).setText("sara@mail.example");
        form.findViewById(R.id.btnReceiptDialogSend).performClick();
        run.runUntil("the confirmation", () -> run.shows("We have sent the receipt to your e-mail."));
        // The first stored receipt mail carries the address typed on the second try.
        assertEquals("sara@mail.example", run.backend.serviceRequests().receiptEmails(id).get(0).get("email").getAsString());
    }

    @Test
    public void anExtraCostIsPaidOnline() throws Exception {
        finished(30);
        // An extra cost of 30 puts payment options on the receipt; the card option hands over to
        // the card payment library's activity, matched by its package prefix.
        run.runUntil("the payment options", () -> run.shows("Mada card"));
        run.tapText("Mada card");
        run.runUntil("the card payment screen", () -> run.screen().getClass().getName().startsWith("com.lannotix.fortpaymentsdk"));
        // The payment call carries the receipt id, not the request id.
        assertTrue(run.backend.server().log().stream().anyMatch(l -> l.startsWith("POST /api/v2/user/payments/receipt?id="
                + run.backend.serviceRequests().receiptId(id))));
    }

    @Test
    public void pointsPayTheExtraCost() throws Exception {
        finished(30, true);
        // The details screen is kept before redeeming so it can be checked as finishing once the
        // app has gone home.
        RequestDetailsActivity details = (RequestDetailsActivity) run.screen();
        // The accounts stub approves redemptions, set before any code is requested.
        run.backend.accounts.setApproveRedemptions(true);
        asksForPointsCode();

        // The code is the last four characters of the first SMS line to that mobile;
        // findFirst().get() throws if none was logged.
        String sms = run.backend.server().log().stream().filter(l -> l.startsWith("SMS to 966501234567: your points")).findFirst().get();
        run.type(R.id.edtOtp, sms.substring(sms.length() - 4));
        // The whole extra cost of 30 is redeemed, which the log records as 30.0 for the receipt;
        // the request then reads completed.
        run.type(R.id.edtAmount, "30");
        run.tap(R.id.btnRedeem);
        // the paid receipt's details are gone from the task: the app is on the home screen
        run.runUntilScreen(com.selrino.home.HomeActivity.class);
        assertTrue(details.isFinishing());
        assertTrue(run.backend.server().log().contains("points redeemed for receipt " + run.backend.serviceRequests().receiptId(id) + ": 30.0"));
        assertEquals("completed", run.backend.serviceRequests().request(id).get("status").getAsString());
    }

    @Test
    public void aNewPointsCodeGoesToTheSameMobile() throws Exception {
        finished(30, true);
        asksForPointsCode();

        // the code runs out and the user asks for another
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        run.tap(R.id.txtResendOtp);
        // Two SMS lines to the same mobile show the resend reused the number entered on the form.
        run.runUntil("the second code", () -> run.backend.server().log().stream()
                .filter(l -> l.startsWith("SMS to 966501234567: your points")).count() == 2);
    }

    @Test
    public void theBanksFormStillAsksForTheCodeAfterTheScreenTurns() throws Exception {
        finished(30, true);
        // Passing true rotates the device while the bank's form is up; the test passes if the form
        // is found again and the redeem screen opens.
        asksForPointsCode(true);
    }

    private void asksForPointsCode() throws Exception {
        asksForPointsCode(false);
    }

    /**
     * Chooses points on the receipt and asks the bank's form for a code to 966501234567; turned:
     * the device turns while the form shows.
     */
    private void asksForPointsCode(boolean turned) throws Exception {
        run.runUntil("the points option", () -> run.shows("Mokafaa points"));
        run.tapText("Mokafaa points");
        // Waiting for the request-code button confirms the shown dialog is the bank's form and not
        // another dialog.
        run.runUntil("the bank's form", () -> run.dialog() != null && run.dialog().findViewById(R.id.btnRequestOtp) != null);
        if (turned) run.rotate();
        // Waited for again because rotation recreates the screen, so the dialog must be the one
        // shown after the turn.
        run.runUntil("the bank's form", () -> run.dialog() != null && run.dialog().findViewById(R.id.btnRequestOtp) != null);
        android.view.View form = run.dialog().getWindow().getDecorView();
        ((com.hbb20.CountryCodePicker) form.findViewById(R.id.ccp)).setCountryForNameCode("SA");
        ((android.widget.TextView) form.findViewById(R.id.edtMobileNum)).setText("501234567");
        // The country code and local number together form the full mobile that the SMS log lines
        // are matched on.
        form.findViewById(R.id.btnRequestOtp).performClick();
        run.runUntilScreen(com.selrino.mokafaa.redeem.RedeemMokafaaActivity.class);
    }

    @Test
    public void opensThePhotoOfTheExtraCostsInvoice() throws Exception {
        finished(30);
        // The invoice image is awaited on its own, after the receipt has loaded, before it is
        // tapped.
        run.runUntil("the invoice", () -> run.screen().findViewById(R.id.img_additional_cost_invoice).isShown());
        run.tap(R.id.img_additional_cost_invoice);
        com.selrino.home.imagePreview.ImagePreviewActivity preview = run.runUntilScreen(com.selrino.home.imagePreview.ImagePreviewActivity.class);
        // IMAGE_PATH is the backend base URL, invoices/, the receipt id and .png.
        assertEquals(run.backend.baseUrl() + "invoices/" + run.backend.serviceRequests().receiptId(id) + ".png", preview.getIntent().getStringExtra("IMAGE_PATH"));
        // hasImage on the zoomable view confirms the photo actually loaded, not just that the
        // preview opened.
        run.runUntil("the photo", () -> ((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) preview.findViewById(R.id.imgPhoto)).hasImage());
    }
}
