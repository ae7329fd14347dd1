/*
 * Runs one round of a scratch-card game inside an Android fragment. When the view is created, it
 * shows a blocking spinner and checks connectivity. When online, it fetches the round in an
 * AsyncTask, whose response sets isWinner, the points value and a three-digit number that
 * updateTiles turns into blue or gray marks on six tiles. Once the user has scratched more than
 * 80% of the cover, a win or lose dialog opens after one second, and updatePoints then writes the
 * balance to the action bar and to the login_check preferences. State shared between the task, the
 * reveal listener and the dialogs lives in fields, and every exit path swaps this fragment out of
 * content_frame for a new ScratchFragment or for ScratchCenter.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

/**
 * onCreateView casts the activity's application to Globals, so the host app must use that class.
 * The host layout also needs a container with id content_frame, because restartGame and the
 * dialogs replace fragments there.
 */
public class ScratchFragment extends Fragment {

	/**
	 * Both values are read from the fragment arguments in onCreate when arguments exist, and stay
	 * null otherwise.
	 */
	private String param1Value;
	private String param2Value;
	/**
	 * Set only in onPostExecute, true when the server message is "Win" in any letter case. It
	 * selects the tile pattern in updateTiles and the dialog layout when the card is revealed.
	 */
	private boolean isWinner;
	/**
	 * Digits of arrayNumber, filled by updateTiles. A digit from 1 to 6 turns the tile with that
	 * number blue.
	 */
	private int digit1, digit2, digit3;

	ScratchImageView scratchImage;

	private Typeface boldTypeface, yukariTypeface;
	private TextView pointsText, actionBarPointsText, questionButtonView;
	/**
	 * The round number as a zero-padded string, e.g. 7 becomes "007".
	 */
	private String arrayNumber;
	private Button okButton;
	private Random random;
	private Context appContext;
	/**
	 * Captured in onCreateOptionsMenu and read by updatePoints, so the menu must exist before the
	 * result dialog shows.
	 */
	private Menu optionsMenu;

	private SharedPreferences.Editor prefsEditor = null;

	private ArrayList<String> historyList = new ArrayList<String>();
	private MediaPlayer mediaPlayer;
	private Set<String> seenValues;
	/**
	 * pointsValue starts as the stored points_left (default "0") and is replaced by user_points
	 * from a complete response. responseMessage keeps the last complete message for the win sound.
	 * soundSetting holds AUDIOPREF's aStatus, which defaults to "ON".
	 */
	private String responseStatus, responseMessage, pointsValue,
			serverResponse, soundSetting;

	/**
	 * overlayImage is made visible by restartGame while the next fragment loads, and hidden again
	 * after a response, an error or a play-again tap.
	 */
	private ImageView tile1, tile2, tile3, tile4, tile5, tile6, overlayImage;
	private GridLayout scratchBox;
	private ProgressDialog progressDialog;
	private AerServBanner adBanner;
	private SharedPreferences loginPrefs;

	public ScratchFragment() {
	}

	private void logMessage(CharSequence message) {
		Log.d(logTag, message.toString());
	}

