/*
 * Robolectric end-to-end tests of the offer-wall screens, run against a PrivinexWall HTTPS server
 * started for each test. startWall builds a self-signed TLS context and makes the JVM trust it. It
 * starts the wall on that context and publishes the wall's base URL in the privinex.api.base
 * property; stopWall undoes all three in reverse. The helpers openWall, openSurveys and answerAll
 * drive the UI as a user would: sign in, open the drawer, choose the wall, then work through the
 * survey questionnaire. Each test then checks the screens and what the server recorded in
 * wall.profiles and wall.tickets.
 */
package com.privinex.sdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordato.activity.AppCase;
import com.nordato.activity.HomePageActivity;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.OffersActivity;
import com.privinex.sdk.ui.survey.EmailFragment;
import com.privinex.sdk.ui.survey.GetStartedFragment;
import com.privinex.sdk.ui.survey.ProfileSuccessFragment;
import com.privinex.sdk.ui.survey.SurveyListFragment;
import com.privinex.wall.PrivinexWall;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AppCase {
    /**
     * The account openWall creates and signs in with; the support-form tests also type it as the
     * contact address.
     */
    static final String EMAIL = "ann@example.com";

    /**
     * A fresh server for each test, so the profiles and tickets it collects never carry over.
     */
    private PrivinexWall wall;
    /**
     * The JVM-wide default socket factory saved before replacement; setDefaultSSLSocketFactory is
     * static, so without the restore the self-signed trust would leak into later tests.
     */
    private SSLSocketFactory runDefault;

    @Before
    public void startWall() throws Exception {
        SSLContext ssl = selfSigned();
        runDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        wall = new PrivinexWall();
        // start returns the server's base URL; the tests compare opened click URLs against this
        // property.
        System.setProperty("privinex.api.base", wall.start(ssl));
        AdwallApi.resetDeviceInfo();
    }

    @After
    public void stopWall() {
        // Teardown runs in the reverse order of startWall: stop the server, drop its URL, then
        // restore the saved socket factory.
        wall.stop();
        System.clearProperty("privinex.api.base");
        HttpsURLConnection.setDefaultSSLSocketFactory(runDefault);
    }

    /** A key pair and a self-signed certificate for 127.0.0.1: the wall's key and what the run trusts. */
    private static SSLContext selfSigned() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048-bit RSA; the same pair signs the certificate and serves as the server's key.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X509V3CertificateGenerator cert = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=127.0.0.1");
        // The current time in milliseconds gives each run's certificate a distinct serial.
        cert.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
        cert.setIssuerDN(name);
        cert.setSubjectDN(name);
        // 86400000 ms is 24 hours, so the certificate is valid from a day before to a day after
        // creation, and small clock differences cannot make it not yet valid.
        cert.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        cert.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        cert.setPublicKey(pair.getPublic());
        cert.setSignatureAlgorithm("SHA256withRSA");
        cert.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        // One store holds the private key and its self-signed chain; "pw" only protects the
        // in-memory entry.
        store.setKeyEntry("wall", pair.getPrivate(), "pw".toCharArray(), new Certificate[]{cert.generate(pair.getPrivate())});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "pw".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust is built from the same store, so the run trusts exactly this one certificate and
        // the key managers serve it.
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // A null SecureRandom selects the default source.
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return ssl;
    }

    // ---------------------------------------------------------------- the user's way in

    /** Signs in, opens the offers chooser from the drawer and taps its row for this wall; returns the wall. */
    private OffersActivity openWall() throws Exception {
        // backend.store comes from AppCase; the account must exist before signInHome can log in
        // with it.
        backend.store.createAccount(EMAIL, "secret1", "Ann Lee");
        HomePageActivity home = signInHome(EMAIL, "secret1");
        waitFor(() -> true);
        ListView drawer = (ListView) home.findViewById(com.app.uento.R.id.left_drawer);
        // Drawer position 2 is the entry that opens the offers chooser; the adapter view is built
        // only so that performItemClick has a row view.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        // The welcome dialog does not open on every run, so it is tapped away only when it is the
        // latest dialog, is showing, and has its OK button.
        if (welcome != null && welcome.isShowing() && welcome.findViewById(com.app.uento.R.id.dialogButtonOK) != null) {
            welcome.findViewById(com.app.uento.R.id.dialogButtonOK).performClick();
        }
        ListView walls = (ListView) home.findViewById(com.app.uento.R.id.listView);
        // Row 7 of the chooser is this wall's row.
        walls.performItemClick(walls.getAdapter().getView(7, null, walls), 7, 7);
        // Waits while a progress dialog is the latest and still showing, which means the wall's
        // loading has not finished.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        idle();
        Dialog intro = ShadowDialog.getLatestDialog();
        // An optional intro dialog with a claim button stands between the row tap and the wall; it
        // is passed in the same guarded way.
        if (intro != null && intro.isShowing() && intro.findViewById(com.app.uento.R.id.claim_btn) != null) {
            intro.findViewById(com.app.uento.R.id.claim_btn).performClick();
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is built into a real OffersActivity, since Robolectric never
        // launches it itself.
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, started).setup().get();
        // The wall is ready once no text in its main view contains "Loading".
        waitFor(() -> !texts(offers.findViewById(R.id.adscend_activity_offers_main)).contains("Loading"));
        return offers;
    }

    /** From the wall, the Surveys button: the research screen it starts, with its first page shown. */
    private MarketResearchActivity openSurveys(OffersActivity offers) throws Exception {
        offers.findViewById(R.id.adscend_activity_offers_surveys_btn).performClick();
        MarketResearchActivity research = Robolectric.buildActivity(MarketResearchActivity.class,
                shadowOf(offers).getNextStartedActivity()).setup().get();
        // Ends when the first page is not a survey list, meaning the questionnaire came up because
        // no profile exists, or when the list's progress bar is no longer visible, meaning the
        // surveys loaded.
        waitFor(() -> !(page(research) instanceof SurveyListFragment)
                || research.findViewById(R.id.adscend_fragment_survey_list_progressbar).getVisibility() != View.VISIBLE);
        return research;
    }

    private static Fragment page(FragmentActivity activity) {
        // Fragment commits are asynchronous; without running pending transactions,
        // findFragmentById could return the previous page.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.adscend_activity_market_research_container);
    }

    private static void idle() {
        // Runs everything posted to the main looper so that the effects of a click are visible to
        // the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens the answer list of a question, picks the answer at position and returns to the question. */
    private static void pick(FragmentActivity host, int button, int position) {
        tap(host, button);
        // The question button starts the answer list for a result; its intent is needed both to
        // build the list and to route the result back.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        AnswersListActivity answers = Robolectric.buildActivity(AnswersListActivity.class, asked.intent).setup().get();
        tapRow((ListView) answers.findViewById(R.id.adscend_activity_answers_list_list), position);
        // Choosing a row must close the answer list; its result code and data are then delivered
        // to the host as the system would on return.
        assertTrue(answers.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(answers).getResultCode(), shadowOf(answers).getResultIntent());
        idle();
    }

    /** Opens the date picker behind the button and sets the date there. */
    private static void pickDate(Activity activity, int button, int year, int month, int day) {
        tap(activity, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: 1990, 4, 17 is stored as "1990-05-17" and 2024, 2, 9 as
        // "2024-03-09", as the tests assert.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Goes through the questionnaire as a user does, collecting the "Question n of 17" each screen shows. */
    private List<String> answerAll(MarketResearchActivity r, String email) {
        List<String> shown = new ArrayList<String>();
        // Two taps pass the get-started and create-profile screens, so the loop starts on question
        // 1.
        tap(r, R.id.adscend_fragment_getstarted_nextbtn);
        tap(r, R.id.adscend_fragment_create_profile_nextbtn);
        // Each row is one question screen: element 0 is its "Question n of 17" label and any
        // further elements are controls that answer it. continues holds the same screens' Continue
        // buttons at the same indexes, so the two arrays must stay parallel, 17 long each.
        int[][] steps = {
                {R.id.adscend_fragment_what_gender_questionno, R.id.adscend_fragment_what_gender_male},
                {R.id.adscend_fragment_what_dob_questionno},
                {R.id.adscend_fragment_what_relationship_questionno},
                {R.id.adscend_fragment_how_children_questionno, R.id.adscend_fragment_how_children_answerbtn},
                {R.id.adscend_fragment_hispanic_descent_questionno},
                {R.id.adscend_fragment_ethnic_background_questionno, R.id.adscend_fragment_ethnic_background_answerbtn},
                {R.id.adscend_fragment_what_pet_questionno, R.id.checkbox_dog, R.id.checkbox_cat},
                {R.id.adscend_fragment_current_employment_questionno, R.id.adscend_fragment_current_employment_answerbtn},
                {R.id.adscend_fragment_highest_education_questionno, R.id.adscend_fragment_highest_education_answerbtn},
                {R.id.adscend_fragment_pretax_income_questionno, R.id.adscend_fragment_pretax_income_answerbtn},
                {R.id.adscend_fragment_residence_questionno},
                {R.id.adscend_fragment_primary_occupation_questionno, R.id.adscend_fragment_primary_occupation_answerbtn},
                {R.id.adscend_fragment_devices_you_own_questionno, R.id.checkbox_android},
                {R.id.adscend_fragment_mailing_address_questionno},
                {R.id.adscend_fragment_country_questionno},
                {R.id.adscend_fragment_your_name_questionno},
                {R.id.adscend_fragment_your_email_questionno}};
        int[] continues = {R.id.adscend_fragment_what_gender_continuebtn, R.id.adscend_fragment_what_dob_continuebtn,
                R.id.adscend_fragment_what_relationship_continuebtn, R.id.adscend_fragment_how_children_continuebtn,
                R.id.adscend_fragment_hispanic_descent_continuebtn, R.id.adscend_fragment_ethnic_background_continuebtn,
                R.id.adscend_fragment_what_pet_continuebtn, R.id.adscend_fragment_current_employment_continuebtn,
                R.id.adscend_fragment_highest_education_continuebtn, R.id.adscend_fragment_pretax_income_continuebtn,
                R.id.adscend_fragment_residence_continuebtn, R.id.adscend_fragment_primary_occupation_continuebtn,
                R.id.adscend_fragment_devices_you_own_continuebtn, R.id.adscend_fragment_mailing_address_continuebtn,
                R.id.adscend_fragment_country_continuebtn, R.id.adscend_fragment_your_name_continuebtn,
                R.id.adscend_fragment_your_email_continuebtn};
        for (int i = 0; i < steps.length; i++) {
            shown.add(((TextView) r.findViewById(steps[i][0])).getText().toString());
            // Each Continue must start disabled; it is checked before answering, which would
            // enable it.
            assertFalse("Continue waits for an answer", r.findViewById(continues[i]).isEnabled());
            for (int j = 1; j < steps[i].length; j++) {
                // Checkboxes and the male option answer with one tap; every other control opens an
                // answer list and picks row 1, except the children question, which picks the last
                // row.
                if (r.findViewById(steps[i][j]) instanceof android.widget.CheckBox || steps[i][j] == R.id.adscend_fragment_what_gender_male) {
                    tap(r, steps[i][j]);
                } else {
                    pick(r, steps[i][j], steps[i][j] == R.id.adscend_fragment_how_children_answerbtn ? lastAnswer(r) : 1);
                }
            }
            switch (i) {
                // Question 2 first gets a birth date ten years back, which must be refused with a
                // toast and leave Continue disabled. The test then goes back, checks that the
                // gender answer survived, and returns to enter 1990, 4, 17.
                case 1:
                    Calendar tooYoung = Calendar.getInstance();
                    tooYoung.add(Calendar.YEAR, -10);
                    pickDate(r, R.id.adscend_fragment_what_dob_btn, tooYoung.get(Calendar.YEAR), 0, 1);
                    assertEquals("You should be atleast 14 years of age.", ShadowToast.getTextOfLatestToast());
                    assertFalse(r.findViewById(continues[i]).isEnabled());
                    tap(r, R.id.adscend_fragment_what_dob_previousbtn);
                    assertTrue("the gender answer is kept", r.findViewById(R.id.adscend_fragment_what_gender_continuebtn).isEnabled());
                    tap(r, R.id.adscend_fragment_what_gender_continuebtn);
                    pickDate(r, R.id.adscend_fragment_what_dob_btn, 1990, 4, 17);
                    break;
                // Questions 3, 5 and 11 are answered by clicking the second button of their radio
                // group; the residence one is later checked against residence id index 1.
                case 2:
                case 4:
                case 10:
                    int group = i == 2 ? R.id.adscend_fragment_what_relationship_radiogroup
                            : i == 4 ? R.id.adscend_fragment_hispanic_descent_radiogroup : R.id.adscend_fragment_residence_radiogroup;
                    ((RadioGroup) r.findViewById(group)).getChildAt(1).performClick();
                    break;
                // The last four screens are text fields; the typed values reach the posted
                // profile, for example "Canada" as country "CA".
                case 13:
                    type(r, R.id.adscend_fragment_mailing_address_input_1, "1 Main St");
                    type(r, R.id.adscend_fragment_mailing_address_city, "Springfield");
                    type(r, R.id.adscend_fragment_mailing_address_state, "IL");
                    type(r, R.id.adscend_fragment_mailing_zip_state, "62701");
                    break;
                case 14:
                    type(r, R.id.fragment_country_input, "Canada");
                    break;
                case 15:
                    type(r, R.id.adscend_fragment_your_name_first, "Ann");
                    type(r, R.id.adscend_fragment_your_name_last, "Lee");
                    break;
                case 16:
                    type(r, R.id.adscend_fragment_your_email_input, email);
                    break;
            }
            tap(r, continues[i]);
        }
        return shown;
    }

    private static int lastAnswer(Activity r) {
        // The index of the final children answer: for an array of n answers this is n - 1.
        return r.getResources().getStringArray(R.array.survey_profile_children_answers).length - 1;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void chooserRowOpensTheWallWithTheOffersAndATapOpensTheOffersClickUrl() throws Exception {
        OffersActivity offers = openWall();
        ListView list = (ListView) offers.findViewById(R.id.adscend_activity_offers_list);
        // The wall shows three offers; texts lists each text line followed by a newline, title
        // then reward.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Try Music Stream\n900 Coins\nInstall Puzzle Quest\n250 Coins\nWatch a trailer\n40 Coins\n", texts(list));

        tapRow(list, 0);
        Intent browser = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Row 0 must open a browser view on the wall's own click path; the data string is the
        // assertion message for easier diagnosis.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(System.getProperty("privinex.api.base") + "/click/"));
        assertTrue(browser.getDataString().endsWith("/502"));
    }

    @Test
    public void questionnaireAsksTheSeventeenQuestionsInOrderAndPostsOneProfile() throws Exception {
        MarketResearchActivity r = openSurveys(openWall());
        // No profile is stored yet, so the research screen starts with the get-started page.
        assertTrue("no profile yet: the questionnaire starts", page(r) instanceof GetStartedFragment);

        List<String> shown = answerAll(r, "ann.lee@example.com");
        // The labels prove the 17 screens came in order, numbered 1 to 17.
        for (int i = 0; i < 17; i++) {
            assertEquals("Question " + (i + 1) + " of 17", shown.get(i));
        }
        waitFor(() -> page(r) instanceof ProfileSuccessFragment);

        // The one profile the wall received: male gives "m", the zero-based month 4 gives "05",
        // and the answers object must have 10 keys, one of them holding two entries.
        JSONObject profile = wall.profiles.values().iterator().next();
        assertEquals("m", profile.getString("gender"));
        assertEquals("1990-05-17", profile.getString("dob"));
        assertEquals(10, profile.getJSONObject("answers").length());
        assertEquals(2, profile.getJSONObject("answers").getJSONArray("8").length());
        assertEquals(r.getResources().getIntArray(R.array.survey_profile_residence_ids)[1],
                profile.getJSONObject("answers").getJSONArray("4").getInt(0));
        assertEquals("CA", profile.getString("country"));
        assertEquals("62701", profile.getString("zip"));
        assertEquals("Lee", profile.getString("last_name"));
        assertEquals("ann.lee@example.com", profile.getString("email"));

        tap(r, R.id.adscend_fragment_profile_success_continuebtn);
        // Continuing from the success page must show the survey list with two surveys.
        waitFor(() -> ((GridView) r.findViewById(R.id.adscend_fragment_survey_list_collectionview)).getCount() == 2);
    }

    @Test
    public void aTakenEmailIsRefusedAndGoBackReturnsToTheEmailQuestion() throws Exception {
        // A profile already holding this address makes the email answer clash when the
        // questionnaire posts.
        wall.profiles.put("someone/else", new JSONObject().put("email", "taken@example.com"));
        MarketResearchActivity r = openSurveys(openWall());
        answerAll(r, "taken@example.com");
        waitFor(() -> r.findViewById(R.id.adscend_fragment_process_answers_retrybtn).getVisibility() == View.VISIBLE);
        assertTrue(screen(r).contains(r.getString(R.string.email_exists)));
        // The refused post must add no profile, so the map still holds only the one put in above.
        assertEquals(1, wall.profiles.size());

        tap(r, R.id.adscend_fragment_process_answers_retrybtn);
        // Retry returns to the email page with the refused address still typed, so the user can
        // change it.
        assertTrue(page(r) instanceof EmailFragment);
        assertEquals("taken@example.com", ((EditText) r.findViewById(R.id.adscend_fragment_your_email_input)).getText().toString());
    }

    @Test
    public void surveyTapOpensTheSurveyAndItsCompletionIsAnnouncedOnReturn() throws Exception {
        OffersActivity offers = openWall();
        // Storing a profile under this key makes openSurveys land on the survey list instead of
        // the questionnaire.
        wall.profiles.put("YOUR_ADSCEND_PUB_ID/" + AdwallApi.subId, new JSONObject().put("email", EMAIL));
        MarketResearchActivity r = openSurveys(offers);
        GridView grid = (GridView) r.findViewById(R.id.adscend_fragment_survey_list_collectionview);
        assertEquals("Shopping habits\n120\nTravel plans\n180\n", texts(grid));

        // Item 1 is "Travel plans", worth 180; its view is clicked directly because grid rows
        // handle their own taps.
        grid.getAdapter().getView(1, null, grid).performClick();
        ShadowActivity.IntentForResult survey = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, survey.intent.getAction());
        // The test opens the survey URL itself over the trusted TLS context and expects status
        // 200.
        assertEquals(200, ((HttpsURLConnection) new URL(survey.intent.getDataString()).openConnection()).getResponseCode());
        // The result is RESULT_CANCELED with no data, yet completion is still announced, so the
        // screen learns of it by reloading from the wall and not from this result.
        shadowOf(r).receiveResult(survey.intent, Activity.RESULT_CANCELED, null);

        waitFor(() -> ((GridView) r.findViewById(R.id.adscend_fragment_survey_list_collectionview)).getCount() == 1);
        assertEquals("Travel plans has been completed with currency 180", ShadowToast.getTextOfLatestToast());
        assertEquals("Shopping habits\n120\n", texts(grid));
    }

    @Test
    public void historyListsTheUsersTransactions() throws Exception {
        OffersActivity offers = openWall();
        ListView list = (ListView) offers.findViewById(R.id.adscend_activity_offers_list);
        tapRow(list, 1);
        // Row 1 is "Install Puzzle Quest"; opening its click URL makes the wall hold one
        // transaction for the history.
        String click = shadowOf(offers).getNextStartedActivity().getDataString();
        assertEquals(200, ((HttpsURLConnection) new URL(click).openConnection()).getResponseCode());

        tap(offers, R.id.adscend_activity_offers_history_btn);
        ListView history = (ListView) offers.findViewById(R.id.fragment_offer_history_list);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        // The history row shows the offer and its reward, 250.
        assertEquals("Install Puzzle Quest\n250\n", texts(history.getAdapter().getView(0, null, history)));
    }

    @Test
    public void faqQuestionsExpandAndCollapse() throws Exception {
        OffersActivity offers = openWall();
        tap(offers, R.id.adscend_activity_offers_faq_btn);
        ListView faq = (ListView) offers.findViewById(R.id.fragment_faq_list);
        String[] questions = offers.getResources().getStringArray(R.array.support_questions);
        String[] answers = offers.getResources().getStringArray(R.array.support_answers);
        assertEquals(questions.length, faq.getAdapter().getCount());

        // The same row view is clicked twice, so the answer text must appear and then disappear in
        // place.
        View row = faq.getAdapter().getView(1, null, faq);
        assertEquals(questions[1] + "\n", texts(row));
        faq.performItemClick(row, 1, 1);
        assertEquals(questions[1] + "\n" + answers[1] + "\n", texts(row));
        faq.performItemClick(row, 1, 1);
        assertEquals(questions[1] + "\n", texts(row));
    }

    @Test
    public void supportFormChecksItsFieldsInOrderThenSendsTheTicketAndResets() throws Exception {
        OffersActivity offers = openWall();
        tap(offers, R.id.adscend_activity_offers_support_btn);
        ((Spinner) offers.findViewById(R.id.fragment_support_subject_spinner)).setSelection(1);
        idle();
        tap(offers, R.id.fragment_support_yes_radiobtn);

        // Each Send shows the message for the first invalid field in this order: name, email,
        // email format, date, offer name, message. The loop fixes only that field, so the next
        // Send must move to the next message.
        String[] expected = {offers.getString(R.string.name_required), offers.getString(R.string.email_required),
                offers.getString(R.string.valid_email_required), "Please tap here to select date",
                offers.getString(R.string.offer_name_required), offers.getString(R.string.message_required)};
        for (int i = 0; i < expected.length; i++) {
            tap(offers, R.id.fragment_support_send_btn);
            assertTrue(expected[i], screen(offers).contains(expected[i]));
            switch (i) {
                case 0: type(offers, R.id.fragment_support_name_input, "Ann Lee"); break;
                // A value without an @ passes the empty check and so brings up the format message.
                case 1: type(offers, R.id.fragment_support_email_input, "ann(at)example"); break;
                case 2: type(offers, R.id.fragment_support_email_input, EMAIL); break;
                case 3: pickDate(offers, R.id.fragment_support_offer_date, 2024, 2, 9); break;
                case 4: type(offers, R.id.fragment_support_offername_input, "Install Puzzle Quest"); break;
                case 5: type(offers, R.id.fragment_support_message_input, "I reached level 5 but got nothing."); break;
            }
        }
        // All six Sends so far failed validation, so nothing may have reached the server.
        assertTrue(wall.tickets.isEmpty());
        tap(offers, R.id.fragment_support_send_btn);
        waitFor(() -> !wall.tickets.isEmpty() && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        idle();

        JSONObject ticket = wall.tickets.get(0);
        // Spinner position 1 is sent as subject "1", and the picked date arrives as "2024-03-09".
        assertEquals("1", ticket.getString("subject_id"));
        assertEquals("2024-03-09", ticket.getString("completed_at"));
        assertEquals("Install Puzzle Quest", ticket.getString("offer_name"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(offers.getString(R.string.msg_sent)));
        // After a successful send the form resets: empty name, spinner back at 0.
        assertEquals("", ((EditText) offers.findViewById(R.id.fragment_support_name_input)).getText().toString());
        assertEquals(0, ((Spinner) offers.findViewById(R.id.fragment_support_subject_spinner)).getSelectedItemPosition());

        // a second ticket, and the user goes back to the offers before its reply comes
        ShadowDialog.getLatestDialog().dismiss();
        type(offers, R.id.fragment_support_name_input, "Ann Lee");
        type(offers, R.id.fragment_support_email_input, EMAIL);
        type(offers, R.id.fragment_support_message_input, "Still nothing.");
        // performClick without idle, then an immediate back-stack pop, so the form is gone before
        // the reply arrives.
        offers.findViewById(R.id.fragment_support_send_btn).performClick();
        offers.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> wall.tickets.size() == 2);
        // The server has the second ticket, but its reply may still be in flight; the short sleep
        // and idle let it arrive and be handled.
        Thread.sleep(300);
        idle();
        // The reply for a form that is no longer shown must not open a new dialog, so the latest
        // one stays closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTicketTheServerRefusesShowsTheNoConnectionDialogAndKeepsTheForm() throws Exception {
        OffersActivity offers = openWall();
        tap(offers, R.id.adscend_activity_offers_support_btn);
        ((Spinner) offers.findViewById(R.id.fragment_support_subject_spinner)).setSelection(3);
        idle();
        type(offers, R.id.fragment_support_name_input, "Ann Lee");
        // An address with a one-letter domain ending.
        type(offers, R.id.fragment_support_email_input, "ann@example.c");
        type(offers, R.id.fragment_support_message_input, "Where is my reward?");
        tap(offers, R.id.fragment_support_send_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        idle();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(offers.getString(R.string.no_connection)));
        // The server stored no ticket, the no-connection dialog shows, and the typed message stays
        // in the form.
        assertTrue(wall.tickets.isEmpty());
        assertEquals("Where is my reward?", ((EditText) offers.findViewById(R.id.fragment_support_message_input)).getText().toString());
    }
}
