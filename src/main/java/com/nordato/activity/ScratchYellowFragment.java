/*
 * Runs one round of a scratch-card game. On view creation it shows a blocking spinner and checks
 * connectivity; if online, it fetches the round's outcome from the server on a background task.
 * The reply sets the shared won flag and the points, stores the points, and colours six tiles
 * under the scratch layer from a three-digit code. Once more than 80% of the layer is scratched, a
 * win or lose dialog appears after a one-second delay and refreshes the toolbar points. Play again
 * swaps in a fresh instance of this fragment, while cancel, error and no-network dialogs swap in
 * ScratchCenter in content_frame.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/* Fragment for the yellow scratch card game. */

public class ScratchYellowFragment extends Fragment {
	
	// Fragment arguments.
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Filled from the argument bundle in onCreate; they stay null when the fragment is created
	 * without arguments.
	 */
	private String mParam1;
	private String mParam2;
	
	// Declarations of layout variables
	ScratchImageView scratchImage;
	private GridLayout scratchBox;
	private ImageView bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage6;
	private ImageView overlayImage;
	private TextView menuPointsView, pointsTitle, questionImage;
	private Button okButton;
	
	// Context and storage variables.
	private Context appContext;
	/**
	 * Captured in onCreateOptionsMenu; updatePoints looks up the points item in it, so it must be
	 * set before a result dialog shows.
	 */
	private Menu optionsMenu;
	private SharedPreferences loginPrefs;
	private SharedPreferences.Editor loginPrefsEditor;
	private String audioStatus;
	/**
	 * Set from the server reply before showCardForCode runs. It is read by showCardForCode to pick
	 * the tile pattern and by the scratch listener to choose the Win or Lose dialog. It stays
	 * false if no usable reply arrives.
	 */
	private boolean won;
	
	// Server response variables.
	private String serverResponse;
	private String responseStatus;
	/**
	 * Holds the reply's message; updatePoints plays the points sound only when it equals Win,
	 * ignoring case.
	 */
	private String resultMessage;
	/**
	 * Starts as "0" in onCreateView and is replaced by the reply's user_points; showResultDialog
	 * passes it to updatePoints.
	 */
	private String userPoints;
	
	// Debug Tag for AdColony.
	private final String adColonyTag = "AdColonyDemo";
	
	// Declarations for fonts
	private Typeface boldTypeface, yukariTypeface;
	
	// Ads declaration
	private AerServBanner bannerAd;
	
	// Media player for points sound.
	private MediaPlayer mediaPlayer;
	
	// Progress dialog for initial loading.
	private ProgressDialog progressDialog;
	
	private Set<String> seenNumbers;
	private Random random;
	private String cardCode;
	/**
	 * Parsed from the first three characters of cardCode; tile n turns yellow when any of them
	 * equals n.
	 */
	private int digit1, digit2, digit3;
	
	private ArrayList<String> history = new ArrayList<String>();
	
	public ScratchYellowFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Builds the view and starts the round. Fonts, views and the reveal listener are set up
		// before fetchScratchResult, because its callback writes to them.
		View curView = inflater.inflate(R.layout.fragment_scratch_new_yellow, container, false);
		
		// Tracker implementation for screen name using Google analytics.
		Tracker t = ((Globals)getActivity().getApplication()).getTracker(Globals.TrackerId.APP_TRACKER);
		t.setScreenName("ScratchYellow 99");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		// Needed so onCreateOptionsMenu is called and optionsMenu gets set before updatePoints
		// uses it.
		setHasOptionsMenu(true);
		
		appContext = getActivity().getApplicationContext();
		
		// A loss is assumed until the server reply says Win.
		won = false;
		
		// Preference file for storing value on audio selection.
		String AUDIOPREF = "AUDIOPREF";
		// Defaults to ON when nothing is stored; only the exact value ON enables the points sound
		// in updatePoints.
		audioStatus = getActivity().getSharedPreferences(AUDIOPREF, Context.MODE_PRIVATE).getString("aStatus", "ON");
		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// This non-cancelable spinner stays up until onPostExecute or showErrorDialog dismisses
		// it.
		progressDialog.show();
		
