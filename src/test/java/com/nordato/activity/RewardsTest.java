/*
 * Robolectric tests that drive the rewards screens the way a user would, against the in-memory
 * backend that AppCase provides, and then check both the UI and the backend's stored state. Each
 * test first calls signIn to create and log in the account, then reaches the rewards catalogue
 * through the drawer with openRewards. From there, tapRow and nextDialog follow the chain of
 * dialogs. Because every wait keys on ShadowDialog's latest dialog, helpers must be called in
 * order, and each one remembers the dialog shown before its action.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.backend.Backend.Account;
import com.nordato.backend.RewardRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends AppCase {

    /**
     * Replaced by the last test when it restarts the activity, so helpers always read the current
     * instance.
     */
    private HomePageActivity home;
    /**
     * Kept so tests can read the server-side point balance and change the verification state after
     * sign-in.
     */
    private Account ann;

    /** Signs Ann in through the login form and opens the home screen the app opens then. */
    private void signIn(double points, boolean verified) throws Exception {
        // The account is created and given its points and verified flag before logging in, so the
        // login response already carries them.
        ann = backend.store.createAccount("ann@example.com", "secret", "Ann Lee");
        backend.store.setPoints("ann@example.com", points);
        ann.verifiedAt = verified ? "2024-01-01 10:00:00" : null;
        home = signInHome("ann@example.com", "secret");
    }

    /** The drawer's "Rewards" row, then the catalogue's progress dialog closes. */
    private RedeemFragment openRewards() throws Exception {
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        // The fragment swap alone is not enough: the catalogue has loaded only when the latest
        // dialog is the "Please wait" progress dialog and it has closed.
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof RedeemFragment
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        return (RedeemFragment) home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Asks for $20 by PayPal to email from the Rewards list; returns the dialog with the answer. */
    private Dialog payPalTwentyDollars(String email) throws Exception {
        // Row 1 is the cash-out option whose dialog has the amount radio buttons and the email
        // field.
        Dialog d = tapRow(openRewards(), 1);
        d.findViewById(R.id.third).performClick(); // $20.00
        ((EditText) d.findViewById(R.id.email_paypal)).setText(email);
        d.findViewById(R.id.request_btn).performClick();
        // Passing the form dialog makes the wait skip it and return the answer dialog that
        // replaces it.
        return nextDialog(d);
    }

    /** Rewards, then its withdraw history button; returns the history's list once its first page of 10 is in. */
    private ListView openHistory() throws Exception {
        // Goes through the catalogue first, so its progress dialog has closed before the history
        // button is pressed.
        openRewards().getView().findViewById(R.id.transactionBtn).performClick();
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof WithdrawHistoryFragment);
        ListView rows = (ListView) home.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.myPointsList);
        // The adapter may be absent or still empty right after the swap, so this waits for the
        // first page, which holds exactly 10 rows.
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == 10);
        return rows;
    }

    private static ListView list(RedeemFragment f) {
        return (ListView) f.getView().findViewById(R.id.redeemPointsListView);
    }

    /** Taps a reward row; returns the dialog it opens once the server's switches have arrived. */
    private static Dialog tapRow(RedeemFragment f, int pos) throws Exception {
        ListView list = list(f);
        Dialog before = ShadowDialog.getLatestDialog();
        // The real row view and its id are passed so the fragment's item listener sees the same
        // arguments as a touch would produce.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
        return nextDialog(before);
    }

    private static Dialog nextDialog(final Dialog before) throws Exception {
        // Waits for a dialog that differs from the one before, is showing, and is not a progress
        // dialog, so spinners shown during network calls are skipped.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int drawable(ImageView v) {
        // Compares resource ids rather than bitmaps, which holds only for drawables set from a
        // resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private List<JSONObject> history() {
        // Stays null until the account has made its first withdrawal or order, which the refusal
        // tests rely on.
        return RewardRoutes.of(backend.store).history.get(ann.id);
    }

    @Test
    public void theListFollowsTheSavedCountryAndTheCountryChosen() throws Exception {
        // The saved country code is read when the catalogue opens; code "3" gives the UK list of 5
        // rows.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("countrycode", "3").commit();
        signIn(3000, true);
        RedeemFragment f = openRewards();
        assertEquals("UNITED KINGDOM", ((TextView) f.getView().findViewById(R.id.countrytext)).getText().toString());
        assertEquals(R.drawable.unitedkingdom, drawable((ImageView) f.getView().findViewById(R.id.imgflag)));
        assertEquals(5, list(f).getCount());
        assertEquals("Amazon.co.uk", list(f).getItemAtPosition(4));

        f.getView().findViewById(R.id.spinnerbtn).performClick();
        ((Spinner) f.getView().findViewById(R.id.spinner1)).setSelection(1); // "US"
        waitFor(() -> list(f).getCount() == 11);
        assertEquals("UNITED STATES", ((TextView) f.getView().findViewById(R.id.countrytext)).getText().toString());
        assertEquals(R.drawable.unitedstates, drawable((ImageView) f.getView().findViewById(R.id.imgflag)));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context()).getString("countrycode", ""));
    }

    @Test
    public void withdrawHistoryShowsTheServersPagesWithLoadMore() throws Exception {
        signIn(15000, true);
        // Rows 1 to 11 are 250-point payouts shown as 2.50; row 12 is a 10000-point payout shown
        // as 100.00 and is the newest.
        for (int i = 1; i <= 12; i++) {
            RewardRoutes.withdraw(backend.store, ann, i < 12 ? 250 : 10000, "pay" + i + "@example.com", "paypal", i < 12 ? "PAID" : "PENDING");
        }
        ListView rows = openHistory();
        // The newest withdrawal comes first; the regex strips the leading timestamp line so only
        // email, amount and status are compared.
        assertEquals("pay12@example.com\n100.00\nPENDING\n", texts(rows.getAdapter().getView(0, null, rows))
                .replaceFirst("^[-0-9: ]+\n", ""));
        // Load more brings the remaining 2 rows, so the oldest payout appears at index 11.
        home.findViewById(R.id.myPointsListBtnLoad).performClick();
        waitFor(() -> rows.getCount() == 12);
        assertEquals("pay1@example.com\n2.50\nPAID\n", texts(rows.getAdapter().getView(11, null, rows))
                .replaceFirst("^[-0-9: ]+\n", ""));

        // A new request made afterwards must appear at the top of a freshly opened history.
        payPalTwentyDollars("ann.pay@example.com");
        ListView again = openHistory();
        assertEquals("ann.pay@example.com\n20.00\nPENDING\n", texts(again.getAdapter().getView(0, null, again))
                .replaceFirst("^[-0-9: ]+\n", ""));
    }

    @Test
    public void payPalCashOutTakesThePointsAndIsRecorded() throws Exception {
        signIn(3000, true);
        Dialog result = payPalTwentyDollars("ann.pay@example.com");
        // $20 costs 2000 points, so the 3000-point balance drops to 1000 on the server.
        assertEquals("Your withdrawal of $20 to ann.pay@example.com is being processed.", text(result, R.id.msg_txt));
        assertEquals(1000, ann.pointsLeft(), 0);
        // The stored balance is refreshed in the background with two decimals, so this waits
        // rather than asserting at once.
        waitFor(() -> prefs("login_check").getString("points_left", "").equals("1000.00"));
        // The backend keeps the amount with four decimals.
        assertEquals("ann.pay@example.com 20.0000 PENDING", history().get(0).getString("paypal_email") + " "
                + history().get(0).getString("amount") + " " + history().get(0).getString("status"));
    }

    @Test
    public void payPalRefusesTooFewPointsLocallyAndShowsTheServersRefusalAndTheSwitchOff() throws Exception {
        signIn(3000, true);
        RedeemFragment f = openRewards();
        Dialog d = tapRow(f, 1);
        // 5000 points is more than the 3000 held, so the app refuses locally without calling the
        // server.
        d.findViewById(R.id.forth).performClick(); // $50.00 = 5000 points
        ((EditText) d.findViewById(R.id.email_paypal)).setText("ann.pay@example.com");
        d.findViewById(R.id.request_btn).performClick();
        // The refusal dialog opens synchronously, so the latest dialog is read directly without
        // waiting.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.not_enought_points), text(refusal, R.id.msg_txt));
        // Nothing is recorded for a refusal made locally.
        assertNull(history());

        d = tapRow(f, 1);
        d.findViewById(R.id.first).performClick();
        ((EditText) d.findViewById(R.id.email_paypal)).setText("ann.pay");
        d.findViewById(R.id.request_btn).performClick();
        // The amount is affordable, so the request goes to the server, whose validation message is
        // shown under the oops header.
        Dialog refused = nextDialog(d);
        assertEquals(home.getString(R.string.oops), text(refused, R.id.header_txt));
        assertEquals("The paypal email must be a valid email address.", text(refused, R.id.msg_txt));

        // Each tap fetches the switches again, so turning the withdraw switch off changes the next
        // tap's dialog.
        backend.store.offerwallStatus.put("withdraw_status", "0");
        Dialog closed = tapRow(f, 1);
        assertTrue(text(closed, R.id.msg_txt).startsWith("This Payment option is currently unavailable."));
        // None of the three attempts spent any points.
        assertEquals(3000, ann.pointsLeft(), 0);
    }

    @Test
    public void giftCardsAtFixedPricesAndFromTheCatalogueAreOrderedAndPaidInPoints() throws Exception {
        // Code "1" selects the US list, whose row 6 is the gift card with the $25 option.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("countrycode", "1").commit();
        // Sets a saved goal of 2500 points for that gift card, so the goal is cleared once it is
        // redeemed.
        prefs("MyPrefe").edit().putString("goals", "googleplay-2500").commit();
        signIn(4000, true);
        RedeemFragment f = openRewards();

        Dialog facebook = tapRow(f, 2);
        facebook.findViewById(R.id.requestgiftCard_btn).performClick(); // no amount chosen yet: nothing is ordered
        assertNull(history());
        facebook.findViewById(R.id.firstRB).performClick(); // $10
        facebook.findViewById(R.id.requestgiftCard_btn).performClick();
        Dialog done = nextDialog(facebook);
        // $10 costs 1000 points, taking the balance from 4000 to 3000.
        assertEquals("Your $10 Facebook gift card for Ann Lee has been sent to ann@example.com. You have 3000 points left.",
                text(done, R.id.desc_txt));

        Dialog play = tapRow(f, 6);
        assertEquals("$25", ((TextView) play.findViewById(R.id.thirdRB)).getText().toString());
        play.findViewById(R.id.requestgiftCard_btn).performClick();
        // Pressing request with no amount chosen adds nothing, so only the earlier order is
        // stored.
        assertEquals(1, history().size());
        play.findViewById(R.id.thirdRB).performClick();
        play.findViewById(R.id.requestgiftCard_btn).performClick();
        done = nextDialog(play);
        // $25 costs 2500 points, so 3000 drops to 500.
        assertEquals("Your $25 Google Play gift card for Ann Lee has been sent to ann@example.com. You have 500 points left.",
                text(done, R.id.desc_txt));
        assertEquals(500, ann.pointsLeft(), 0);
        assertEquals("500", prefs("login_check").getString("points_left", ""));
        // Redeeming the goal's reward removes the stored goal.
        assertFalse(prefs("MyPrefe").contains("goals"));
        assertEquals("GOOG-E-2500-STD", history().get(1).getString("sku"));
    }

    @Test
    public void mobileRechargeOrdersTheChosenPlanOfTheChosenOperator() throws Exception {
        signIn(3000, true);
        Dialog d = tapRow(openRewards(), 0);
        Spinner codes = (Spinner) d.findViewById(R.id.countrycode);
        for (int i = 0; i < codes.getCount(); i++) {
            // Selects the entry for code 1 wherever it sits in the spinner, and the dial prefix
            // then updates asynchronously.
            if (codes.getItemAtPosition(i).equals("1,US")) codes.setSelection(i);
        }
        waitFor(() -> text(d, R.id.edtcode).equals("+1"));
        ((EditText) d.findViewById(R.id.edt_mob)).setText("2025550143");
        d.findViewById(R.id.ok_btn).performClick();
        Dialog plans = nextDialog(d);
        Spinner operators = (Spinner) plans.findViewById(R.id.header_txt);
        Spinner planList = (Spinner) plans.findViewById(R.id.mobile_plan_list);
        assertEquals("Cedar Mobile", operators.getItemAtPosition(1));
        // The plans for the first operator load first; its 5 USD plan costs 500 points.
        waitFor(() -> planList.getAdapter() != null && planList.getAdapter().getItem(0).toString().startsWith("5 USD (500.00"));
        operators.setSelection(1);
        // Switching the operator reloads the plans; the same plan costs 550 points with the second
        // operator.
        waitFor(() -> planList.getAdapter().getItem(0).toString().startsWith("5 USD (550.00"));
        finishBackgroundTasks();
        // Only plans costing at most the 3000 points held are listed, which leaves 5 and 15 USD.
        assertEquals(2, planList.getCount()); // 30 USD costs 3050 points: not offered
        planList.setSelection(1);
        // Advances the main looper by one second so work posted with a delay runs before the
        // button is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plans.findViewById(R.id.recharge_btn).performClick();
        Dialog done = nextDialog(plans);
        assertEquals("+12025550143 has been recharged with 15 USD (1550 points).", text(done, R.id.desc_txt));
        // 3000 minus 1550 for the 15 USD plan leaves 1450.
        assertEquals(1450, ann.pointsLeft(), 0);
    }

    @Test
    public void aNumberWithOneOperatorGetsItsAffordablePlansStraightAway() throws Exception {
        signIn(1500, true);
        Dialog d = tapRow(openRewards(), 0);
        Spinner codes = (Spinner) d.findViewById(R.id.countrycode);
        for (int i = 0; i < codes.getCount(); i++) {
            if (codes.getItemAtPosition(i).equals("44,GB")) codes.setSelection(i);
        }
        waitFor(() -> text(d, R.id.edtcode).equals("+44"));
        ((EditText) d.findViewById(R.id.edt_mob)).setText("7700900123");
        d.findViewById(R.id.ok_btn).performClick();
        // No operator choice is needed here, so the dialog arrives with its plan list already
        // filled.
        Dialog plans = nextDialog(d);
        Spinner planList = (Spinner) plans.findViewById(R.id.mobile_plan_list);
        assertEquals(2, planList.getCount()); // 20 GBP costs 2600 points: not offered
        planList.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plans.findViewById(R.id.recharge_btn).performClick();
        Dialog done = nextDialog(plans);
        assertEquals("+447700900123 has been recharged with 10 GBP (1300 points).", text(done, R.id.desc_txt));
        // 1500 minus 1300 for the 10 GBP plan leaves 200.
        assertEquals(200, ann.pointsLeft(), 0);
    }

    @Test
    public void aGreyStarSetsTheGoalTheOverviewShowsAndAGreenStarSaysItIsAffordable() throws Exception {
        // With 300 points, the first star's reward is affordable, shown in green, and the second
        // costs 500, shown in grey.
        signIn(300, true);
        Dialog d = tapRow(openRewards(), 1);
        ImageView reachable = (ImageView) d.findViewById(R.id.image1), next = (ImageView) d.findViewById(R.id.image2);
        assertEquals(R.drawable.ic_rating_star_grn, drawable(reachable));
        assertEquals(R.drawable.ic_rating_star_off, drawable(next));
        next.performClick();
        // A goal is stored as name and points joined by a dash.
        assertEquals("paypal-500", prefs("MyPrefe").getString("goals", ""));
        assertEquals(R.drawable.ic_rating_star, drawable(next));
        reachable.performClick();
        // Tapping the green star only shows a toast and leaves the goal unchanged.
        assertEquals("You already have enough points to claim this reward.", ShadowToast.getTextOfLatestToast());

        d.dismiss();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof OverviewFragment);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgressBar goal = (ProgressBar) home.findViewById(R.id.progressBargift);
        // The overview bar shows 300 of the goal's 500 points as 60 percent.
        waitFor(() -> goal.getProgress() == 60); // 300 of 500 points
        assertEquals(R.drawable.paypal, drawable((ImageView) home.findViewById(R.id.gftmsz)));
    }

    @Test
    public void anUnverifiedUserGetsNoPaymentDialogAndOfflineTheNoInternetDialog() throws Exception {
        signIn(3000, false);
        RedeemFragment f = openRewards();
        list(f).performItemClick(null, 1, 1);
        // For an unverified account, the tap shows only the progress dialog, which closes without
        // a payment dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // "Please wait" closes: nothing else opens
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        ann.verifiedAt = "2024-01-02 09:00:00"; // Ann verifies her email, and starts the app again
        // A new activity rereads the login data, which now carries the verification.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitFor(() -> prefs("login_check").getBoolean("USER_VERIFIED", false));
        f = openRewards();
        // Clearing the active network makes the next tap show the no-internet dialog instead of
        // the payment dialog.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog offline = tapRow(f, 1);
        assertEquals(home.getString(R.string.no_internet), text(offline, R.id.txt_msg_dialog));
    }
}