	private final String logTag ="AdColonyDemo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			param1Value = getArguments().getString("param1");
			param2Value = getArguments().getString("param2");
		}
		logMessage("Loading reward-based ad\u2026");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_scrach_new,
				container, false);

		// Get tracker.
		Tracker t = ((Globals) getActivity().getApplication())
				.getTracker(Globals.TrackerId.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Scratch 33");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		setHasOptionsMenu(true); // call the onCreateOptionsmenu() method
		// The application context does not depend on this fragment staying attached. The
		// background task and updatePoints use it for preferences, resources and the connectivity
		// service.
		appContext = getActivity().getApplicationContext();

		// Starts as false, so a card scratched before the response arrives shows the lose dialog.
		isWinner = false;

		scratchImage = (ScratchImageView) rootView.findViewById(R.id.scrImg2);

		String AUDIOPREF = "AUDIOPREF";
		SharedPreferences getValues_prefs = getActivity()
				.getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE);
		// Any stored value other than "ON" silences the win sound in updatePoints.
		soundSetting = getValues_prefs.getString("aStatus", "ON");

		progressDialog = new ProgressDialog(this.getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be cancelled by the user. It is dismissed in onPostExecute or
		// showErrorDialog, or at once when there is no connection.
		progressDialog.show();
		// The stored balance is what the result dialog pushes to the action bar when no complete
		// server response has replaced it.
		pointsValue = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE).getString("points_left", "0");

		questionButtonView = (TextView) rootView.findViewById(R.id.question_img);
		questionButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHelpDialog();
			}
		});

		AerServConfig aerServConfig = new AerServConfig(getActivity(),
				"YOUR_AERSERV_PLACEMENT_ID");
		adBanner = (AerServBanner) rootView.findViewById(R.id.banner);
		adBanner.configure(aerServConfig).show();

		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/proximanova-extrabold.ttf");
		yukariTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/yukari.ttf");
		pointsText = (TextView) rootView.findViewById(R.id.scratch_title_points);
		pointsText.setTypeface(boldTypeface);
		seenValues = new HashSet<String>();

		random = new Random();

		overlayImage = (ImageView) rootView.findViewById(R.id.overlayImage);

		// Scratch tiles
		scratchBox = (GridLayout) rootView.findViewById(R.id.scratchBox);
		tile1 = (ImageView) rootView.findViewById(R.id.scrImgbg1);
		tile2 = (ImageView) rootView.findViewById(R.id.scrImgbg2);
		tile3 = (ImageView) rootView.findViewById(R.id.scrImgbg3);
		tile4 = (ImageView) rootView.findViewById(R.id.scrImgbg4);
		tile5 = (ImageView) rootView.findViewById(R.id.scrImgbg5);
		tile6 = (ImageView) rootView.findViewById(R.id.scrImgbg6);
		scratchImage.setImageResource(R.drawable.trasparent_bg);

		scratchImage.setRevealListener(new ScratchImageView.RevealListener() {

			@Override
			public void onRevealed(ScratchImageView initTransparentBackgroundImage) {
			}

			@Override
			public void onRevealPercentChanged(ScratchImageView siv, float pertmage) {
				// Past 80% scratched, the rest of the cover is cleared at once and the dialog kind
				// follows isWinner. For example, at 0.81 with isWinner true, the win dialog opens.
				if (pertmage > 0.8) {
					scratchImage.clear();
					if (scratchImage.isRevealed()) {

						if (isWinner) {
							showResultDialog("Win");

						} else {
							showResultDialog("Lose");

						}
					}

				}
			}
		});

		// The views above must be bound before the fetch starts, because onPostExecute and
		// showErrorDialog touch overlayImage and the tiles. When checkConnection returns false it
		// has already opened the no-internet dialog, so only the spinner remains to close.
		if (checkConnection()) {

			fetchResult();
		} else {
			progressDialog.dismiss();
		}

		return rootView;

	}

	/**
	 * A resultStatus of "Win" in any letter case picks the zoom-animated win layout, and any other
	 * value picks the lose layout. Both layouts are searched for the same three ids, so each must
	 * contain scratch_win_popup, scratch_play_again_btn and scratch_cancel_btn.
	 */
	public void showResultDialog(String resultStatus) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		if (resultStatus.equalsIgnoreCase("Win")) {
			WindowManager.LayoutParams wmlp = dialog.getWindow()
					.getAttributes();
			wmlp.windowAnimations = R.style.DialogZoomAnim;
			dialog.setContentView(R.layout.scratch_win_dialog);
		} else {
			dialog.setContentView(R.layout.scratch_lose_popup);
		}

		TextView text = (TextView) dialog
				.findViewById(R.id.scratch_win_popup);
		text.setTypeface(yukariTypeface);

		Button playAgain = (Button) dialog
				.findViewById(R.id.scratch_play_again_btn);
		Button cancelBtn = (Button) dialog
				.findViewById(R.id.scratch_cancel_btn);
		playAgain.setTypeface(boldTypeface);
		playAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed only while the fragment is attached, but restartGame
				// runs either way.
				if (ScratchFragment.this != null && isAdded()) {
					dialog.dismiss();
				}

				// restartGame makes the overlay visible again straight away, for the time until
				// the new fragment replaces this one.
				overlayImage.setVisibility(ImageView.INVISIBLE);

				restartGame(true);

			}
		});

		cancelBtn.setTypeface(boldTypeface);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ScratchFragment.this != null && isAdded()) {
					dialog.dismiss();
				}
				// Leaving removes this fragment and adds ScratchCenter immediately, without the
				// 100 ms delay that play-again uses.
				restartGame(false);

			}
		});

		// The dialog cannot be cancelled, so its two buttons are the only way out of a revealed
		// round.
		dialog.setCancelable(false);

		// The dialog appears after one second. Points are pushed to the action bar only at that
		// moment, using pointsValue, which holds the stored balance until a successful response
		// sets it.
		if (!dialog.isShowing()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// Checked again when the delayed task runs. If the user left during that
					// second, neither the dialog nor the points update happens.
					if (!dialog.isShowing() && isAdded()) {
						System.out.println("Check for dialog : "
								+ dialog.isShowing());
						dialog.show();
						updatePoints(pointsValue);
					}
				}
			}, 1000);

		}
	}

	/**
	 * randVal is the server's random_no. For a winner it is discarded and replaced by an entry of
	 * winArray. Each entry has three distinct digits from 1 to 6, so exactly three tiles turn
	 * blue; e.g. 246 lights tiles 2, 4 and 6.
	 */
	public void updateTiles(int randVal) {

		if (isWinner) {
			int[] winArray = { 123, 124, 125, 126, 134, 135, 136,
					145, 146, 156, 234, 235, 236, 245, 246, 345, 346, 456 };
			// Creating Random Object
			Random randomGenerator = new Random();
			// Generating Random number
			int randomInt = randomGenerator.nextInt(winArray.length - 1);
			// Getting Random element from the array
			randVal = winArray[randomInt];
		}

		// Padding keeps three characters for values under 100. For example, 45 becomes "045", and
		// its leading 0 lights no tile. Values above 999 give longer strings, of which only the
		// first three characters are read.
		arrayNumber = String.format("%03d", randVal);

		System.out.println("Array number : " + arrayNumber);

		digit1 = Integer.parseInt(String.valueOf(arrayNumber.charAt(0)));
		digit2 = Integer.parseInt(String.valueOf(arrayNumber.charAt(1)));
		digit3 = Integer.parseInt(String.valueOf(arrayNumber.charAt(2)));

		if (isWinner) {

			if (digit1 == 1 || digit2 == 1 || digit3 == 1) {
				tile1.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile1.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 2 || digit2 == 2 || digit3 == 2) {
				tile2.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile2.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 3 || digit2 == 3 || digit3 == 3) {
				tile3.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile3.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 4 || digit2 == 4 || digit3 == 4) {
				tile4.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile4.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 5 || digit2 == 5 || digit3 == 5) {
				tile5.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile5.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 6 || digit2 == 6 || digit3 == 6) {
				tile6.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile6.setImageResource(R.drawable.scratch_item_gray);
			}

		} else {
			// A losing card ignores the first digit, so at most two tiles turn blue, never the
			// three a win shows. For example, random_no 356 sets digit1 to 0 and lights only tiles
			// 5 and 6.
			digit1 = 0;
			if (digit1 == 1 || digit2 == 1 || digit3 == 1) {
				tile1.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile1.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 2 || digit2 == 2 || digit3 == 2) {
				tile2.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile2.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 3 || digit2 == 3 || digit3 == 3) {
				tile3.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile3.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 4 || digit2 == 4 || digit3 == 4) {
				tile4.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile4.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 5 || digit2 == 5 || digit3 == 5) {
				tile5.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile5.setImageResource(R.drawable.scratch_item_gray);
			}

			if (digit1 == 6 || digit2 == 6 || digit3 == 6) {
				tile6.setImageResource(R.drawable.scratch_item_blue);
			} else {
				tile6.setImageResource(R.drawable.scratch_item_gray);
			}
		}
	}

	// checking server response
	private String fetchResult() {

		// Server response in AsyncTask
		AsyncTask<Void, Void, String> serverResponcetask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// This runs off the UI thread. The auth token comes from login_check and the
					// device token from SHARED_PREF_DATA; both default to an empty string when
					// absent.
					loginPrefs = appContext.getSharedPreferences("login_check",
							Context.MODE_PRIVATE);

					String token = loginPrefs.getString("Authorization", "");

					SharedPreferences preferences = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String deviceToken = preferences.getString(
							"SHARED_PREF_DETAIL", "");

					// The request blocks this background thread. If it throws, serverResponse
					// keeps the value it held before this call, which is null on a first fetch.
					serverResponse = NordatoApi.fetchScratch(appContext,
							token, deviceToken);
					// The status code is read from NordatoApi after the call. Null counts as
					// empty, so anything other than "200" marks FALSE. Both paths still return the
					// body, and onPostExecute judges only the body, never responseStatus.
					responseStatus = NordatoApi.lastResponseCode;

					if (responseStatus == null)
						responseStatus = "";
					if (responseStatus.equalsIgnoreCase("200")) {
						return serverResponse;
					} else {
						responseStatus = "FALSE";
					}
				} catch (Exception e) {
					responseStatus = "FALSE";

					e.printStackTrace();
				}

				return serverResponse;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after the request finishes, so the views and dialogs can
				// be touched here.
				super.onPostExecute(result);
				String response_message = "";
				System.out.println("Response : " + result);

				// A null or empty body, as after a failed request, shows the generic no-response
				// error. No error dialog opens once the user has left the screen.
				if (result != null && !result.equals("")) {
					response_message = JsonUtils.getJsonString(result,
							"message");

					String response_num = JsonUtils.getJsonString(result,
							"random_no");
					String response_points = JsonUtils.getJsonString(result,
							"user_points");

					System.out.println("Msg : " + response_message);
					// A round starts only when message, random_no and user_points are all
					// non-empty. For example, a body that holds only a message shows that message
					// as the error text.
					if (!response_message.equalsIgnoreCase("")
							&& !response_num.equalsIgnoreCase("")
							&& !response_points.equalsIgnoreCase("")) {

						responseMessage = response_message;
						pointsValue = response_points;

						// Only "Win", in any letter case, makes a winner. Any other complete
						// message counts as a loss.
						if (response_message.equalsIgnoreCase("Win")) {

							isWinner = true;

						} else {
							isWinner = false;
						}

						// The balance is saved here, and saved again in updatePoints when the
						// result dialog opens.
						loginPrefs = appContext.getSharedPreferences(
								"login_check", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = loginPrefs.edit();
						editor.putString("points_left", response_points);
						editor.commit();

						// Tiles are drawn only after isWinner has been set, because updateTiles
						// branches on it.
						updateTiles(Integer.parseInt(response_num));

					} else if (isAdded()) {

						if (!response_message.equals("")) {

							showErrorDialog(response_message);

						} else {
							// No response from server
							showErrorDialog(getResources().getString(
									R.string.no_server_response));

						}

					}

				} else if (isAdded()) {
					showErrorDialog(getResources().getString(
							R.string.no_server_response));
				}

				// When the fragment is detached, the spinner is left alone.
				if (isAdded()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// The overlay is hidden on every path, including after showErrorDialog has already
				// hidden it.
				overlayImage.setVisibility(ImageView.INVISIBLE);
			}
		};
		serverResponcetask.execute(null, null, null);

		// execute returns at once, so this returns whatever serverResponse held before the task
		// ran, not this round's body. onCreateView ignores the value.
		return serverResponse;
	}

	/**
	 * The help dialog can be cancelled, and its OK button only closes it, with no navigation.
	 */
	private void showHelpDialog() {
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		TextView title = (TextView) aDialog
				.findViewById(R.id.customTitle_txtv);
		title.setText(R.string.help);

		TextView msg = (TextView) aDialog
				.findViewById(R.id.customTextUpper_txtv);

		msg.setText(R.string.scratch_help);

		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				aDialog.cancel();

			}
		});

		aDialog.show();
	}

	// check connectivity
	private boolean checkConnection() {
		// A network that is still connecting counts as online. Only a missing active network, or
		// one neither connected nor connecting, opens the no-internet dialog and returns false.
		boolean netStatus = true;
		ConnectivityManager conMgr = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		final boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		if (!isConnected) {
			showNoInternetDialog();
			netStatus = false;
		}
		return netStatus;
	}

	/**
	 * The dialog can be cancelled, so Back or a tap outside closes it and leaves the card screen
	 * as it is. Only OK replaces this fragment with ScratchCenter.
	 */
	private void showNoInternetDialog() {
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		TextView title = (TextView) aDialog
				.findViewById(R.id.customTitle_txtv);
		title.setText(R.string.oops);

		TextView msg = (TextView) aDialog
				.findViewById(R.id.customTextUpper_txtv);

		msg.setText(R.string.no_internet);

		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	 * Shown for every failed or incomplete response. It cannot be cancelled, so OK is the only
	 * exit, and OK replaces this fragment with ScratchCenter.
	 */
	private void showErrorDialog(String errorText) {

		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		TextView title = (TextView) aDialog
				.findViewById(R.id.customTitle_txtv);
		title.setText(R.string.oops);

		TextView msg = (TextView) aDialog
				.findViewById(R.id.customTextUpper_txtv);

		msg.setText(errorText);
		aDialog.setCancelable(false);

		// okButton is a field, so each new error dialog overwrites it.
		okButton = (Button) aDialog.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aDialog.dismiss();

				Fragment scratch_fragment = new ScratchCenter();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, scratch_fragment).commit();
			}
		});
		// aDialog was created just above, so it is never showing here and this block always runs,
		// closing the spinner and hiding the overlay before the error appears.
		if (!aDialog.isShowing()) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			overlayImage.setVisibility(ImageView.INVISIBLE);
			aDialog.show();
		}
	}

	/**
	 * Called from the delayed task in showResultDialog with pointsValue. The UI work goes through
	 * runOnUiThread, and the preference write below happens in this method itself.
	 */
	private void updatePoints(final String newPoints) {

		getActivity().runOnUiThread(new Runnable() {
			public void run() {

				// A new MediaPlayer is created on every call. It plays only when sound is "ON",
				// the fragment is attached and the last complete response said "Win".
				mediaPlayer = MediaPlayer.create(getActivity(),
						R.raw.pointssound);

				if (soundSetting.equals("ON")) {
					if (isAdded()) {
						if ("Win".equalsIgnoreCase(responseMessage)) {

							mediaPlayer.start();
						}
					}

				}

				// Requires optionsMenu from onCreateOptionsMenu, and an action_settings item whose
				// action view contains actionBarMenuPoints. Both the item title and that text view
				// receive the new balance.
				MenuItem bedMenuItem = optionsMenu
						.findItem(R.id.action_settings);
				bedMenuItem.setTitle(newPoints);

				actionBarPointsText = (TextView) bedMenuItem.getActionView()
						.findViewById(R.id.actionBarMenuPoints);

				actionBarPointsText.setEnabled(true);

				System.out.println("After response is OK");
				actionBarPointsText.setText(newPoints);
				actionBarPointsText.setGravity(Gravity.CENTER_VERTICAL);
				actionBarPointsText.setTextColor(appContext.getResources()
						.getColor(R.color.veryLightGray2));
				actionBarPointsText.setTextSize(15);

			}
		});

		// commit writes synchronously, so points_left is stored by the time this method returns.
		loginPrefs = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE);
		prefsEditor = loginPrefs.edit();
		prefsEditor.putString("points_left", newPoints);
		prefsEditor.commit();

	}

	/**
	 * The overlay covers the card while the swap is pending.
	 */
	public void restartGame(boolean status) {
		overlayImage.setVisibility(ImageView.VISIBLE);

		// When status is true, a fresh round starts after 100 ms, only if the fragment is still
		// attached. This fragment is removed and a new ScratchFragment is added in two separate
		// transactions. When status is false, ScratchCenter is added straight away in the same
		// two-step way.
		if (status) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if (getActivity() != null && isAdded()) {
						Fragment fragment = new ScratchFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction()
								.remove(ScratchFragment.this).commit();
						fragmentManager.beginTransaction()
								.add(R.id.content_frame, fragment).commit();
					}

				}
			}, 100);
		} else {

			Fragment fragment = new ScratchCenter();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().remove(ScratchFragment.this).commit();
			fragmentManager.beginTransaction()
					.add(R.id.content_frame, fragment).commit();

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner's play and pause follow the fragment's resume and pause, so it runs only
		// while the fragment is in the foreground.
		if (adBanner != null) {
			adBanner.play();
		}
		Globals.getInstance().sendScreenView("FragmentRedeemGiftcard Fragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adBanner != null) {
			adBanner.pause();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is kept for updatePoints. Nothing is inflated here, so the action_settings item
		// must come from the activity's own menu.
		optionsMenu = menu;
	}

}
