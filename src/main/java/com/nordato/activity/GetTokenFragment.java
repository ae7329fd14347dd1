/*
 * Lets the user enter an email address and sends it to the server through
 * NordatoApi.requestPasswordReset, showing any failure message in a custom dialog. A button click
 * checks the network first. It then runs validateEmailInput, which stores the trimmed address in
 * the static emailText. Only after that does requestToken read that field on a background thread,
 * so validation must run before each request. The progress dialog opened by the click is closed in
 * requestToken's onPostExecute, while onActivityCreated separately applies a saved language to the
 * app resources.
 */
package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.messages.ResponseKeys;
import com.nordato.util.DeviceInfo;
import com.nordato.util.JsonUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetTokenFragment extends Fragment {
	
	Context appContext;
	EditText emailEdit;
	Button getTokenButton;
	Typeface boldTypeface,regularTypeface,semiboldTypeface;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Static, so these values are shared by every instance of the fragment; responseStatus is
	 * written on the background thread and handed back to onPostExecute.
	 */
	private static String responseStatus,cachedResponse="";
	private static String cachedMessage="" ;
	/**
	 * Raw server reply of the latest request; onPostExecute reads it only when the result is
	 * "FALSE".
	 */
	private  String responseBody;
	/**
	 * Written by validateEmailInput and read by requestToken's background task; it holds the
	 * trimmed input, not the raw field text.
	 */
	private static String emailText="";
	
	ProgressDialog progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
		View rootView=inflater.inflate(R.layout.get_token, container, false);
		
		appContext = getActivity().getApplicationContext();
		
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Bold.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Regular.ttf");
		semiboldTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Semibold.ttf");
		
		emailEdit=(EditText)rootView.findViewById(R.id.get_token_email_edit);
		emailEdit.setTypeface(regularTypeface);
		
		getTokenButton = (Button)rootView.findViewById(R.id.gettoken_btn);
		getTokenButton.setTypeface(semiboldTypeface);
		getTokenButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The network check comes first, so with no connection no field errors are shown
				// and no request is made.
				if(!DeviceInfo.isNetworkAvailable(getActivity())){
					showMessageDialog("No internet connection.",getString(R.string.alert_alert));
					return;
				}else{
					if(validateEmailInput()){
						
						// Not cancelable, so the spinner stays until onPostExecute dismisses it,
						// whether the request succeeded or failed.
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage(getString(R.string.please_wait));
						progressDialog.setCancelable(false);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();
						
						requestToken();
					}
				}
			}
		});
		
		return rootView;
	}
	
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	
	super.onActivityCreated(savedInstanceState);

	// The chosen language is stored under the key "English" whatever the language is; an empty
	// value leaves the locale untouched and nothing is committed.
	prefs = getActivity().getSharedPreferences("MyPrefe",Context.MODE_PRIVATE);
	prefsEditor =prefs.edit();
	
	String locale1 = java.util.Locale.getDefault().getDisplayLanguage();
	Log.d("getToken LOCALE::", locale1);
				
	String result= prefs.getString("English", "");
   	if (!result.isEmpty()) {
   		 // Each known value is matched ignoring case, stored back unchanged, and turned into a
   		 // language-only Locale (for example "español" gives "es"). That Locale becomes the JVM
   		 // default and the base context's resource configuration. This runs after onCreateView, so
   		 // the layout already inflated is not rebuilt by it.
   		 if (result.equalsIgnoreCase("English")) {
   			 prefsEditor.putString("English", "English");
   				//If prefs are not equals to null or blank..
	    		Locale locale = new Locale("en");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); 
	   
   		 }else if(result.equalsIgnoreCase("español")){
   			 prefsEditor.putString("English", "español");
   				//If prefs are not equals to null or blank..
	    		Locale locale = new Locale("es");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); 
	   
   		 }else if(result.equalsIgnoreCase("Русский")) {
   			 prefsEditor.putString("English", "Русский");
   				//If prefs are not equals to null or blank..
	    		Locale locale = new Locale("ru");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); 
	   
   		 }else if(result.equalsIgnoreCase("português")) {
   			 prefsEditor.putString("English", "português");
   				//If prefs are not equals to null or blank..
	    		Locale locale = new Locale("pt");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); 
	   
   		 }
    	else{
    		 // A stored value matching none of the four names falls back to the default locale's
    		 // display language, which Java names in that language itself; a Spanish default reads
    		 // "español", and anything unrecognised ends in English.
    		 String locale = java.util.Locale.getDefault().getDisplayLanguage();
	   	   	 Log.d("LOCALE", locale); 

	   	   	 if (locale.equalsIgnoreCase("español")) {
		    		Locale localez = new Locale("es");
					Locale.setDefault(localez);
					Configuration config = new Configuration();
					config.locale = localez;
					getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); 
		    						     
		     }else if(locale.equalsIgnoreCase("Русский")){
		    		Locale localey = new Locale("ru");
					Locale.setDefault(localey);
					Configuration config = new Configuration();
					config.locale = localey;
					getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); 
		     }else if(locale.equalsIgnoreCase("português")){
		    		Locale localep = new Locale("pt");
					Locale.setDefault(localep);
					Configuration config = new Configuration();
					config.locale = localep;
					// Unlike the other branches, this one updates the activity's own resources
					// rather than those of its base context.
					getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics()); 
		     }
		     
		     else{
		    		Locale localea = new Locale("en");
					Locale.setDefault(localea);
					Configuration config = new Configuration();
					config.locale = localea;
					getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());  
		     }
    	}	
   	// commit writes synchronously and is reached only when the stored value was non-empty.
   	prefsEditor.commit();
   }
}

