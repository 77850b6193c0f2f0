/*
 * An activity holding a form with name, bron, toelichting and e-mail fields that posts them to a
 * web endpoint. onCreate wires the button, the home arrow and a tap-to-close view, and reads the
 * app version into app_ver. postToevoegen checks the fields and colors each label red or black. If
 * every check passes, it starts a worker thread that gathers the account name, phone number, OS
 * release and device maker and model, posts everything form-encoded, and reports back on the UI
 * thread. Each device value is cached in the "settings" preferences so a later run can fall back
 * to it when the live lookup returns null.
 */
package com.prirevo.feedreader;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.elmelia.stadskanaal.R;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class toevoegen extends Activity{
	Button button;
	/**
	 * Reset at the start of each postToevoegen and set by any failing check, so the post only goes
	 * out when all three checks pass in the same call.
	 */
	public boolean errorDetect = false;
	/**
	 * Filled once in onCreate. It stays null if the package lookup throws, and is then sent as the
	 * "versie" value as it is.
	 */
	String app_ver = null;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.toevoegen);
		addListenerOnButton();
		
		   // Tapping this container closes the form the same way the back button does.
		   View linearView = findViewById(R.id.linearView);
		   linearView.setOnClickListener(new View.OnClickListener() {
		       @Override
			   public void onClick(View v)
		       {
		           onBackPressed();
		       }
		   });
		
		 try {    	
		        app_ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		    } catch (android.content.pm.PackageManager.NameNotFoundException e1) {
		        e1.printStackTrace();
		    }		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	      boolean ret = true ;
	      // The home arrow enabled in onCreate arrives as android.R.id.home and leaves the screen.
	      // Every other item goes to the default handling, whose result is returned.
	      if (item.getItemId() == android.R.id.home) {
	           super.onBackPressed() ;
	      } else {
	           ret = super.onOptionsItemSelected(item) ;
	      } 
	      return ret ;
	}
	
	public void addListenerOnButton() {
	 
		button = (Button) findViewById(R.id.button1);
	 
		button.setOnClickListener(new View.OnClickListener() {
	 
		@Override
		public void onClick(View v) {
			postToevoegen();
		
		}
	 
		});
	}
	
	public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
	
	public void postToevoegen() {
		errorDetect = false;
		
		EditText naamtext = (EditText)findViewById(R.id.naam);
        // matches("") is true only for an empty string, so a field holding just spaces counts as
        // filled. All three checks run even after an earlier failure, so every label is recolored
        // in one tap.
        if(naamtext.getText().toString().matches("")){
        	errorDetect = true;
        	TextView naamtextview = (TextView)findViewById(R.id.naamtextview);
            naamtextview.setTextColor(getResources().getColor(R.color.red));
            Log.i("AppLog", "No name!");
        }else {
        	TextView naamtextview = (TextView)findViewById(R.id.naamtextview);
        	naamtextview.setTextColor(getResources().getColor(R.color.black));
        	Log.i("AppLog", "Name ok!");
		}
		
        EditText brontext = (EditText)findViewById(R.id.bron);
        if(brontext.getText().toString().matches("")){
        	errorDetect = true;
        	TextView brontextview = (TextView)findViewById(R.id.brontext);
            brontextview.setTextColor(getResources().getColor(R.color.red));
            Log.i("AppLog", "No bron!");
        }else {
        	TextView brontextview = (TextView)findViewById(R.id.brontext);
        	brontextview.setTextColor(getResources().getColor(R.color.black));
        	Log.i("AppLog", "Bron ok!");
		}
        
        EditText email = (EditText)findViewById(R.id.email);
		boolean emailOK = toevoegen.isEmailValid(email.getText().toString());
		if (emailOK == true) {
			TextView emailtext = (TextView)findViewById(R.id.emailtextview);
        	emailtext.setTextColor(getResources().getColor(R.color.black));
        	Log.i("AppLog", "Real e-mail adres");
        }else{
        	errorDetect = true;
        	TextView emailtext = (TextView)findViewById(R.id.emailtextview);
        	emailtext.setTextColor(getResources().getColor(R.color.red));
        	Log.i("AppLog", "Fake e-mail adres");
        }
        
        if (errorDetect == false) {
	        // Submit the form together with device info on a background thread
	        Thread t = new Thread(new Runnable() {
				public void run()
				{
					String emailAPI = "https://www.feedapp.example/apps/stadskanaal/app_settings/brontoevoegen.php";
					
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(emailAPI);
					SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
					String username = getUsername();
					
					// A null account name falls back to the value cached by an earlier successful
					// lookup, or "unknown" the first time. A non-null name refreshes the cache.
					if (username == null) 
					{
					    username  = settings.getString("username", "unknown");
						Log.i("AppLog", username);
				    } else 
				    {
					     SharedPreferences.Editor edit = settings.edit();
					     edit.putString("username", username);
					     edit.apply();
					     Log.i("AppLog", username);
				    }
					
					
					// The phone number, release and manufacturer follow the same fetch-or-cached
					// pattern. The model instead falls back to fixed text and is never cached.
					TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
					String number = tm.getLine1Number();
					if (number == null) {
						number = settings.getString("number", "unknown");
						Log.i("AppLog", number);
						
					} else 
					{
					    SharedPreferences.Editor edit = settings.edit();
					    edit.putString("number", number);
					    edit.apply();
					    Log.i("AppLog", number);
					}
			
					
					
					String release = android.os.Build.VERSION.RELEASE;
					if (release == null) {
						release  = settings.getString("release", "unknown");
					}else {
						SharedPreferences.Editor edit = settings.edit();
						edit.putString("release", release);
						edit.apply();
						Log.i("AppLog", release);
					}
					int release_code = android.os.Build.VERSION.SDK_INT;
					// With release "4.4.2" and SDK_INT 19, this yields "Android: 4.4.2 (SDK 19)",
					// sent under the key "iOS".
					String iOS = "Android: " + release +" (SDK " + release_code + ")";
					Log.i("AppLog", "Android: " + release +" (SDK " + release_code + ")");
					
					
					String device = android.os.Build.MODEL;
					if (device == null) {						
						device = "Onbekend device";
					}
					
					String manufactor = android.os.Build.MANUFACTURER;
					if (manufactor == null) {
						 manufactor = settings.getString("manufactor", "unknown");
					}else {
						 SharedPreferences.Editor edit = settings.edit();
					     edit.putString("manufactor", manufactor);
					     edit.apply();
					     Log.i("AppLog", manufactor);
					}
					
					String model = manufactor + " " + device;
					Log.i("AppLog", "Device: " + manufactor + " " + device);

					// The fields are read again here, so the values sent are those on screen when
					// the thread runs, not those that were checked.
					EditText naamEdit = (EditText)findViewById(R.id.naam);
					String naam = naamEdit.getText().toString();
					
					EditText bronEdit = (EditText)findViewById(R.id.bron);
					String bron = bronEdit.getText().toString();
					
					EditText toelichtingEdit = (EditText)findViewById(R.id.toelichting);
					String toelichting = toelichtingEdit.getText().toString();
					
					EditText emailEdit = (EditText)findViewById(R.id.email);
					String email = emailEdit.getText().toString();
				
					
					// Stays 0 when execute throws, which makes verzonden false and keeps the form
					// open.
					int status = 0;
					try
					{
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("deviceName", model));
						nameValuePairs.add(new BasicNameValuePair("iOS", iOS));
						nameValuePairs.add(new BasicNameValuePair("naam", naam));
						nameValuePairs.add(new BasicNameValuePair("email", email));
						nameValuePairs.add(new BasicNameValuePair("bron", bron));
						nameValuePairs.add(new BasicNameValuePair("toelichting", toelichting));
						nameValuePairs.add(new BasicNameValuePair("app", "Stadskanaal"));
						nameValuePairs.add(new BasicNameValuePair("versie", app_ver));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						status = httpclient.execute(httppost).getStatusLine().getStatusCode();
					}
			
					catch(ClientProtocolException e)
					{
					
					}
					catch(IOException e)
					{
					
					}
					// Runs after both success and a caught exception, releasing the client's
					// connections before the result is shown.
					httpclient.getConnectionManager().shutdown();
					
					// The toast and onBackPressed wait for the post's answer; a form that was not
					// sent stays open, so it can be sent again.
					final boolean verzonden = status == HttpStatus.SC_OK;
					// The toast and closing the activity touch the UI, so they are posted back to
					// the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							CharSequence text = verzonden ? "Verzonden!" : "Niet verzonden, probeer het opnieuw.";

							Context context = getApplicationContext();
							int duration = Toast.LENGTH_LONG;
							Toast toast = Toast.makeText(context, text, duration);
							toast.show();
							if (verzonden) {
								onBackPressed();
							}
						}
					});
				}
			});
			Log.i("AppLog", "Sending e-mail");
			t.start();
        }
	}
	
	public String getUsername() {
		
		Log.i("AppLog", "getUsername");
		
        AccountManager manager = AccountManager.get(this); 
        Account[] accounts = manager.getAccountsByType("com.google"); 
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            // TODO: Check possibleEmail against an email regex or treat
            // account.name as an email address only for certain account.type values.
            possibleEmails.add(account.name);
        }

        if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
            String email = possibleEmails.get(0);
            String[] parts = email.split("@");

            if(parts.length > 0 && parts[0] != null)
                return parts[0];
            else
                return null;
        }else
            return null;
    }	
}
