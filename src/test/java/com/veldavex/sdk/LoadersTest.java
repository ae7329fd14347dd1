/*
 * Drives the SDK's loaders and the app's wall chooser against a VeldavexWall that is started fresh
 * for each test. The wall's base address is published through the veldavex.api.base system
 * property before each test and cleared after it. Got acts as every loader's listener and records
 * the first result or error, so a test can block on await() and then assert on it. Wall state such
 * as apps, requests, credited, events and reports is read back to check what each call sent.
 */
package com.veldavex.sdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.nordato.activity.AppCase;
import com.nordato.activity.HomePageActivity;
import com.privinex.wall.VeldavexWall;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.model.MissingForm;
import com.veldavex.sdk.model.Questionnaire;
import com.veldavex.sdk.model.type.ToolType;
import com.veldavex.sdk.request.CreditsLoader;
import com.veldavex.sdk.request.EventLogger;
import com.veldavex.sdk.request.FormSubmitter;
import com.veldavex.sdk.request.QuestionnaireLoader;
import com.veldavex.sdk.request.ResponseFetcher;
import com.veldavex.sdk.request.StatusLoader;
import com.veldavex.sdk.request.SurveyLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest extends AppCase {
    /**
     * Signs in the account in the chooser test, and its Base64 form is the expected user id; it
     * also serves as a well-formed email in the form submission.
     */
    static final String EMAIL = "ann@example.com";

    private VeldavexWall wall;

    /**
     * start() runs before any loader, and its return value is stored under the same property key
     * that stopWall clears.
     */
    @Before
    public void startWall() throws Exception {
        wall = new VeldavexWall();
        System.setProperty("veldavex.api.base", wall.start());
    }

    @After
    public void stopWall() {
        wall.stop();
        // Cleared after stop, so no later test sees a base address that points at a stopped wall.
        System.clearProperty("veldavex.api.base");
    }

    /** What a loader handed its listener: a result, an SdkException, or ResponseFetcher's "error". */
    static class Got implements StatusLoader.StatusListener, CreditsLoader.CreditsListener, SurveyLoader.SurveyListener,
            QuestionnaireLoader.QuestionnaireListener, EventLogger.EventListener, FormSubmitter.FormListener,
            ResponseFetcher.ResponseListener {
        /**
         * Every success callback sets this field; onCredits stores a string like "120.0/120.0"
         * because Java renders each double with one decimal.
         */
        Object value;
        SdkException error;

        public void onStatus(String status) { value = status; }
        public void onCredits(double credits, double total) { value = credits + "/" + total; }
        public void onSuccess(SurveyLoader.SurveyData survey) { value = survey; }
        public void onSuccess(Questionnaire questionnaire) { value = questionnaire; }
        public void onSuccess(String description) { value = description; }
        public void onResponse(String body) { value = body; }
        public void onError(SdkException e) { error = e; }
        /**
         * A plain string error is wrapped with code 0 and no cause, so tests compare its message
         * rather than its code.
         */
        public void onError(String e) { error = new SdkException(0, e, null); }

        /**
         * Returns once either field is set; a callback that fired before await was reached still
         * counts, because only the fields are checked.
         */
        Got await() throws Exception {
            waitFor(() -> value != null || error != null);
            return this;
        }
    }

    /**
     * Writes a 1600 by 40 ARGB PNG at quality 100 to a new temp file and returns its path, giving
     * FormSubmitter a real image to attach.
     */
    private static String photo() throws Exception {
        File file = File.createTempFile("photo", ".png");
        Bitmap.createBitmap(1600, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file.getPath();
    }

    @Test
    public void chooserRowConfiguresTheWallWithTheUsersIdAndOpensIt() throws Exception {
        // The wall accepts the chooser's later status request only because this id and secret pair
        // is registered here.
        wall.apps.put("YOUR_VELDAVEX_APP_ID", "YOUR_VELDAVEX_SECRET_KEY");
        backend.store.createAccount(EMAIL, "secret1", "Ann Lee");
        HomePageActivity home = signInHome(EMAIL, "secret1");
        waitFor(() -> true);
        ListView drawer = (ListView) home.findViewById(com.app.uento.R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        // A welcome dialog may or may not follow the drawer click, so it is dismissed only when it
        // is showing with an OK button.
        if (welcome != null && welcome.isShowing() && welcome.findViewById(com.app.uento.R.id.dialogButtonOK) != null) {
            welcome.findViewById(com.app.uento.R.id.dialogButtonOK).performClick();
        }
        ListView walls = (ListView) home.findViewById(com.app.uento.R.id.listView);
        walls.performItemClick(walls.getAdapter().getView(9, null, walls), 9, 9);
        // The test waits for a dialog that actually holds claim_btn before clicking it, rather
        // than taking whichever dialog appeared first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.app.uento.R.id.claim_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(com.app.uento.R.id.claim_btn).performClick();

        // The regex strips only a single trailing '='; this 15-byte email encodes to exactly 20
        // Base64 characters with no padding, so the value is unchanged.
        String userId = Base64.encodeToString(EMAIL.getBytes(), Base64.NO_WRAP).replaceAll("=$", "");
        assertEquals(userId, SdkSettings.getInstance().getUserId());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        Uri page = opened.getData();
        assertEquals("/offerwall", page.getPath());
        assertEquals(userId, page.getQueryParameter("user_id"));
        assertEquals("YOUR_VELDAVEX_APP_ID", page.getQueryParameter("app_id"));
        // Exactly one request is expected: the status check carrying the registered id and secret.
        waitFor(() -> wall.requests.size() == 1);
        assertTrue(wall.requests.get(0), wall.requests.get(0).startsWith("/status?app_id=YOUR_VELDAVEX_APP_ID&secret_key=YOUR_VELDAVEX_SECRET_KEY"));
        shadowOf(Looper.getMainLooper()).idle();
        // A toast here would mean the status check reported an error.
        assertNull("the wall's status is fine: no error shown", org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void eachLoaderReachesTheWallAndHandsItsListenerTheParsedReply() throws Exception {
        wall.apps.put("app-1", "s3cret");
        // The same app id and user id reappear in the later wall.credited and pub_user_id
        // assertions.
        c_2.a().a("app-1", "s3cret", "user-7");

        Got got = new Got();
        new StatusLoader().requestStatus("app-1", "s3cret", ToolType.OFFERWALL, got);
        assertEquals("active", got.await().value);

        // Double-brace initialisation starts the load inside the constructor, with the new Got as
        // its listener, and then awaits that same object.
        Questionnaire questionnaire = (Questionnaire) new Got() {{ new QuestionnaireLoader().fetchQuestionnaire(this); }}.await().value;
        assertEquals(3, questionnaire.questions.size());
        assertEquals("Do you drink coffee?", questionnaire.questions.get(1).question);

        SurveyLoader.SurveyData survey = (SurveyLoader.SurveyData) new Got() {{ new SurveyLoader().fetchSurvey(this, "12"); }}.await().value;
        assertEquals("https://advertiser.example/offers/12", survey.getRedirectUrl());
        assertEquals(Arrays.asList("Cafe", "Supermarket", "Online"), survey.getQuestions().get(1).answers);

        // sendRequest takes no listener, so completion is detected by polling the wall's credited
        // list for app-1 and user-7.
        new ResponseFetcher().sendRequest("12", false);
        waitFor(() -> wall.credited("app-1", "user-7").size() == 1);
        // Credits are loaded twice: the first load is expected to report 120 and the second 0,
        // with the total staying 120.
        assertEquals("120.0/120.0", new Got() {{ new CreditsLoader().loadCredits(this, ToolType.OFFERWALL); }}.await().value);
        assertEquals("0.0/120.0", new Got() {{ new CreditsLoader().loadCredits(this, ToolType.OFFERWALL); }}.await().value);

        assertEquals("Event offer_clicked logged", new Got() {{ new EventLogger().logEvent(12, "offer_clicked", this); }}.await().value);
        assertEquals("user-7", wall.events.get(0).get("pub_user_id"));

        // A single photo path is attached, so the wall's reply counts one photo.
        MissingForm form = new MissingForm("wu-1", "app-1", 12, "ann", EMAIL, "No credit after the survey",
                new ArrayList<String>(Arrays.asList(photo())));
        assertEquals("Thank you, report 1 was received with 1 photo(s)", new Got() {{ new FormSubmitter().submitForm(form, this); }}.await().value);
        assertEquals("No credit after the survey", wall.reports.get(0).get("description"));
    }

    @Test
    public void anErrorReplyReachesEachLoadersErrorPath() throws Exception {
        wall.apps.put("app-1", "s3cret");
        c_2.a().a("app-1", "s3cret", "user-7");

        // A secret that differs from the registered one is expected to yield code 1000.
        assertEquals(1000, new Got() {{ new StatusLoader().requestStatus("app-1", "wrong", ToolType.OFFERWALL, this); }}.await().error.getCode());
        assertEquals(1000, new Got() {{ new SurveyLoader().fetchSurvey(this, "99"); }}.await().error.getCode());
        // ResponseFetcher reports failure through onError(String), which Got wraps with code 0, so
        // the message is compared instead of the code.
        assertEquals("error", new Got() {{ new ResponseFetcher().startRequest(this, "99", true); }}.await().error.getMessage());
        assertEquals(1000, new Got() {{ new EventLogger().logEvent(99, "offer_clicked", this); }}.await().error.getCode());
        // This email has no '@' and no photos are attached; the submission is expected to fail
        // with code 1000.
        MissingForm form = new MissingForm("wu-1", "app-1", 12, "ann", "ann(at)example", "No credit", new ArrayList<String>());
        assertEquals(1000, new Got() {{ new FormSubmitter().submitForm(form, this); }}.await().error.getCode());
        // Failed event and form calls must leave nothing recorded on the wall.
        assertTrue(wall.events.isEmpty() && wall.reports.isEmpty());

        c_2.a().a("app-unknown", "s3cret", "user-7");
        // Neither loader takes an app id or secret argument, and app-unknown was never put in
        // wall.apps; each is expected to fail with code 1000.
        assertEquals(1000, new Got() {{ new CreditsLoader().loadCredits(this, ToolType.OFFERWALL); }}.await().error.getCode());
        assertEquals(1000, new Got() {{ new QuestionnaireLoader().fetchQuestionnaire(this); }}.await().error.getCode());
    }
}