/**
 * Returns false, focuses the field and sets an error on it when the trimmed text is empty or fails
 * isValidEmail; it overwrites the static emailText on every call, even when validation fails.
 */
private Boolean validateEmailInput(){
	Boolean validation = true;
	
	emailText=emailEdit.getText().toString().trim();
	
	if (emailText.length() == 0) {
		validation = false;
		emailEdit.requestFocus();
		emailEdit.setError(getString(R.string.blank_email));
	}
	else if(!isValidEmail(emailEdit.getText().toString().trim()) || (emailText.length() < 4))
	{
		validation = false;
		emailEdit.requestFocus();
		emailEdit.setError("Please enter valid email-id");
	}
	
	return validation;
}

public boolean isValidEmail(String email)
{
	Pattern pattern = Pattern
	.compile(".+@.+\\.[a-z]+");
	Matcher matcher = pattern.matcher(email);
	Boolean validation = matcher.matches();
	return validation;
}


/**
 * Each call starts a new AsyncTask; requests are kept from overlapping only by the non-cancelable
 * progress dialog shown just before.
 */
private void requestToken(){
	new AsyncTask<Void, Void, String>() {

		// Returns "TRUE" on HTTP 200, "FALSE" otherwise
		@Override
		protected String doInBackground(Void... params) {
			try {
				String tempEncodeString = ""+emailText;
				byte[] data = tempEncodeString.getBytes("UTF-8");
				
				String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
				String authKey  = "Basic " + base64;
				
				// detail comes from the "SHARED_PREF_DATA" preferences and is sent as an empty
				// string if it was never stored.
				SharedPreferences sPref = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
				String detail = sPref.getString("SHARED_PREF_DETAIL", "");
				
				responseBody = NordatoApi.requestPasswordReset(getActivity().getApplicationContext(), authKey,emailText,detail);
				// A null status code makes the equalsIgnoreCase below throw, and the catch turns
				// that into "FALSE", as it does for a null getActivity() after detaching.
				responseStatus = NordatoApi.lastResponseCode;
				if (responseStatus.equalsIgnoreCase("200")) {
					responseStatus = "TRUE";
				} else {
					responseStatus = "FALSE";
				}
			} catch (Exception ex) {
				responseStatus = "FALSE";
				ex.printStackTrace();
			}
			return responseStatus;
			

		}

		@Override
		protected void onPostExecute(String result) {
			// The request can finish after the fragment is detached, so the UI is touched only
			// while an activity is attached.
			if(getActivity() != null){
			if (progressDialog!=null && progressDialog.isShowing())
		    {
		      progressDialog.dismiss();
		    }
			// Only failures produce a dialog, and only when the reply has a non-empty message
			// under ResponseKeys.MESSAGE; a success just closes the spinner.
			if (result.equalsIgnoreCase("FALSE") && responseBody != null) {
				String msg = JsonUtils.getJsonString(responseBody, ResponseKeys.MESSAGE);
				if (msg != null && !msg.equals("")) {
					showMessageDialog(msg, getString(R.string.alert_error));
				}
			}
		}
		}

	}.execute(null, null, null);
} 

/**
 * Builds a title-less dialog from custom_icon_title_dialog with a transparent window background,
 * so only the layout's own drawing shows, and the OK button dismisses it. It needs an attached
 * activity because the dialog is created from getActivity().
 */
public void showMessageDialog(String msg, String title) {
	final Dialog d;
	d = new Dialog(getActivity());
	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	d.setContentView(R.layout.custom_icon_title_dialog);
	d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	TextView titleTxt = (TextView) d.findViewById(R.id.txt_titlr_dialog);
	TextView msgTxt = (TextView) d.findViewById(R.id.txt_msg_dialog);
	titleTxt.setText(title);
	msgTxt.setText(msg);

	Button ok = (Button) d.findViewById(R.id.btn_img_dialog);
	ok.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			d.dismiss();
		}
	});
	d.show();
}

@Override
public void onResume() {
  super.onResume();
	// Reports the screen name "FragmentOne Fragment" to Globals on every resume.
	Globals globals = Globals.getInstance();
	globals.sendScreenView("FragmentOne Fragment");
  
}
}
