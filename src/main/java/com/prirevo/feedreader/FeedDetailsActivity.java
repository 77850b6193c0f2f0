/*
 * Shows one FeedItem passed in the launching Intent under the extra "feed", with its header image,
 * title, source, author and linkified content. Opening it marks the item as read by storing its
 * date string as a key in the default SharedPreferences, which CustomListAdapter checks. A
 * background thread then posts a form with device and account details plus the item's source and
 * title to a stats endpoint. Menu actions share the item as text, open its URL in WebViewActivity,
 * or go back with a slide transition.
 */
package com.prirevo.feedreader;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prirevo.feedreader.model.FeedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nl.elmelia.stadskanaal.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FeedDetailsActivity extends Activity{

	private FeedItem feed;
	private AQuery aq;

	/**
	 * Returns the part before '@' of the first "com.google" account name, or null when no such
	 * account exists.
	 */
	public String getUsername() {
	    String username = null;
	    AccountManager manager = AccountManager.get(this); 
	    Account[] accounts = manager.getAccountsByType("com.google"); 
	    List<String> possibleEmails = new LinkedList<String>();

	    for (Account account : accounts) {
	      possibleEmails.add(account.name);
	    }

	    // Use the local part of the first account name
	    if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
	        // A name without '@' yields a one-element array, so the whole name becomes the
	        // username.
	        String[] parts = possibleEmails.get(0).split("@");
	        if(parts.length > 0 && parts[0] != null)
	            username = parts[0];
	    }
		return username;
	}
		@Override
		public void onBackPressed() {
		   super.onBackPressed();
		   this.overridePendingTransition(R.anim.anim_slide_in_right,
				     R.anim.anim_slide_out_right);
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_feed_details);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			Intent caller = getIntent();
			// The extra is cast to FeedItem, and a missing extra leaves feed null.
			feed = (FeedItem) caller.getSerializableExtra("feed");
			
			ImageView featuredImg = (ImageView) findViewById(R.id.featuredImg);
			// This listener is registered before the null check, so it is attached even when no
			// item was passed.
			featuredImg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String image = feed.getHeaderImg();
				    Intent myIntent = new Intent(FeedDetailsActivity.this, viewImage.class);
				    myIntent.putExtra("image", image);
				    FeedDetailsActivity.this.startActivity(myIntent);
				    overridePendingTransition(R.anim.anim_slide_in_left,
						     R.anim.anim_slide_out_left);
				  }
				});
			
			// With no item, the activity stays on the bare layout and never starts the stats
			// thread.
			if (feed == null) {
				return;
			} else{
				aq = new AQuery(this);
                aq.hardwareAccelerated11();
				aq.id(R.id.featuredImg).image(feed.getHeaderImg());

				TextView title = (TextView) findViewById(R.id.title);
				title.setText(feed.getTitle());

				
				
				TextView source = (TextView) findViewById(R.id.detailsource);
				source.setText(feed.getSource());
				
				TextView author = (TextView) findViewById(R.id.detailauthor);
				author.setText(feed.getAuthor());
				
				TextView htmlTextView = (TextView) findViewById(R.id.content);
				
				String date = feed.getDate();
				  
				// Get instance of preferences.
				SharedPreferences read = PreferenceManager.getDefaultSharedPreferences(this);
				// The value is always "read", and only the key's presence matters to the adapter.
				SharedPreferences.Editor edit = read.edit();
				edit.putString(date, "read");
				edit.apply();
				
				// apply updates the in-memory preferences at once, so this contains check reflects
				// the write even before it reaches disk.
				if (read.contains(date)) {
					Log.i("NewsApp", "Succesful stored!");
				} else {
					Log.i("NewsApp", "Not stored!");
				}
				
				
				String text = feed.getContent();
					htmlTextView.setText(text);
					// Linkify turns web addresses, emails, phone numbers and map addresses in the
					// content into clickable spans.
					Linkify.addLinks(htmlTextView, Linkify.ALL);	
					// Tapping the content text outside a link closes the activity.
					htmlTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FeedDetailsActivity.this.onBackPressed();
							overridePendingTransition(R.anim.anim_slide_in_right,
									     R.anim.anim_slide_out_right);
						}
					});
					// The HTTP post runs on its own thread so that onCreate does not wait on the
					// network.
					Thread t = new Thread(new Runnable() {
						public void run()	{
						Log.i("NewsApp", "postArtikelStats");
									HttpClient httpclient = new DefaultHttpClient();
									HttpPost httppost = new HttpPost("https://stats.example/apps/news/artikel.php"); 
						try {
							
								SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
								// When no account name is found, the last cached "username" from
								// the private "settings" preferences is used, or "unknown" if none
								// was cached. A found name refreshes that cache.
								String username = getUsername();
								if (username == null) {
									username = settings.getString("username", "unknown");
									Log.i("NewsApp", username);
									} else {
										SharedPreferences.Editor edit = settings.edit();
										edit.putString("username", username);
										edit.apply();
										Log.i("NewsApp", username);
									}
									String iOS;
									String androidRelease = Build.VERSION.RELEASE;
									// The release, and the manufacturer below, follow the same
									// cache pattern: a present value is stored in "settings", and
									// a null one falls back to the stored value or "unknown".
									if (androidRelease == null) {
										androidRelease = settings.getString("release", "unknown");
										} else {
											SharedPreferences.Editor edit = settings.edit();
											edit.putString("release", androidRelease);
											edit.apply();
											Log.i("NewsApp", androidRelease);
										}
									int androidSDK = Build.VERSION.SDK_INT;
									iOS = "Android: " + androidRelease + " (SDK " + androidSDK + ")";
									Log.i("NewsApp","Android: " + androidRelease + " (SDK " + androidSDK + ")");
																		String device = Build.MODEL;
									// The model has no cache and falls back to the fixed "Onbekend
									// device" text instead.
									if (device == null) device = "Onbekend device";
									
									String manufactor = Build.MANUFACTURER;
									if (manufactor == null) {
										manufactor = settings.getString("manufactor", "unknown");
										} else {
											SharedPreferences.Editor edit = settings.edit();
											edit.putString("manufactor", manufactor);
											edit.apply();
											Log.i("NewsApp", manufactor);
										}
									
									
									// Combines both values, so a Build.MODEL value of "X" from
									// manufacturer "Y" is sent as "Y X".
									String model = manufactor + " " + device;
									
									Log.i("NewsApp", "Device: " + manufactor + " " + device);
									
						        // Add your data
						        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

						        // Five form fields are sent URL-encoded: OS string, device model,
						        // username, item source and item title.
						        nameValuePairs.add(new BasicNameValuePair("iOS", iOS));
						        nameValuePairs.add(new BasicNameValuePair("model", model));
						        nameValuePairs.add(new BasicNameValuePair("name", username));
						        
						        nameValuePairs.add(new BasicNameValuePair("source", feed.getSource()));
						        nameValuePairs.add(new BasicNameValuePair("title", feed.getTitle()));
						        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						        
						        // Execute HTTP Post Request
									httpclient.execute(httppost);
							} catch (ClientProtocolException e) {
							} catch (IOException e) {
							}
							// Runs after both success and a caught exception, so the client's
							// connections are released in either case.
							httpclient.getConnectionManager().shutdown();
						}
					});
					t.start();
			}
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    boolean handled = true;
		    int itemId = item.getItemId();
		    if (itemId == R.id.menu_share) {
		        shareContent();
		    } else if (itemId == R.id.menu_view) {
		        // Opens the item's URL inside WebViewActivity through the "url" extra.
		        Intent i = new Intent(FeedDetailsActivity.this , WebViewActivity.class);
		        i.putExtra("url", feed.getUrl());
		        startActivity(i);
		        overridePendingTransition(R.anim.anim_slide_in_left,
					     R.anim.anim_slide_out_left);
		    }
		    else if (itemId == android.R.id.home) {
		    	super.onBackPressed();
				   this.overridePendingTransition(R.anim.anim_slide_in_right,
						     R.anim.anim_slide_out_right);
		    }else {
		        handled = super.onOptionsItemSelected(item);
		    }
		    return handled;
		}

		/**
		 * Sends the title and URL, separated by a newline, as plain text through a chooser, so the
		 * user picks the receiving app each time.
		 */
		private void shareContent(){
		    Intent sendIntent = new Intent();
		    sendIntent.setAction(Intent.ACTION_SEND);
		    sendIntent.putExtra(Intent.EXTRA_TEXT, feed.getTitle()
		            + "\n" + feed.getUrl());
		    sendIntent.setType("text/plain");
		    startActivity(Intent.createChooser(sendIntent, "Deel dit nieuwsbericht:"));
		}
	}