		// Starting value, used if the result dialog shows before a reply sets the real points.
		userPoints = "0";
		
		// OnClick for Help Image.
		questionImage = (TextView) curView.findViewById(R.id.question_img);
		questionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// To show help screen
				showHelpDialog();
			}
		});
		
		
		/************************* Start Ads implementation ************************************************/
		// Aerserv configuration and ad initialize.
		AerServConfig aerServConfig = new AerServConfig(getActivity(), "1025608");
		
		// The banner is configured and shown at once; onResume and onPause later play and pause
		// it.
		bannerAd = (AerServBanner) curView.findViewById(R.id.banner);
		bannerAd.configure(aerServConfig).show();
		/*************************  End Ads implementation ************************************************/
		
		// Font declarations.
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");
		yukariTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");
		
		pointsTitle = (TextView) curView.findViewById(R.id.scratch_title_points);
		pointsTitle.setTypeface(boldTypeface);
		
		seenNumbers = new HashSet<String>();
		random = new Random();
		
		// Initializations of the ImageView and GridLayout views.
		overlayImage = (ImageView) curView.findViewById(R.id.overlayImage);
		
		scratchBox = (GridLayout) curView.findViewById(R.id.scratchBox);
		scratchImage = (ScratchImageView) curView.findViewById(R.id.scrImg2);
		bgImage1 = (ImageView) curView.findViewById(R.id.scrImgbg1);
		bgImage2 = (ImageView) curView.findViewById(R.id.scrImgbg2);
		bgImage3 = (ImageView) curView.findViewById(R.id.scrImgbg3);
		bgImage4 = (ImageView) curView.findViewById(R.id.scrImgbg4);
		bgImage5 = (ImageView) curView.findViewById(R.id.scrImgbg5);
		bgImage6 = (ImageView) curView.findViewById(R.id.scrImgbg6);
		scratchImage.setImageResource(R.drawable.trasparent_bg);
		scratchImage.setRevealListener(new ScratchImageView.RevealListener() {
			@Override
			public void onScratchStart(ScratchImageView iv) {
			}
			
			@Override
			public void onScratchProgress(ScratchImageView siv, float percent) {
				// Past 80% scratched, the rest of the layer is revealed. The dialog is chosen from
				// won only once isRevealed confirms the reveal finished.
				if (percent > 0.8) {
					scratchImage.reveal();
					if(scratchImage.isRevealed()) {
						// Show the result dialog.
						if(won)
							showResultDialog("Win");
						else
							showResultDialog("Lose");
					}
				}
			}
		});
		// When offline, isNetworkAvailable itself shows the no-internet dialog and the fetch is
		// skipped.
		if(isNetworkAvailable())	// Network check to proceed further
			fetchScratchResult();	// Call to fetch the game result
		return curView;
	}
	
	// Dialog Popup to show win or lose result.
	public void showResultDialog(String status) {
		// Any status other than Win, ignoring case, gives the lose layout. Both layouts must
		// contain scratch_win_popup, the play-again button and the cancel button, since these are
		// looked up in either case.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		if(status.equalsIgnoreCase("Win")) {
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnim;
			dialog.setContentView(R.layout.scratch_win_dialog);
			TextView textMsg = (TextView)dialog.findViewById(R.id.scratch_win_popup_txt);
			textMsg.setText(getResources().getString(R.string.scratch_win_text_nn));
		} else
			dialog.setContentView(R.layout.scratch_lose_popup);
		
		TextView text = (TextView)dialog.findViewById(R.id.scratch_win_popup);
		text.setTypeface(yukariTypeface);
		Button playAgain = (Button) dialog.findViewById(R.id.scratch_play_again_btn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.scratch_cancel_btn);
		playAgain.setTypeface(boldTypeface);
		playAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss only while the fragment is still attached.
				if(ScratchYellowFragment.this != null && isAdded())
					dialog.dismiss();
				overlayImage.setVisibility(View.INVISIBLE);
				resetGame(true);
			}
		});
		
		cancelBtn.setTypeface(boldTypeface);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss only while the fragment is still attached.
				if (ScratchYellowFragment.this != null && isAdded())
					dialog.dismiss();
				resetGame(false);
			}
		});
		dialog.setCancelable(false);
		// Check for dialog preventing it to go behind layout.
		if(!dialog.isShowing()) {
			Handler handler = new Handler();
			// After 1000 ms the dialog appears, and the toolbar and stored points are updated with
			// userPoints.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checks to see that the dialog is not visible and running successfully.
					if(!dialog.isShowing()) {
						System.out.println("Check for dialog : " + dialog.isShowing());
						dialog.show(); // dialog is shown.
						updatePoints(userPoints);
					}
				}
			}, 1000);
		}
	}
	
	// Function to set the image sequence based on received logo code.
	public void showCardForCode(int randVal) {
		
		// On a win, the server's number is replaced by one of these codes. Each code has three
		// distinct digits from 1 to 6, so exactly three tiles turn yellow.
		if(won){
			int[] vals = { 123,124,125,126,134,135,136,145,146,156,234,235,236,245,246,345,346,456 };
			Random random = new Random();
			int randPlace = random.nextInt(vals.length - 1);
			randVal = vals[randPlace];
		}
		
		// Zero-pads to at least three characters, e.g. 37 becomes "037"; only the first three
		// characters are read below.
		cardCode = String.format("%03d", randVal);
		System.out.println("Array number : " + cardCode);
		
		digit1  = Integer.parseInt(String.valueOf(cardCode.charAt(0)));
		digit2  = Integer.parseInt(String.valueOf(cardCode.charAt(1)));
		digit3  = Integer.parseInt(String.valueOf(cardCode.charAt(2)));
		
		// Each tile n is yellow when any digit equals n, otherwise gray. Example: the win code 245
		// lights tiles 2, 4 and 5 and grays tiles 1, 3 and 6.
		if(won) {
			
			if (digit1 != 1 && digit2 != 1 && digit3 != 1)
				bgImage1.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage1.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 2 && digit2 != 2 && digit3 != 2)
				bgImage2.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage2.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 3 && digit2 != 3 && digit3 != 3)
				bgImage3.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage3.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 4 && digit2 != 4 && digit3 != 4)
				bgImage4.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage4.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 5 && digit2 != 5 && digit3 != 5)
				bgImage5.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage5.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 6 && digit2 != 6 && digit3 != 6)
				bgImage6.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage6.setImageResource(R.drawable.scratch_item_yellow);
			
		} else {
			// On a loss the first digit is forced to 0, so only the last two digits can light
			// tiles. Example: 137 becomes digits 0, 3, 7, so only tile 3 turns yellow because 7
			// matches no tile.
			digit1 = 0;
			if (digit1 != 1 && digit2 != 1 && digit3 != 1)
				bgImage1.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage1.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 2 && digit2 != 2 && digit3 != 2)
				bgImage2.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage2.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 3 && digit2 != 3 && digit3 != 3)
				bgImage3.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage3.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 4 && digit2 != 4 && digit3 != 4)
				bgImage4.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage4.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 5 && digit2 != 5 && digit3 != 5)
				bgImage5.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage5.setImageResource(R.drawable.scratch_item_yellow);
			if (digit1 != 6 && digit2 != 6 && digit3 != 6)
				bgImage6.setImageResource(R.drawable.scratch_item_gray);
			else
				bgImage6.setImageResource(R.drawable.scratch_item_yellow);
		}
	}
	
	/**
	 * Execute the scratch game to get the random number for displaying losing/winning of game
	 */
	private String fetchScratchResult() {
		// The request runs on an AsyncTask. The method returns serverResponse immediately, before
		// the task finishes, so the returned value is whatever the field held earlier.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String login_header_value;
					String device_type;
					
					// Reads the stored Authorization header and device type, each empty when
					// absent, and passes them to the API call.
					loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
					login_header_value = loginPrefs.getString("Authorization", "");
					device_type = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE)
							.getString("SHARED_PREF_DETAIL", "");
					
					serverResponse = NordatoApi.fetchScratchThirdGame(appContext, login_header_value,device_type);
					// The response code is read from a static field on NordatoApi right after the
					// call; a null code is treated as empty.
					responseStatus = NordatoApi.lastResponseCode;
					
					if(responseStatus == null)
						responseStatus = "";
					// Only code 200 marks success in responseStatus, yet both branches return
					// serverResponse. So onPostExecute receives the body even for other codes and
					// decides by its content. After an exception, serverResponse keeps its earlier
					// value.
					if(responseStatus.equalsIgnoreCase("200"))
						return serverResponse;
					else
						responseStatus = "FALSE";
				} catch (Exception ex) {
					responseStatus = "FALSE";
					ex.printStackTrace();
				}
				
				return serverResponse;
			}
			
			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				
				// A null or empty body shows the no-server-response error dialog.
				if(result != null && !result.equals("")) {
					String response_message;
					String response_num;
					String response_points;
					
					response_message = JsonUtils.getJsonString(result, "message");
					response_num = JsonUtils.getJsonString(result, "random_no");
					response_points = JsonUtils.getJsonString(result, "user_points");
					
					// All three fields must be non-empty. Otherwise a non-empty message is shown
					// as the error, and failing that the generic no-server-response text.
					if(!response_message.equalsIgnoreCase("") && !response_num.equalsIgnoreCase("") && !response_points.equalsIgnoreCase("")) {
						resultMessage = response_message;
						userPoints = response_points;
						
						// Condition of check for winning or losing.
						if(response_message.equalsIgnoreCase("Win")) {
							won = true;
						} else {
							won = false;
						}
						// Store the remaining points.
						loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
						SharedPreferences.Editor editSharedPreferences = loginPrefs.edit();
						editSharedPreferences.putString("points_left", response_points);
						editSharedPreferences.commit();
						
						// random_no is parsed as an int and drawn as the tile pattern.
						showCardForCode(Integer.parseInt(response_num));
					} else if(!response_message.equals("") && isAdded())
						showErrorDialog(response_message);
					else if (isAdded())
						showErrorDialog(getResources().getString(R.string.no_server_response));
				} else if (isAdded())
					showErrorDialog(getResources().getString(R.string.no_server_response));
				// Runs for every outcome, so the spinner and overlay go away whether the card was
				// drawn or an error dialog was shown.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				overlayImage.setVisibility(View.INVISIBLE);
			}
		}.execute((Void[]) null);
		
		return serverResponse;
	}
	
	/**
	 * Dialog Popup to show help.
	 */
	private void showHelpDialog() {
		// A cancelable help dialog reusing the generic title/message layout; OK only closes it and
		// leaves the game as it was.
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView aTextTitle = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
		aTextTitle.setText(R.string.help );
		TextView msgtxt = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
		msgtxt.setText(R.string.scratch_help);
		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aDialog.cancel();
			}
		});
		aDialog.show();
	}
	
	/**
	 * Function to check for Network.
	 */
	private boolean isNetworkAvailable() {
		// Connected or still connecting counts as available. Otherwise it shows the no-internet
		// dialog as a side effect before returning false.
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		
		boolean netStatus = true;
		if(!isConnected) {
			showNoInternetDialog();
			netStatus = false;
		}
		 return netStatus;
	}
	
	/**
	 * Dialog shown when no network connection is available.
	 */
	private void showNoInternetDialog() {
		// OK closes the dialog and replaces this fragment in content_frame with ScratchCenter;
		// back only closes it, since the dialog is cancelable.
		final Dialog aDialog = new Dialog(getActivity());
		aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDialog.setContentView(R.layout.customize_title);
		aDialog.setCancelable(true);
		aDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView aTextTitle = (TextView) aDialog.findViewById(R.id.customTitle_txtv);
		aTextTitle.setText(R.string.oops);
		TextView msgtxt = (TextView) aDialog.findViewById(R.id.customTextUpper_txtv);
		msgtxt.setText(R.string.no_internet);
		Button ok_btn = (Button) aDialog.findViewById(R.id.button_ok);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aDialog.cancel();
				// Return to the scratch center after dialog is dismissed.
				Fragment mContent = new ScratchCenter();
				FragmentManager frgManager = getFragmentManager();
				frgManager.beginTransaction().replace(R.id.content_frame, mContent).commit();
			}
		});
		aDialog.show();
	}
	
	/**
	 * Showing Server Error dialog
	 */
	private void showErrorDialog(String msg) {
		// Non-cancelable, so OK is the only way out, and OK leaves the game for ScratchCenter.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customize_title);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView text = (TextView) dialog.findViewById(R.id.customTitle_txtv);
		text.setText(R.string.oops);
		TextView msgtxt = (TextView) dialog.findViewById(R.id.customTextUpper_txtv);
		msgtxt.setText(msg);
		dialog.setCancelable(false);
		okButton = (Button) dialog.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
								
				Fragment mContent = new ScratchCenter();
				FragmentManager frgManager = getFragmentManager();
				frgManager.beginTransaction().replace(R.id.content_frame, mContent).commit();
			}
		});
		// Check for dialog preventing it to go behind layout.
		if(!dialog.isShowing()) {
			// Hides the overlay and spinner before showing the error, so the message is not
			// covered.
			if(progressDialog != null){
				overlayImage.setVisibility(View.INVISIBLE);
				progressDialog.dismiss();
			}
			dialog.show(); // dialog is shown.
		}
	}
	
	/**
	 * Method to update the points in the Toolbar at the top and in the stored preferences.
	 */
	private void updatePoints(final String newPoints) {
		// The UI work is posted to the UI thread, while the preference write below runs on the
		// calling thread. The action_settings item must have an action view containing
		// actionBarMenuPoints.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A new MediaPlayer is created on each call but started only when audio is ON, the
				// fragment is attached and the round was a win.
				mediaPlayer = MediaPlayer.create(getActivity(), R.raw.pointssound);
				if(audioStatus.equals("ON") && isAdded() && resultMessage.equalsIgnoreCase("Win"))
					mediaPlayer.start();
				final MenuItem bedMenuItem = optionsMenu.findItem(R.id.action_settings);
				bedMenuItem.setTitle(newPoints);
				menuPointsView = (TextView) bedMenuItem.getActionView().findViewById(R.id.actionBarMenuPoints);
				menuPointsView.setEnabled(true);
				System.out.println("After response is OK");
				
				menuPointsView.setText(newPoints);
				menuPointsView.setGravity(Gravity.CENTER_VERTICAL);
				menuPointsView.setTextColor(appContext.getResources().getColor(
						R.color.veryLightGray2));
				menuPointsView.setTextSize(15);
			}
		});
		// Stores points_left, the same key written when the reply arrived.
		loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
		loginPrefsEditor = loginPrefs.edit();
		loginPrefsEditor.putString("points_left",newPoints);
		loginPrefsEditor.commit();
	}
	
	public void resetGame(boolean status) {
		// The overlay covers the old card while the replacement is pending; status true means play
		// again, false means cancel.
		overlayImage.setVisibility(View.VISIBLE);
		if(status) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Proceed only while the fragment is still attached.
					if(getActivity() != null && isAdded()) {
						// A fresh instance replaces this one in content_frame, 100 ms after play
						// again is pressed.
						Fragment mContent = new ScratchYellowFragment();
						FragmentManager frgManager = getFragmentManager();
						// The new instance runs its own onCreateView, which shows the spinner and
						// fetches a new result.
						frgManager.beginTransaction().replace(R.id.content_frame, mContent).commit();
					}
				}
			}, 100);
		} else {
			// Cancel puts ScratchCenter in content_frame at once, with no delay.
			Fragment mContent = new ScratchCenter();
			FragmentManager frgManager = getFragmentManager();
			frgManager.beginTransaction().replace(R.id.content_frame, mContent).commit();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner plays here and pauses in onPause, so it runs only while the fragment is
		// resumed.
		if(bannerAd != null)
			bannerAd.play();
		Globals.getInstance().sendScreenView("ScratchYellow Fragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(bannerAd != null)
			bannerAd.pause();
		// Chartboost is told of each start, pause, stop and destroy step, with the hosting
		// activity passed in.
		Chartboost.onPause(getActivity());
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
	public void onStart() {
		super.onStart();
		Chartboost.onStart(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(getActivity());
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Keeps the menu for updatePoints; it is delivered only because setHasOptionsMenu(true)
		// was called in onCreateView.
		optionsMenu = menu;
	}
}
