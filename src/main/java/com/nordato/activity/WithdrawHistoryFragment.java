/*
 * Shows the user's withdrawal history as a paged list, ten rows per request, with a load-more
 * button and a banner. onActivityCreated applies the saved language, opens a progress dialog,
 * resets the static page counter and lists, and requests the first page; each button press calls
 * loadHistory again. loadHistory fetches a page on a background thread, then on the UI thread
 * appends its four JSON arrays to the shared lists and sets a new TransactionAdapter. That adapter
 * draws one row per position from those lists, and every load reuses the one progress dialog.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.app.uento.R;
import com.nordato.api.NordatoApi;
import com.nordato.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WithdrawHistoryFragment extends Fragment{
	
	ProgressDialog progressDialog;
	SharedPreferences loginPrefs;
	ListView listView;
	Typeface regularTypeface,semiboldTypeface;
	TextView titleView;
	
	/**
	 * These fields are static, so they outlive any single fragment instance. The lists and
	 * pageNumber start over when the screen opens (onActivityCreated).
	 */
	private static String responseCode,historyJson;
	/**
	 * TransactionAdapter reads the four lists by the same position, so they must grow together;
	 * the row count comes from withdrawDates.
	 */
	private static List<String> withdrawDates = new ArrayList<String>();
	private static List<String> paypalEmails = new ArrayList<String>();
	private static List<String> amounts = new ArrayList<String>();
	private static List<String> statuses = new ArrayList<String>();
	TransactionAdapter adapter;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	// Page requested by the next loadHistory() call
	private static Integer pageNumber=1;
	private AerServBanner banner;
	View rootView;
	
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		  
		  rootView = inflater.inflate(R.layout.custom_fragment_history, container, false);
		  
		  AerServConfig config1 = new AerServConfig(getActivity(), "AERSERV_PLACEMENT_ID");
	        banner = (AerServBanner) rootView.findViewById(R.id.banner);
	       banner.configure(config1).show();
			
			 titleView = (TextView)rootView.findViewById(R.id.myPointsTitle);
		    
			// Holds the "Authorization" value that loadHistory sends; an empty string is sent if
			// it was never stored.
			loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
			
			Button loadMoreBtn = (Button)rootView.findViewById(R.id.myPointsListBtnLoad);
			// Each press requests the page now in pageNumber, and the event is tracked as soon as
			// the load starts, before its result is known.
			loadMoreBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadHistory();
					trackEvent("ShowMore of WithDrawHistory","Click on ShowMore Btn","success");
				}
			});
			
			listView = (ListView) rootView.findViewById(R.id.myPointsList);
			
			
		      
			regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Regular.ttf");
			semiboldTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ProximaNova-Semibold.ttf");
			
			
			titleView.setTypeface(regularTypeface);
			
		    return rootView;
	  }
	  
	  private void trackEvent(String cot, String action, String name) {
			Globals globals = Globals.getInstance();
			globals.sendEvent(cot, action, name);
		}
	  
	  
	  @Override
	  @SuppressLint("CommitPrefEdits")
	  public void onActivityCreated(Bundle savedInstanceState) {
		  super.onActivityCreated(savedInstanceState);

		  // Retaining the instance keeps fields such as adapter and banner across configuration
		  // changes, while the static lists are still cleared further down.
		  setRetainInstance(true);
		  
		  prefs = getActivity().getSharedPreferences("MyPrefe",
					Context.MODE_PRIVATE);
			 prefsEditor =prefs.edit();
		 	
			 String locale1 = java.util.Locale.getDefault().getDisplayLanguage();
		   	 Log.d("history LOCALE::", locale1); 

		   	 // The language saved under the key "English" is applied only when non-empty: a known
		   	 // name sets a language-only default Locale and base resource configuration, and any
		   	 // other name falls back to the default locale's display language. commit runs only on
		   	 // this path.
		   	 String result= prefs.getString("English", "");
		   	 if (!result.isEmpty()) {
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
							// This branch updates the activity's own resources rather than those
							// of its base context.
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
		   	 prefsEditor.commit();
		   }
		  
		  // Created here before the first loadHistory call, whose onPreExecute expects the dialog
		  // to exist; every later load reuses it.
		  progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		
		// Resetting the static state makes each opening of the screen start again at page 1 with
		// empty lists, instead of appending to rows an earlier instance loaded.
		pageNumber = 1;
		withdrawDates.clear();
		paypalEmails.clear();
		amounts.clear();
		statuses.clear();
			loadHistory();
			
	  }
	  
	  
	  public void loadHistory(){
			new AsyncTask<Void, Void, String>() {

				// Returns the history JSON on success, "FALSE" otherwise
				@Override
				protected String doInBackground(Void... params) {
					try {
						// The page size is fixed at "10"; pageNumber is only read here, and only
						// onPostExecute increments it.
						String authKey = loginPrefs.getString("Authorization", "");
						SharedPreferences sPref = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
						String detail = sPref.getString("SHARED_PREF_DETAIL", "");
						
						historyJson = NordatoApi.fetchWithdrawHistory(
								getActivity().getApplicationContext(),
								authKey,
								Integer.toString(pageNumber),
								"10",detail);
						responseCode = NordatoApi.lastResponseCode;
						
						Log.d("HISTORY DETAIL",historyJson);

						// Any status other than 200, and any exception including a null code or a
						// detached activity, yields "FALSE".
						if (responseCode.equalsIgnoreCase("200")) {
							return historyJson;
						} 
						responseCode = "FALSE";
						return responseCode;
					} catch (Exception ex) {
						responseCode = "FALSE";
						ex.printStackTrace();
						return responseCode;
					}

				}

				@Override
				protected void onPreExecute() {
					// Runs on the UI thread before each load; calling show() on a dialog already
					// showing from onActivityCreated just keeps it visible with the new message.
					progressDialog.setMessage(getString(R.string.getTransHistory));
					progressDialog.show();
				}

				@Override
				protected void onPostExecute(String result) {
					if(getActivity() != null){
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!result.equalsIgnoreCase("FALSE")) {
						// Pages are appended, so after pages 1 and 2 with ten rows each the lists
						// hold 20 entries in the order the server sent them.
						Collections.addAll(withdrawDates, JsonUtils.getJsonArrayValues(result, "withdraw_date"));
						Collections.addAll(paypalEmails, JsonUtils.getJsonArrayValues(result, "paypal_email"));
						Collections.addAll(amounts, JsonUtils.getJsonArrayValues(result, "amount"));
						Collections.addAll(statuses, JsonUtils.getJsonArrayValues(result, "status"));
						
						// A new adapter over the same static lists is set after every successful
						// page, with the layout's android.R.id.empty text as the empty view.
						adapter = new TransactionAdapter(getActivity(),withdrawDates,paypalEmails,
			              		 amounts,statuses);
					 	TextView t = (TextView)rootView.findViewById( android.R.id.empty);
				            listView.setEmptyView(t);
						listView.setAdapter(adapter);
					} else {
						// On failure no rows are added: the existing adapter is refreshed and the
						// list jumps to its last row. post runs the jump later on the UI thread,
						// after the current work finishes.
						if(adapter!=null){
							 adapter.notifyDataSetChanged();
						}
						listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(listView.getCount() - 1);
                            }
                        });
					}
					
					// After a successful call the page advances whenever any row is held, not only
					// when this call added rows.
					if(withdrawDates.size() >0 ){
						// Example: a first page that succeeds with no rows leaves the lists empty,
						// so pageNumber stays 1 and the next press asks for page 1 again; a failed
						// call never advances the page.
						if (!result.equalsIgnoreCase("FALSE")) pageNumber++;
					}else{
						// With no rows held, the empty view is shown; adapter is still null here
						// if no load has succeeded yet.
						listView.setEmptyView(rootView.findViewById(android.R.id.empty));
						 listView.setAdapter(adapter);

					      }
					
				}
					}
			}.execute(null, null, null);
		}
	  
	  

		@Override
		public void onDestroy() {
		super.onDestroy();
		// Closes the dialog before the fragment is destroyed so it does not stay on screen after
		// it.
		if (progressDialog!=null && progressDialog.isShowing())
		      progressDialog.dismiss();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			
			if(banner!=null)
	       	 {
	       		 banner.play();
	       	 }
			Globals globals = Globals.getInstance();
			globals.sendScreenView("FragmentHistory Fragment");
		}
		
		@Override
		public void onPause() {
			super.onPause();
			
			// The dialog is closed on pause even while a load runs; the later onPostExecute
			// dismisses it again only if it is showing.
			if (progressDialog!=null && progressDialog.isShowing())
			      progressDialog.dismiss();
			
			if(banner!=null)
           	 {
				banner.pause();
           		
           	 }
		}
		
	 /**
	  * ArrayAdapter takes its count from dates, while getView fills all four columns itself,
	  * reading emails, amounts and statuses at the same position. The adapter stores the list
	  * references it is given, which are the fragment's static lists.
	  */
	 public class TransactionAdapter extends ArrayAdapter<String> {
	        
		 Context context;
	        List<String> dates;
	        List<String> emails;
	        List<String> amounts;
	        List<String> statuses;
	    
	        TransactionAdapter(Context c, List<String> dates, List<String> emails, 
	        		List<String> amounts, List<String> statuses) {
	               super(c, R.layout.fragment_history, R.id.myTransactionListDate, dates);
	               this.context = c;
	               this.dates = dates;
	               this.emails = emails;
	               this.amounts = amounts;
	               this.statuses = statuses;
	        }
	        @Override
	        @SuppressLint("NewApi") public View getView(int position, View convertView, ViewGroup parent) {
	            View row = convertView;
	            ViewHolder holder = null;
	           
	            // A row is inflated only when no recycled view is offered; a recycled row carries
	            // its ViewHolder in its tag.
	            if(row == null) {
	               LayoutInflater inflater = getActivity().getLayoutInflater();
	               row = inflater.inflate(R.layout.fragment_history, parent, false);

	            	holder = new ViewHolder(row);

		            row.setTag(holder);
	            } else {
	            	holder = (ViewHolder) row.getTag();
	            }
	          	
	            // Typefaces are reapplied on every bind, using the regularTypeface that
	            // onCreateView loads before any list binding.
	            holder.dateView.setTypeface(regularTypeface);
	    		holder.emailView.setTypeface(regularTypeface);
	    		holder.amountView.setTypeface(regularTypeface);
	    		holder.statusView.setTypeface(regularTypeface);
	            
	            
	            
	            holder.dateView.setText(dates.get(position));
	            String appName = emails.get(position);
	            String amount = amounts.get(position);
	            String amountWithdraw = amount;
	            if (appName.length() >= 22){
	            	appName = appName.substring(0, 20);
	            	appName += "...";
	            } else if (appName.length() < 22){
	            	appName = String.format("%-9s", appName);
	            }
	            
	            // Amounts of 6 or more characters are cut to two decimal places. For example,
	            // "12.3456" shows as "12.34", and "10.0000" shows as "10.00".
	            if (amount.length() >= 6){
	            	// Without a dot the amount stays whole, as "125000" does, and with fewer than
	            	// three characters after the dot it is also kept, as "1000.5" is.
	            	int dot = amount.indexOf('.');
	            	amountWithdraw = (dot >= 0 && amount.length() > dot + 3) ? amount.substring(0, dot + 3) : amount;
	            	if(amountWithdraw.equalsIgnoreCase("10.0")){
	            		amountWithdraw="10.00";
	            	}else if(amountWithdraw.equalsIgnoreCase("20.0")){
	            		amountWithdraw="20.00";
	            	}
	            }
	            
	            
	            	holder.emailView.setText(appName);
	            
	            	// Amounts shorter than 6 characters are shown as they are.
	            	holder.amountView.setText(amountWithdraw);
	            
	            	holder.statusView.setText(statuses.get(position));
	            

				return row;
	        }

			/**
			 * Caches the four TextViews of one inflated row so that rebinding a recycled row skips
			 * the findViewById lookups.
			 */
			class ViewHolder {
				TextView dateView;
				TextView emailView;
				TextView amountView;
				TextView statusView;

				ViewHolder(View row) {
					dateView = (TextView) row.findViewById(R.id.myTransactionListDate);
					emailView = (TextView) row.findViewById(R.id.myTransactionListEmail);
					amountView = (TextView) row.findViewById(R.id.myTransactionListAmount);
					statusView = (TextView) row.findViewById(R.id.myTransactionListStatus);
				}
			}
	    }

}
