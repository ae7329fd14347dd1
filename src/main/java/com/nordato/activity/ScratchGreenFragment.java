/*
 * Runs one round of a scratch-card game. On creation it checks connectivity and asks the server
 * for the round's outcome on a background task. From the returned number it paints six item
 * backgrounds under a scratchable layer. The reply sets the shared won flag and userPoints, which
 * the reveal listener and the result dialog read later, so a reveal before any reply sets won
 * leads to the lose dialog. Past 80 percent scratched, the card is fully revealed and a win or
 * lose dialog opens one second later and refreshes the action-bar points. Play again swaps in a
 * fresh instance of this fragment, while cancel and the error dialogs lead to ScratchCenter.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ScratchGreenFragment extends Fragment {

	private Context appContext;
	/**
	 * The scratchable layer on top of the six items; its reveal listener, set in onCreateView, is
	 * what opens the result dialog.
	 */
	ScratchImageView scratchImage;
	private GridLayout scratchBox;
	/**
	 * Points as the server's "user_points" string; "0" until a complete reply arrives, and passed
	 * to updatePoints when the result dialog opens.
	 */
	private String userPoints;
	/**
	 * True only after a reply whose message is "Win"; read by renderCode to choose the layout and
	 * by the reveal listener to choose the dialog.
	 */
	private boolean won;
	private AerServBanner adBanner;

	/**
	 * serverResponse and serverStatus are written on the background thread in fetchResult;
	 * soundStatus comes from the AUDIOPREF preferences; responseMessage holds the reply's
	 * "message" value.
	 */
	private String serverResponse, serverStatus, soundStatus, responseMessage;
	private Typeface titleFont, popupFont;

	/**
	 * overlayImage is visible while the round is loading or being swapped; bgImage1 to bgImage6
	 * are matched in renderCode to the digits 1 to 6.
	 */
	private ImageView overlayImage, bgImage1, bgImage2, bgImage3, bgImage4,
			bgImage5, bgImage6;
	private Set<String> usedCodes;
	private Random random;

	private TextView pointsView, actionBarPointsView, questionImageView;

	private final String logTag = "AdColonyDemo";

	private ProgressDialog loadingDialog;

	private ArrayList<String> itemList = new ArrayList<String>();

	private SharedPreferences loginPrefs;
	private SharedPreferences.Editor loginPrefsEditor;

	/**
	 * Captured in onCreateOptionsMenu; updatePoints reads it, so the menu must exist before a
	 * result dialog opens.
	 */
	private Menu optionsMenu;
	private MediaPlayer pointsSound;
	private Button okButton;

	/**
	 * randomCode is the zero-padded three-character form of the round number, and the three digit
	 * fields are its characters parsed one by one.
	 */
	private String randomCode;
	private int firstDigit, secondDigit, thirdDigit;

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String argOne;
	private String argTwo;

	public ScratchGreenFragment() {
		// Required empty public constructor
	}

	/**
	 * Reads the two optional string arguments; without an arguments bundle both stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			argOne = getArguments().getString(ARG_PARAM1);
			argTwo = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_scratch_new_green,
				container, false);

		// Sends one screen-view hit to the app tracker each time the view is built.
		Tracker t = ((Globals) getActivity().getApplication())
				.getTracker(Globals.TrackerId.APP_TRACKER);
		t.setScreenName("Scratch 66");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		// Needed so onCreateOptionsMenu is called and optionsMenu gets set for updatePoints.
		setHasOptionsMenu(true);

		// Kept for the background task and the preference writes, which then do not depend on the
		// activity.
		appContext = getActivity().getApplicationContext();

		// A fresh view starts as a loss until the server reply says otherwise.
		won = false;

		scratchImage = (ScratchImageView) view.findViewById(R.id.scrImg2);

		String AUDIOPREF = "AUDIOPREF";
		SharedPreferences sharedpreferences = getActivity()
				.getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE);
		// Sound counts as on unless "aStatus" holds some other value.
		soundStatus = sharedpreferences.getString("aStatus", "ON");

		// Non-cancelable spinner; it is dismissed in fetchResult's onPostExecute, in
		// showErrorDialog, or right away below when offline.
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.please_wait));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.show();

		userPoints = "0";

		questionImageView = (TextView) view.findViewById(R.id.question_img);
		questionImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				showHelpDialog();
			}
		});

		// Configures the banner with its placement id and shows it; onResume and onPause play and
		// pause it.
		final AerServConfig config = new AerServConfig(getActivity(), "AERSERV_PLACEMENT_ID");
		adBanner = (AerServBanner) view.findViewById(R.id.banner);
		adBanner.configure(config).show();

		titleFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/proximanova-extrabold.ttf");

		popupFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/yukari.ttf");

		pointsView = (TextView) view.findViewById(R.id.scratch_title_points);
		pointsView.setTypeface(titleFont);

		usedCodes = new HashSet<String>();
		random = new Random();

		overlayImage = (ImageView) view.findViewById(R.id.overlayImage);
		scratchBox = (GridLayout) view.findViewById(R.id.scratchBox);

		// Background images of the six scratch items.
		bgImage1 = (ImageView) view.findViewById(R.id.scrImgbg1);
		bgImage2 = (ImageView) view.findViewById(R.id.scrImgbg2);
		bgImage3 = (ImageView) view.findViewById(R.id.scrImgbg3);
		bgImage4 = (ImageView) view.findViewById(R.id.scrImgbg4);
		bgImage5 = (ImageView) view.findViewById(R.id.scrImgbg5);
		bgImage6 = (ImageView) view.findViewById(R.id.scrImgbg6);

		// Starts the scratch layer with a transparent image.
		scratchImage.setImageResource(R.drawable.trasparent_bg);
		scratchImage.setRevealListener(new ScratchImageView.RevealListener() {

			@Override
			public void onRevealed(ScratchImageView iv) {

			}

			@Override
			public void onRevealPercentChangedListener(
					ScratchImageView siv, float percent) {

				// The card counts as done once more than 80 percent is scratched, for example at
				// 0.81 but not at 0.8; reveal() clears the rest before the dialog is chosen from
				// won.
				if (percent > 0.8) {

					scratchImage.reveal();
					if (scratchImage.isRevealed() == true) {

						if (won) {
							showResultDialog("Win");

						} else {
							showResultDialog("Lose");

						}

					}

				}

			}

		});

		// When offline, isOnline shows its own dialog, so only the spinner is cleared here.
		if (isOnline()) {
			// The round's outcome is only known once this task's onPostExecute runs.
			fetchResult();
		} else {
			loadingDialog.dismiss();
		}

		return view;
	}

	/**
	 * Any sayIt other than "Win", compared without case, gets the lose layout. Both layouts must
	 * contain scratch_win_popup, scratch_play_again_btn and scratch_cancel_btn, because those
	 * views are used without null checks.
	 */
	public void showResultDialog(final String sayIt) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own shapes show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (sayIt.equalsIgnoreCase("Win")) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
			dialog.setContentView(R.layout.scratch_win_dialog);
			TextView textMsg = (TextView) dialog
					.findViewById(R.id.scratch_win_popup_txt);
			textMsg.setText(getResources().getString(R.string.scratch_win_text_ss));
		} else {
			dialog.setContentView(R.layout.scratch_lose_popup);
		}

		TextView text = (TextView) dialog.findViewById(R.id.scratch_win_popup);
		text.setTypeface(popupFont);
		Button playAgain = (Button) dialog
				.findViewById(R.id.scratch_play_again_btn);
		Button cancelBtn = (Button) dialog
				.findViewById(R.id.scratch_cancel_btn);

		playAgain.setTypeface(titleFont);

		// Play again closes the dialog and reloads this game through reloadOrGoBack(true).
		playAgain.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((ScratchGreenFragment.this != null && ScratchGreenFragment.this
						.isAdded()))
					dialog.dismiss();

				reloadOrGoBack(true);
			}

		});

		cancelBtn.setTypeface(titleFont);
		// Cancel closes the dialog and leaves for ScratchCenter through reloadOrGoBack(false).
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if ((ScratchGreenFragment.this != null && ScratchGreenFragment.this
						.isAdded()))
					dialog.dismiss();

				reloadOrGoBack(false);

			}

		});

		// With back disabled, the dialog can only be closed through one of its two buttons.
		dialog.setCancelable(false);
		if (!dialog.isShowing()) {
			Handler handler = new Handler();
			// The dialog opens one second after the reveal, and the points refresh happens
			// together with it, using whatever userPoints holds at that moment.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!dialog.isShowing()) {

						System.out.println("Check for dialog : "
								+ dialog.isShowing());

						dialog.show();
						updatePoints(userPoints);
					}
				}
			}, 1000);

		}
	}

	/**
	 * Paints the six item backgrounds from a round number. For a win, randVal is replaced by an
	 * entry of winItems, each made of three distinct digits from 1 to 6. For a loss, the server's
	 * number is used as given.
	 */
	public void renderCode(int randVal) {
		if (won) {
			// do things to make win
			int[] winItems = { 123, 124, 125, 126, 134, 135, 136, 145, 146,
					156, 234, 235, 236, 245, 246, 345, 346, 456 };
			// whatever win item combos we want
			Random random = new Random();
			int randPlace = random.nextInt(winItems.length - 1);
			// randPlace is random and in range of winItems.length
			randVal = winItems[randPlace];
		}
		// %03d pads to three digits, so 7 becomes "007" and 42 becomes "042". A value above 999
		// gives a longer string, of which only the first three characters are read below.
		randomCode = String.format("%03d", randVal);
		System.out.println("Array number : " + randomCode);

		// Each of the three digits names one item to highlight

		firstDigit = Integer.parseInt(String.valueOf(randomCode.charAt(0)));
		secondDigit = Integer.parseInt(String.valueOf(randomCode.charAt(1)));

		thirdDigit = Integer.parseInt(String.valueOf(randomCode.charAt(2)));

		// Here we are check number render on code

		if (won) {
			// Item n turns green when any of the three digits equals n. For example, 245 lights
			// items 2, 4 and 5 and grays 1, 3 and 6.
			if ((firstDigit == 1 || secondDigit == 1 || thirdDigit == 1)) {
				bgImage1.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage1.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 2 || secondDigit == 2 || thirdDigit == 2)) {
				bgImage2.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage2.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 3 || secondDigit == 3 || thirdDigit == 3)) {
				bgImage3.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage3.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 4 || secondDigit == 4 || thirdDigit == 4)) {
				bgImage4.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage4.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 5 || secondDigit == 5 || thirdDigit == 5)) {
				bgImage5.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage5.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 6 || secondDigit == 6 || thirdDigit == 6)) {
				bgImage6.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage6.setImageResource(R.drawable.scratch_item_gray);

			}

		} else {

			// do things to make lose
			firstDigit = 0;

			// Here firstDigit was forced to 0, so only the second and third digits can light
			// items. For example, 356 lights items 5 and 6 and leaves 3 gray, and 7 ("007") lights
			// none, since 0 and 7 to 9 match no item.
			if ((firstDigit == 1 || secondDigit == 1 || thirdDigit == 1)) {
				bgImage1.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage1.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 2 || secondDigit == 2 || thirdDigit == 2)) {
				bgImage2.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage2.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 3 || secondDigit == 3 || thirdDigit == 3)) {
				bgImage3.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage3.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 4 || secondDigit == 4 || thirdDigit == 4)) {
				bgImage4.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage4.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 5 || secondDigit == 5 || thirdDigit == 5)) {
				bgImage5.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage5.setImageResource(R.drawable.scratch_item_gray);

			}

			if ((firstDigit == 6 || secondDigit == 6 || thirdDigit == 6)) {
				bgImage6.setImageResource(R.drawable.scratch_item_green);

			} else {
				bgImage6.setImageResource(R.drawable.scratch_item_gray);

			}

		}

	}

	/**
	 * Starts the request on an AsyncTask and returns at once. The returned serverResponse is
	 * whatever the field held before this task ran; the round's result is applied only in
	 * onPostExecute.
	 */
	private String fetchResult()
	{
		new AsyncTask<Void, Void, String>()
		{

			@Override
			protected String doInBackground(Void... voids)
			{
				
				try
				{
					// The request sends the stored "Authorization" token and the
					// "SHARED_PREF_DETAIL" date, both of which default to empty strings.
					loginPrefs = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);
					String accessToken = loginPrefs.getString("Authorization",
							"");
					SharedPreferences datePrefs = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);

					String date = datePrefs.getString("SHARED_PREF_DETAIL", "");

					serverResponse = NordatoApi.fetchScratchSecondGame(
							appContext, accessToken, date);

					// Reads the status code the API call left in NordatoApi's static field; a null
					// becomes "" so the comparison below cannot throw.
					serverStatus = NordatoApi.lastResponseCode;

					if (serverStatus == null)
					{
						serverStatus = "";
					}
					// Only "200" returns at once. Other codes and exceptions still return whatever
					// serverResponse holds, and onPostExecute parses that the same way without
					// looking at serverStatus.
					if (serverStatus.equalsIgnoreCase("200"))
					{
						return serverResponse;
					}
					else
					{
						serverStatus = "FALSE";

					}
				}
				catch (Exception ex)
				{
					serverStatus = "FALSE";
					ex.printStackTrace();
				}
				return serverResponse;
			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);

				// A null or empty result, as after a failed request, shows the generic no-response
				// error. No error dialog opens once the user has left the screen.
				if (!"".equals(result) && result != null )
				{
				
					// The reply's "message", "random_no" and "user_points" values are read as
					// strings.
					String response_message = JsonUtils.getJsonString(result,
							"message");
					String response_num = JsonUtils.getJsonString(result,
							"random_no");
					
					String response_points = JsonUtils.getJsonString(result,
							"user_points");
					
					System.out.println("Msg : " + response_message);
					
					System.out.println("USRPOINTS : "+response_points);
					

					// A round is played only when all three values are non-empty; otherwise an
					// error dialog shows the server's message, or the generic text if that message
					// is empty.
					if ((!response_message.equalsIgnoreCase(""))
							&& (!response_num.equalsIgnoreCase(""))
							&& (!response_points.equalsIgnoreCase("")))
					{
						
						responseMessage=response_message;
						userPoints=response_points;
						
						// Any message other than "Win", compared without case, makes the round a
						// loss.
						if(response_message.equalsIgnoreCase("Win")){
							won=true;
						} else {
							won=false;
						}
						// The remaining points are stored under "points_left" with a synchronous
						// commit before the card is painted.
						loginPrefs = appContext.getSharedPreferences("login_check",
								Context.MODE_PRIVATE);
						loginPrefsEditor = loginPrefs.edit();
						loginPrefsEditor.putString("points_left", response_points);
						loginPrefsEditor.commit();
						// random_no is parsed as a decimal integer; "42", for example, is painted
						// as "042".
						renderCode(Integer.parseInt(response_num));
						
					}
					else if (isAdded())
					{
						if (!"".equals(response_message))
						{
							showErrorDialog(response_message);
						}
						else
						{
							showErrorDialog(getResources().getString(
									R.string.no_server_response));
						}
					}
				}
				else if (isAdded())
				{
					showErrorDialog(getResources().getString(
							R.string.no_server_response));
				}

				// The spinner is dismissed and the overlay hidden on every path through
				// onPostExecute, whether the round succeeded or failed.
				if (loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				overlayImage.setVisibility(View.INVISIBLE);

			}

		}.execute(null, null, null);
		return serverResponse;
	}

	// Shows the scratch help text when the question mark is tapped

	private void showHelpDialog()
	{
		// Cancelable help dialog; its OK button only closes it and does not navigate.
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		((TextView) aDialog.findViewById(R.id.customTitle_txtv))
				.setText(R.string.help);
		((TextView) aDialog.findViewById(R.id.customTextUpper_txtv))
				.setText(R.string.scratch_help);

		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);

		ok_btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				aDialog.cancel();

			}
		});
		aDialog.show();

	}

	/**
	 * A network that is still connecting counts as online. When the result is false, this method
	 * also opens the no-internet dialog.
	 */
	private boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
		boolean netStatus = false;
		if (!isConnected)
		{
			showNoInternetDialog();
		}
		else
		{
			netStatus = true;

		}
		return netStatus;
	}

	/**
	 * Its OK button replaces content_frame with ScratchCenter. Because the dialog is cancelable
	 * and has no cancel listener, back closes it without leaving this screen.
	 */
	private void showNoInternetDialog()
	{
		final Dialog aDialog = new Dialog(getActivity());

		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		((TextView) aDialog.findViewById(R.id.customTitle_txtv))
				.setText(R.string.oops);
		((TextView) aDialog.findViewById(R.id.customTextUpper_txtv))
				.setText(R.string.no_internet);

		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);

		ok_btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				aDialog.cancel();
				Fragment fragment = new ScratchCenter();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment).commit();
			}
		});
		aDialog.show();

	}

	/**
	 * Non-cancelable, so the user must press OK, which replaces content_frame with ScratchCenter.
	 */
	private void showErrorDialog(String msg)
	{

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customize_title);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		((TextView) dialog.findViewById(R.id.customTitle_txtv))
				.setText(R.string.oops);
		TextView msgtxt = (TextView) dialog
				.findViewById(R.id.customTextUpper_txtv);
		msgtxt.setText(msg);

		dialog.setCancelable(false);
		okButton = (Button) dialog.findViewById(R.id.button_ok);

		okButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				Fragment fragment = new ScratchCenter();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment).commit();
			}

		});

		if (!dialog.isShowing())

		{
			// Also clears the loading spinner and the overlay, since this dialog can open while
			// they are still showing.
			if (loadingDialog != null)
			{
				loadingDialog.dismiss();
				overlayImage.setVisibility(View.INVISIBLE);
			}
			dialog.show();
		}
	}

	/**
	 * This needs optionsMenu from onCreateOptionsMenu. responseMessage stays null without a complete
	 * server reply. The sound plays only on a win with audio "ON". points_left is written synchronously
	 * with commit.
	 */
	private void updatePoints(final String newPoints)
	{

		// Called from the delayed runnable in showResultDialog on the UI thread, where
		// runOnUiThread runs the block at once.
		getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Sound
				pointsSound = MediaPlayer.create(getActivity(),
						R.raw.pointssound);

				if (soundStatus.equals("ON") && isAdded()&& "Win".equalsIgnoreCase(responseMessage))				
				{
					pointsSound.start();
				}

				// Points

				MenuItem bedMenuItem = optionsMenu
						.findItem(R.id.action_settings);

				bedMenuItem.setTitle(newPoints);
				actionBarPointsView = (TextView) bedMenuItem.getActionView()
						.findViewById(R.id.actionBarMenuPoints);
				actionBarPointsView.setEnabled(true);

				System.out.println("After response is OK");
				actionBarPointsView.setText(newPoints);
				actionBarPointsView.setGravity(Gravity.CENTER_VERTICAL);
				actionBarPointsView.setTextColor(appContext.getResources()
						.getColor(R.color.veryLightGray2));
				actionBarPointsView.setTextSize(15);
			} // public void run()
		});

		// Stores the same points under "points_left" that onPostExecute already stored for this
		// reply.
		loginPrefs = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE);
		loginPrefsEditor = loginPrefs.edit();
		loginPrefsEditor.putString("points_left", newPoints);
		loginPrefsEditor.commit();

	}

	/**
	 * true reloads this game after 100 ms; false goes straight to ScratchCenter. The overlay is
	 * shown first so the card stays covered during the swap.
	 */
	public void reloadOrGoBack(boolean status)
	{
		overlayImage.setVisibility(View.VISIBLE);

		if (status)
		{
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				public void run()
				{

					// Within the 100 ms delay the fragment may have been detached, so the swap
					// runs only while it is still added to an activity.
					if ((getActivity() != null && isAdded()))
					{
						// A new instance starts with reset fields and makes its own server request
						// in onCreateView.
						Fragment fragment = new ScratchGreenFragment();
						FragmentManager fragmentManager = getFragmentManager();
						// Removal and addition are two separate transactions, each committed in
						// turn.
						fragmentManager.beginTransaction().remove(ScratchGreenFragment.this).commit();
						fragmentManager
								.beginTransaction()
								.add(R.id.content_frame, fragment).commit();

					}

				}

			}, 100);

		}
		else
		{
			// Without a delay or an isAdded check, this path relies on the fragment still being
			// attached when cancel is pressed.
			Fragment fragment = new ScratchCenter();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().remove(ScratchGreenFragment.this).commit();
			fragmentManager.beginTransaction()
					.add(R.id.content_frame, fragment).commit();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Resumes the banner paused in onPause and sends a screen view through Globals.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (adBanner != null)
			adBanner.play();

		Globals.getInstance().sendScreenView("ScratchGreen Fragment");
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Pauses the banner while the fragment is not in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (adBanner != null)
			adBanner.pause();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Keeps the menu so updatePoints can later write the points into its action_settings item.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		optionsMenu = menu;

	}

}
