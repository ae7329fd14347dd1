/*
 * Shows a no-offers screen with two HTML-formatted messages, a banner from the AerServ SDK, and a
 * play button that opens OverviewFragment. The banner is configured and shown in onCreateView,
 * played in onResume and paused in onPause, so its playback follows the fragment's visibility.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.google.android.gms.ads.AdView;

public class NoOffersFragment extends Fragment {
	
	Button playButton;
	TextView noOffersText;
	TextView winPointsText;
	Typeface boldTypeface,regularTypeface;
	
	AdView mAdView;
	AerServBanner banner;

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		    View view = inflater.inflate(R.layout.appsavailabledialog, container, false);
		    
		    playButton = (Button)view.findViewById(R.id.playgamebtn);
		   
		
			boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Bold.ttf");
			regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Regular.ttf");
			
			// The banner is configured with the placement string given here, and configure and
			// show are chained on the same call.
			AerServConfig config = new AerServConfig(getActivity(), "AERSERV_PLACEMENT_ID");
	        banner = (AerServBanner) view.findViewById(R.id.banner);
	        banner.configure(config).show();
			
			noOffersText = (TextView)view.findViewById(R.id.addtext1);
			String htmlString1 = getResources().getString(R.string.nooffersfromnow);
			// Html.fromHtml parses the string resources, so markup inside them is rendered as
			// styled text instead of showing literally.
			noOffersText.setText(Html.fromHtml(htmlString1));
			noOffersText.setTypeface(boldTypeface);
			
			winPointsText = (TextView) view.findViewById(R.id.addtext2);
			String htmlString2 = getResources().getString(R.string.winpointmsz);
			winPointsText.setText(Html.fromHtml(htmlString2));
			winPointsText.setTypeface(regularTypeface);
			
			mAdView = (AdView) view.findViewById(R.id.adView);
			
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Fragment fragment = new OverviewFragment();
					Activity act = getActivity();
					// Ignores clicks that arrive after the fragment is detached, when
					// getActivity() would be null and no transaction can be made.
					if (act != null && isAdded()) {
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// Swaps the whole content frame for a new OverviewFragment.
						fragmentTransaction.replace(R.id.content_frame, fragment);
						// Putting the transaction on the back stack lets Back return to this
						// screen.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						
					}
				}
			});
		    return view;
	  }
	  
	  @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
	  
	  @Override
		public void onResume() {
			super.onResume();
			Globals globals = Globals.getInstance();
			globals.sendScreenView("FragmentNoOffer Fragment");
			
			// banner is null only before onCreateView has run.
			if (banner != null) {
				banner.play();
			}
		}
	  
	  @Override
		public void onPause() {
			super.onPause();
			if (banner != null) {
				banner.pause();
			}
		}
	
}
