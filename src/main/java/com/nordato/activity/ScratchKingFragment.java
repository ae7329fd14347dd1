/*
 * Runs one round of a scratch-card game whose result comes from a server. When the view is built,
 * it shows a spinner, checks connectivity and fetches the result on a background task. The reply's
 * message, number and point total set the win flag and the stored points, and decide which of six
 * tiles under the scratch cover show a king. Scratching past 80% opens a win or lose dialog after
 * a one-second delay, and the points in the action bar are updated at that moment. The dialog
 * either rebuilds this fragment for another round or switches to ScratchCenter. updatePoints reads
 * the menu captured in onCreateOptionsMenu, so that callback has to have run before a result
 * dialog appears.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ScratchKingFragment extends Fragment {
	private String paramOne;
	private String paramTwo;
	ScratchImageView scratchImage;
	private Typeface boldFont, decorativeFont;
	private AerServBanner adBanner;
	private ImageView overlayImage, bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage6;
	private SharedPreferences loginPrefs;
	private GridLayout scratchBox;
	/**
	 * audioStatus is read from the AUDIOPREF file and defaults to "ON". outcome holds the server's
	 * message, and updatePoints compares it with "Win" to decide whether to play the sound.
	 */
	private String audioStatus, outcome;
	private SharedPreferences.Editor prefsEditor;
	private Random random;
	private ProgressDialog loadingDialog;
	private Set<String> usedNumbers;
	/**
	 * These are the three digits of the zero-padded combination. Each of tiles 1 to 6 shows a king
	 * when any of these digits equals the tile's number.
	 */
	private int digit1, digit2, digit3;
	/**
	 * arrayNumber is the combination as a three-digit string. response and statusCode are written
	 * by the background task in requestScratch.
	 */
	private String arrayNumber, response, statusCode;
	private MediaPlayer pointsSound;
	private final String adTag = "AdColonyDemo";
	private TextView pointsTitle, actionBarPoints, questionView;
	private Button okButton;
	private ArrayList<String> history = new ArrayList<String>();
	/**
	 * Set from the server message in handleResponse. The reveal listener and revealCombination
	 * both read it.
	 */
	private boolean isWinner;
	/**
	 * Stays "0" until a valid reply stores user_points here. The result dialog passes it to
	 * updatePoints.
	 */
	private String points;
	private Context appContext;
	private Menu optionsMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments can be absent, as when reloadScreen creates a new instance with the
		// no-argument constructor.
		if (getArguments() != null) {
			paramOne = getArguments().getString("param1");
			paramTwo = getArguments().getString("param2");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_scratch_king,
				container, false);
		// Track Fragment
		Tracker t = ((Globals) getActivity().getApplication())
				.getTracker(Globals.TrackerId.APP_TRACKER);
		// The screen view is sent every time the view is created, so each replay through
		// reloadScreen counts again.
		t.setScreenName("Scratch King 15");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// Needed so that onCreateOptionsMenu is called and optionsMenu gets filled, which
		// updatePoints relies on.
		setHasOptionsMenu(true);
		// The background task and updatePoints take preferences and resources from this
		// application context rather than from the activity.
		appContext = getActivity().getApplicationContext();
		// Set Default bool
		isWinner = false;
		scratchImage = (ScratchImageView) view.findViewById(R.id.scrImg2);
		// Fetch saved data of audio and show win sound
		String AUDIOPREF = "AUDIOPREF";
		// Audio counts as on when no value has ever been stored.
		audioStatus = getActivity()
				.getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE)
				.getString("aStatus", "ON");
		// Initiate dialog
		loadingDialog = new ProgressDialog(getActivity());
		// The spinner cannot be cancelled. It is dismissed right away when offline, and otherwise
		// in handleResponse or showErrorDialog.
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.please_wait));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.show();
		// Set bet points default
		points = "0";
		questionView = (TextView) view.findViewById(R.id.question_img);
		questionView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHelpDialog();
			}
		});

		// ADBANNER
		AerServConfig aerServConfig = new AerServConfig(getActivity(), "YOUR_AERSERV_PLACEMENT_ID");
		adBanner = (AerServBanner) view.findViewById(R.id.banner);
		adBanner.configure(aerServConfig).show();
		// Fonts
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/proximanova-extrabold.ttf");
		decorativeFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/yukari.ttf");
		// TextView
		pointsTitle = (TextView) view.findViewById(R.id.scratch_title_points);
		pointsTitle.setTypeface(boldFont);
		// Other assignments
		usedNumbers = new HashSet<String>();
		random = new Random();
		// Overlay
		overlayImage = (ImageView) view.findViewById(R.id.overlayImage);
		scratchBox = (GridLayout) view.findViewById(R.id.scratchBox);
		bgImage1 = (ImageView) view.findViewById(R.id.scrImgbg1);
		bgImage2 = (ImageView) view.findViewById(R.id.scrImgbg2);
		bgImage3 = (ImageView) view.findViewById(R.id.scrImgbg3);
		bgImage4 = (ImageView) view.findViewById(R.id.scrImgbg4);
		bgImage5 = (ImageView) view.findViewById(R.id.scrImgbg5);
		bgImage6 = (ImageView) view.findViewById(R.id.scrImgbg6);

		// The cover starts as a transparent image. The outcome is drawn on the six tiles
		// underneath by revealCombination.
		scratchImage.setImageResource(R.drawable.trasparent_bg);
		scratchImage.setRevealListener(new ScratchImageView.RevealListener() {
			@Override
			public void onRevealed(ScratchImageView iv) {
				// empty implimentation
			}

			@Override
			public void onRevealPercentChanged(ScratchImageView siv, float percent) {
				// Once more than 80% is scratched, the whole cover is cleared. The result dialog
				// is requested only if the view then reports itself fully revealed.
				if (percent > .80) {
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

		// When offline, isNetworkAvailable has already shown the no-internet dialog, so only the
		// spinner is closed and no request is made.
		if (isNetworkAvailable()) {
			requestScratch();
		} else {
			loadingDialog.dismiss();
		}
		return view;
	}

	/**
	 * Builds the win or lose dialog from status; any text other than "Win" (any case) gives the
	 * lose layout. The dialog cannot be cancelled, so one of its two buttons must be used to leave
	 * it.
	 */
	public void showResultDialog(String status) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (status.equalsIgnoreCase("Win")) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
			dialog.setContentView(R.layout.scratch_win_dialog);
			TextView textMsg = (TextView) dialog
					.findViewById(R.id.scratch_win_popup_txt);
			textMsg.setText(getResources()
					.getString(R.string.scratch_win_text_ft));
		} else {
			dialog.setContentView(R.layout.scratch_lose_popup);
		}
		// Both layouts need the title, play-again and cancel ids, because these lookups run after
		// either branch.
		TextView text = (TextView) dialog.findViewById(R.id.scratch_win_popup);
		text.setTypeface(decorativeFont);
		Button playAgain = (Button) dialog
				.findViewById(R.id.scratch_play_again_btn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.scratch_cancel_btn);
		playAgain.setTypeface(boldFont);
		playAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ScratchKingFragment.this != null
						&& ScratchKingFragment.this.isAdded()) {
					dialog.dismiss();
				}
				overlayImage.setVisibility(View.INVISIBLE);
				// true replays this game in a fresh fragment; reloadScreen makes the overlay
				// visible again at its start.
				reloadScreen(true);
			}
		});

		cancelBtn.setTypeface(boldFont);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ScratchKingFragment.this != null
						&& ScratchKingFragment.this.isAdded()) {
					dialog.dismiss();
				}
				// false returns to ScratchCenter.
				reloadScreen(false);
			}
		});

		dialog.setCancelable(false);
		// The dialog is shown one second later. The runnable checks isAdded again, so nothing
		// appears if the fragment was removed during the delay. The points update happens only
		// together with the dialog.
		if (!dialog.isShowing()) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAdded() && !dialog.isShowing()) {
						System.out.println("Check for dialog : " + dialog.isShowing());
						dialog.show();
						updatePoints(points);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Turns the server number into lit tiles. For a win, randVal is replaced by a random pick from
	 * the list of ascending three-digit values with distinct digits from 1 to 6, so exactly three
	 * tiles show a king; 146, for example, lights tiles 1, 4 and 6 and grays 2, 3 and 5. For a
	 * loss, the server number is used as given.
	 */
	public void revealCombination(int randVal) {
		int[] vals;
		if (isWinner) {
			vals = new int[] { 123, 124, 125, 126, 134, 135, 136, 145, 146, 156, 234, 235, 236, 245, 246, 345,
					346, 456 };
			int rand, randPlace;
			Random random = new Random();
			randPlace = random.nextInt(vals.length - 1);
			rand = vals[randPlace];
			randVal = rand;
		}
		// %03d pads short numbers, so 42 becomes "042". Larger values give more characters, and
		// only the first three are read. A negative number puts '-' first, which parseInt rejects
		// with NumberFormatException.
		arrayNumber = String.format("%03d", randVal);
		System.out.println("Array number : " + arrayNumber);
		digit1 = Integer.parseInt(String.valueOf(arrayNumber.charAt(0)));
		digit2 = Integer.parseInt(String.valueOf(arrayNumber.charAt(1)));
		digit3 = Integer.parseInt(String.valueOf(arrayNumber.charAt(2)));
		if (isWinner) {
			if ((digit1 == 1 || digit2 == 1) || digit3 == 1) {
				bgImage1.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage1.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 2 || digit2 == 2) || digit3 == 2) {
				bgImage2.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage2.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 3 || digit2 == 3) || digit3 == 3) {
				bgImage3.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage3.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 4 || digit2 == 4) || digit3 == 4) {
				bgImage4.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage4.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 5 || digit2 == 5) || digit3 == 5) {
				bgImage5.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage5.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 6 || digit2 == 6) || digit3 == 6) {
				bgImage6.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage6.setImageResource(R.drawable.scratch_king_gray);
			}

		} else {
			// On a loss, the first digit is cleared so only the second and third can light tiles,
			// giving at most two kings. For example, 315 lights tiles 1 and 5 only. Digits 0 and 7
			// to 9 light no tile.
			digit1 = 0;
			// Tile 1 checks only two digits because digit1 is now 0.
			if ((digit2 == 1 || digit3 == 1)) {
				bgImage1.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage1.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 2 || digit2 == 2) || digit3 == 2) {
				bgImage2.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage2.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 3 || digit2 == 3) || digit3 == 3) {
				bgImage3.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage3.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 4 || digit2 == 4) || digit3 == 4) {
				bgImage4.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage4.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 5 || digit2 == 5) || digit3 == 5) {
				bgImage5.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage5.setImageResource(R.drawable.scratch_king_gray);
			}
			if ((digit1 == 6 || digit2 == 6) || digit3 == 6) {
				bgImage6.setImageResource(R.drawable.scratch_item_king);
			} else {
				bgImage6.setImageResource(R.drawable.scratch_king_gray);
			}

		}

	}

	/**
	 * Starts the task and returns straight away. The returned value is whatever the response field
	 * holds at call time, not this round's reply.
	 */
	private String requestScratch() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return runRequest(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResponse(result);
			}

			// Runs off the main thread. The Authorization token and user id come from two
			// preference files and default to "" when missing.
			protected String runRequest(Void... params) {
				try {
					loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
					String credentials = loginPrefs.getString("Authorization", "");
					SharedPreferences defaultSharedPrefs = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE);
					String user_id = defaultSharedPrefs.getString(
							"SHARED_PREF_DETAIL", "");
					response = com.nordato.api.NordatoApi.fetchScratchTheKing(appContext, credentials, user_id);
					// The status is read from a static field of the API class after the call, and
					// a null status is treated as "".
					statusCode = com.nordato.api.NordatoApi.lastResponseCode;
					if (statusCode == null) {
						statusCode = "";
					}
					if (statusCode.equalsIgnoreCase("200")) {
						return response;

					} else {

						// A status other than 200 only sets statusCode to "FALSE". The body is
						// still returned and parsed in handleResponse.
						statusCode = "FALSE";
					}

				} catch (Exception ex) {
					// On an exception, the current response field is returned, which is null in a
					// fresh fragment and leads to the no-response dialog.
					statusCode = "FALSE";
					ex.printStackTrace();
				}
				return response;
			}

			// Runs on the main thread with the task's result.
			protected void handleResponse(String result) {
				super.onPostExecute(result);
				System.out.println("Response : " + result);
				String response_message = "", response_num = "", response_points = "";

				// An empty or null body shows the generic no-response error dialog.
				if (result != null && !result.equals("")) {
					response_message = com.nordato.util.JsonUtils.getJsonString(result, "message");
					response_num = com.nordato.util.JsonUtils.getJsonString(result, "random_no");
					response_points = com.nordato.util.JsonUtils.getJsonString(result, "user_points");
					System.out.println("Msg : " + response_message);

					// The round is used only when message, random_no and user_points are all
					// non-empty. Otherwise the error dialog shows the message, or the generic text
					// when the message is also empty.
					if (!response_message.equalsIgnoreCase("") && !response_num.equalsIgnoreCase("") && !response_points.equalsIgnoreCase("")) {
						outcome = response_message;
						points = response_points;
						// Only "Win", in any case, makes a winner. Any other message is a loss.
						if (response_message.equalsIgnoreCase("Win")) {
							isWinner = true;
						} else {
							isWinner = false;
						}

						// The new point total is saved right away, and updatePoints saves it again
						// when the result dialog appears.
						loginPrefs = appContext
								.getSharedPreferences("login_check",
										Context.MODE_PRIVATE);
						Editor editSharedPreferences = loginPrefs.edit();
						editSharedPreferences.putString("points_left",
								response_points);
						editSharedPreferences.commit();
						// A random_no that is not an integer makes parseInt throw
						// NumberFormatException here.
						revealCombination(Integer.parseInt(response_num));
					} else if (isAdded()) {
						if (!response_message.equals("")) {
							showErrorDialog(response_message);
						} else {
							showErrorDialog(getResources().getString(R.string.no_server_response));
						}
					}
				} else if (isAdded()) {
					showErrorDialog(getResources().getString(R.string.no_server_response));
				}

				// Reached on every path, including after showErrorDialog has already dismissed the
				// spinner.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				overlayImage.setVisibility(View.INVISIBLE);
			}

			;
		}.execute(new Void[] { null, null, null });
		return response;
	}

	private void showHelpDialog() {
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView dialogTitle = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
		dialogTitle.setText(R.string.help);
		TextView dialogMsg = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
		dialogMsg.setText(R.string.scratch_help);
		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aDialog.cancel();
			}
		});
		aDialog.show();
	}

	/**
	 * Counts a network that is still connecting as available. When there is no network, it shows
	 * the no-internet dialog as a side effect before returning false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
		boolean netStatus = true;
		if (!isConnected) {
			netStatus = false;
			showNoInternetDialog();
		}
		return netStatus;
	}

	private void showNoInternetDialog() {
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		// Cancelable: back or a touch outside closes it without moving to ScratchCenter. Only the
		// OK button navigates.
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView dialogTitle = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
		dialogTitle.setText(R.string.oops);
		TextView dialogMsg = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
		dialogMsg.setText(R.string.no_internet);
		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
		ok_btn.setOnClickListener(new OnClickListener() {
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

	private void showErrorDialog(String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customize_title);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.customTitle_txtv);
		dialogTitle.setText(R.string.oops);
		TextView msgtxt = (TextView) dialog
				.findViewById(R.id.customTextUpper_txtv);
		msgtxt.setText(msg);
		// Not cancelable, so the only way out is OK, which replaces the content with
		// ScratchCenter.
		dialog.setCancelable(false);
		okButton = (Button) dialog.findViewById(R.id.button_ok);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Fragment fragment = new ScratchCenter();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment).commit();
			}
		});

		// A dialog built just above is not showing yet. Before it appears, the spinner is
		// dismissed and the overlay hidden.
		if (!dialog.isShowing()) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			overlayImage.setVisibility(View.INVISIBLE);
			dialog.show();
		}
	}

	/**
	 * Called from the result dialog's handler on the main thread, where runOnUiThread runs the
	 * block at once. The sound plays only when audio is "ON", the fragment is attached and the
	 * outcome is "Win".
	 */
	private void updatePoints(final String newPoints) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pointsSound = MediaPlayer.create(getActivity(),
						R.raw.pointssound);
				if (audioStatus.equals("ON") && isAdded()
						&& "Win".equalsIgnoreCase(outcome)) {
					pointsSound.start();
				}
				// Needs the action_settings item in optionsMenu to have an action view containing
				// actionBarMenuPoints.
				MenuItem bedMenuItem = optionsMenu.findItem(R.id.action_settings);
				bedMenuItem.setTitle(newPoints);

				actionBarPoints = (TextView) bedMenuItem
						.getActionView().findViewById(
								R.id.actionBarMenuPoints);
				actionBarPoints.setEnabled(true);
				System.out.println("After response is OK");
				actionBarPoints.setText(newPoints);
				actionBarPoints.setGravity(Gravity.CENTER_VERTICAL);
				actionBarPoints.setTextColor(appContext.getResources()
						.getColor(R.color.veryLightGray2));
				actionBarPoints.setTextSize(15);
			}
		});
		// The same total is also written to points_left, so other screens reading login_check see
		// the new value.
		loginPrefs = appContext.getSharedPreferences("login_check",
				Context.MODE_PRIVATE);
		prefsEditor = loginPrefs.edit();
		prefsEditor.putString("points_left", newPoints);
		prefsEditor.commit();
	}

	/**
	 * Shows the overlay over the board while it switches. The removal of this fragment and the
	 * addition of the next one are committed as two separate transactions.
	 */
	public void reloadScreen(boolean status) {
		overlayImage.setVisibility(View.VISIBLE);
		if (status) {
			final Handler handler = new Handler();
			// A replay waits 100 ms, and then runs only if the fragment is still attached to an
			// activity.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null && isAdded()) {
						Fragment fragment = new ScratchKingFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction().remove(ScratchKingFragment.this).commit();
						fragmentManager.beginTransaction()
								.add(R.id.content_frame, fragment).commit();
					}
				}
			}, 100);
		} else {
			Fragment fragment = new ScratchCenter();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().remove(ScratchKingFragment.this).commit();
			fragmentManager.beginTransaction().add(R.id.content_frame, fragment)
					.commit();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
	public void onResume() {
		super.onResume();
		// The banner is played on resume and paused on pause. Both check for null because adBanner
		// is only set once the view has been created.
		if (adBanner != null) {
			adBanner.play();
		}
		// Sends a second screen view on every resume, separate from the tracker hit sent in
		// onCreateView.
		Globals.getInstance().sendScreenView("ScratchBlue Fragment");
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
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only stores the menu so that updatePoints can find the points item. This method inflates
		// nothing itself.
		optionsMenu = menu;
	}
}
