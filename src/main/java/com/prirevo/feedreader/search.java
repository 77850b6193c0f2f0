/*
 * Runs a server-side news search for the text the user types and lists the matching items. A
 * button click stores the query in find, swaps to the list layout and calls getJSON. getJSON
 * checks for a connected network, pings the server in an AsyncTask, then starts DownloadFilesTask
 * with a result URL built from this device's ANDROID_ID. On that worker thread, getJSONFromUrl
 * first posts the query and device details through postData, waits a second and fetches the result
 * JSON, and parseJson turns its news array into feedList. Back on the UI thread, updateList binds
 * feedList to the list view, while failures reach the warning dialogs through the shared handler.
 */
package com.prirevo.feedreader;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.prirevo.feedreader.model.FeedItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import nl.elmelia.stadskanaal.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses deprecation and unused-member warnings for the whole class; the Apache HTTP client
 * and getAllNetworkInfo used below are deprecated platform APIs.
 */
@SuppressWarnings({"deprecation", "unused"})
public class search extends Activity {
    public boolean checkingStatus;
    public int i;
    Button searchButton;
    // Search text read from the EditText on each button click and sent as the find parameter by
    // postData; it stays null until the first click.
    String find;
    private MenuItem menuItem;
    // Results of the latest search, written by parseJson on the download thread and read by
    // onPostExecute and updateList on the UI thread. Null means there is nothing to show, while an
    // empty list is still displayed.
    private ArrayList<FeedItem> feedList = null;
    private ProgressBar progressbar = null;
    private ListView feedListView = null;
    public boolean haveConnectedWifi = false;
    public boolean statusOK = false;
    public boolean haveConnectedMobile = false;
    public boolean refresh = false;
    public boolean forceRefresh = true;
    // Set false while a download is in flight and true once updateList has bound results; each
    // change is followed by invalidateOptionsMenu so the menu is rebuilt.
    public boolean readyForRefresh;
    public boolean parsingJSON = false;
    private Timer myTimer;
    private Timer checkInet;
    // Request code passed when the bronnenbeheren activity is started from the options menu.
    private static final int SHOW_PREFERENCES = 0;
    public static boolean bronnenbeheren = false;
    // Created in onCreate on the UI thread, so runnables that parseJson posts from the download
    // thread run on the UI thread, where dialogs may be shown.
    private Handler handler;

    // Posts this device's ANDROID_ID to the delete endpoint, using blocking I/O on the calling
    // thread. Protocol and I/O errors are swallowed, so the caller never learns whether the delete
    // happened.
    public void delete_json() {
        Log.i("NewsApp", "delete JSON file");
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(
                "https://www.newsapp.example/apps/stadskanaal/delete_json.php");
        String android_id = Settings.Secure.getString(getBaseContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("deviceID", android_id));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpclient.execute(httppost);
        } catch (ClientProtocolException e) {

        } catch (IOException e) {
        }
    }

    // Sends the current find text plus device, user and app-version details to the search
    // endpoint, and reports whether the request went through. It returns false on a protocol or
    // I/O error and true once execute returns, whatever the HTTP status. getJSONFromUrl calls it
    // before each download, so it runs on the download thread.
    public boolean postData() {
        Log.i("NewsApp", "postData");
        Log.i("NewsApp", "Pauze");
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(
                "https://www.newsapp.example/apps/stadskanaal/find.php");
        String android_id = Settings.Secure.getString(getBaseContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        String username = null;
        SharedPreferences settings = getSharedPreferences("settings",
                MODE_PRIVATE);
        // The account-derived name is cached in the settings preferences, so a later run without a
        // Google account still sends the last known name, or "unknown" if none was ever stored.
        username = getUsername();
        if (username == null) {
            username = settings.getString("username", "unknown");
            Log.i("NewsApp", username);
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("username", username);
            editor.apply();
            Log.i("NewsApp", username);
        }
        String versionName = "onbekend";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // The release string gets the same cache-and-fallback handling as the user name.
        String OS = Build.VERSION.RELEASE;
        if (OS == null) {
            OS = settings.getString("release", "unknown");
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("release", OS);
            editor.apply();
            Log.i("NewsApp", OS);
        }

        int SDK = android.os.Build.VERSION.SDK_INT;
        // For example, release 4.4 on SDK 19 gives "Android: 4.4 (SDK 19)", which is sent under
        // the iOS key while model stays the fixed value Android.
        String iOS = "Android: " + OS + " (SDK " + SDK + ")";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("deviceID", android_id));
            nameValuePairs.add(new BasicNameValuePair("model", "Android"));
            nameValuePairs.add(new BasicNameValuePair("iOS", iOS));
            nameValuePairs.add(new BasicNameValuePair("name", username));
            nameValuePairs.add(new BasicNameValuePair("version", versionName));
            nameValuePairs.add(new BasicNameValuePair("find", find));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The response body is never read; the search result is fetched separately from the
            // per-device JSON URL.
            httpclient.execute(httppost);
            Log.i("Post", "ID: " + android_id);
        } catch (ClientProtocolException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    // Posts device statistics without the search text: the same version string, a model string of
    // manufacturer then model, the user name and the app version. Every failure is ignored, and
    // the call blocks on network I/O.
    public void postStatsOverzicht() {
        Log.i("NewsApp", "postStatsOverzicht");
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(
                "https://www.newsapp.example/apps/stadskanaal/overzicht.php");
        SharedPreferences settings = getSharedPreferences("settings",
                MODE_PRIVATE);
        String username = getUsername();
        if (username == null) {
            username = settings.getString("username", "unknown");
            Log.i("NewsApp", username);
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("username", username);
            editor.apply();
            Log.i("NewsApp", username);
        }

        String androidRelease = Build.VERSION.RELEASE;
        if (androidRelease == null) {
            androidRelease = settings.getString("release", "unknown");

        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("release", androidRelease);
            editor.apply();
            Log.i("NewsApp", androidRelease);
        }

        int SDK = android.os.Build.VERSION.SDK_INT;
        String iOS = "Android: " + androidRelease + " (SDK " + SDK + ")";
        Log.i("NewsApp", iOS);
        // Build.MODEL falls back to a fixed label without caching, whereas the manufacturer falls
        // back to the last value stored in preferences.
        String device = Build.MODEL;
        if (device == null) {
            device = "Onbekend device";
        }
        String manufactor = Build.MANUFACTURER;
        if (manufactor == null) {
            manufactor = settings.getString("manufactor", "unknown");
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("manufactor", manufactor);
            editor.apply();
            Log.i("NewsApp", manufactor);
        }
        // For example, manufacturer M and model X give "M X".
        String model = manufactor + " " + device;
        Log.i("NewsApp", "Device: " + manufactor + " " + device);
        String versionName = "onbekend";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("iOS", iOS));
            nameValuePairs.add(new BasicNameValuePair("model", model));
            nameValuePairs.add(new BasicNameValuePair("name", username));
            nameValuePairs.add(new BasicNameValuePair("version", versionName));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpclient.execute(httppost);

        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-slide pair, the reverse of the left-slide transition used when a result
        // opens FeedDetailsActivity.
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("NewsApp", "onCreate");
        super.onCreate(savedInstanceState);
        // Hides any soft keyboard still open whenever the search screen is built, including when
        // the dialogs and the menu call onCreate again.
        hideKeyboard();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.search);
        // Must follow setContentView, because it looks up the search button in the search layout.
        addListenerOnButton();

        handler = new Handler();

    }

    // Each click reads the query, replaces the whole content view with the list layout and then
    // starts getJSON. The order matters because getJSON and updateList look up the progress bar
    // and the list in that layout.
    public void addListenerOnButton() {

        searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("NewsApp", "search button clicked");
                EditText searchText = (EditText) findViewById(R.id.searchText);
                find = searchText.getText().toString();
                hideKeyboard();
                setContentView(R.layout.activity_posts_list);
                getJSON();
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide keyboard
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // Returns the part before the first @ of the first Google account name, so an account of the
    // form user@host yields user. Returns null when the device has no Google account.
    public String getUsername() {
        Log.i("NewsApp", "getUsername");
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {

            possibleEmails.add(account.name);
        }

        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
            String[] parts = possibleEmails.get(0).split("@");

            if (parts.length > 0 && parts[0] != null)
                return parts[0];
            else
                return null;
        } else
            return null;
    }

    @Override
    public void onStart() {
        Log.i("NewsApp", "onStart");

        super.onStart();

    }

    @Override
    public void onPause() {
        Log.i("NewsApp", "onPause");
        refresh = false;
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("NewsApp", "onResume");

    }

    // Its positive button calls onCreate again, which re-inflates the search layout and re-binds
    // the button, taking the user back to an empty search form.
    public void noInternetWarning() {
        Log.i("NewsApp", "noInternetWarning!");
        new AlertDialog.Builder(this)
                .setTitle(
                        "Oh Ooh!")
                .setMessage(
                        "Er is geen internetverbinding. Hierdoor kan het nieuws niet worden opgehaald.")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                onCreate(null);
                            }
                        }).show();
    }

    // Shown when the downloaded JSON could not be parsed into items; confirming rebuilds the
    // search form through onCreate, as the network warning does.
    public void noSearchResults() {
        Log.i("NewsApp", "noSearchResults!");
        new AlertDialog.Builder(this)
                .setTitle(
                        "Helaas!")
                .setMessage(
                        "Er zijn geen resultaten gevonden :(")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                onCreate(new Bundle());
                            }
                        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("NewsApp", "onCreateOptionsMenu");
        this.getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    // Every item returns true, including ids with no case. The search action rebuilds the search
    // form by calling onCreate directly, and the home button behaves like Back, with its slide
    // animation.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("NewsApp", "onOptionsItemSelected");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                onCreate(new Bundle());
                break;
            case R.id.nieuwsbronnen:
                Intent bronnenIntent = new Intent(this, bronnenbeheren.class);
                startActivityForResult(bronnenIntent, SHOW_PREFERENCES);
                break;
            case R.id.toevoegen:
                Intent toevoegenIntent = new Intent(this, toevoegen.class);
                startActivity(toevoegenIntent);
                break;
            case R.id.over:
                Intent overIntent = new Intent(this, over.class);
                startActivity(overIntent);
                break;
        }
        return true;
    }

    // Checks whether the server is reachable by running a single ping as a separate process and
    // waiting for it, so it must run off the UI thread, as getJSON does. On SDK level
    // JELLY_BEAN_MR2 it returns true without pinging.
    public boolean isOnline() {
        int SDK = android.os.Build.VERSION.SDK_INT;
        Log.i("NewsApp", "isOnline SDK check: " + SDK);
        if (SDK == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        } else {
            String pingURL = "newsapp.example";
            String host = "www." + pingURL;
            String pingCommand = "ping -c 1 " + host;
            boolean reachable = false;
            Process p1 = null;
            try {
                p1 = Runtime.getRuntime().exec(pingCommand);
                // Blocks until ping exits; exit code 0 means a reply came back, and any other code
                // counts as offline.
                int returnVal = p1.waitFor();
                reachable = (returnVal == 0);

                if (reachable == true) {
                    Log.i("NewsApp", "Found " + pingURL + "!");
                    return true;
                } else {
                    Log.i("NewsApp", "Newsapp.example not found!");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If exec or waitFor throws, reachable is still false, so the result is offline.
                return reachable;
            } finally {
                // The process is destroyed on every path, including the early returns in the try
                // block.
                if (p1 != null) {
                    p1.destroy();
                }
            }
        }
    }

    // Returns true when any network is in the CONNECTED state. This looks only at the local
    // connection state, so getJSON follows it with the ping in isOnline.
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    // The local network check runs first on the UI thread, and the ping runs only when it passes.
    // Either failure shows noInternetWarning and stops before any download.
    public void getJSON() {
        Log.i("NewsApp", "getJSON");
        progressbar = (ProgressBar) findViewById(R.id.progressBar);

        if (!isNetworkAvailable()) {
            noInternetWarning();
        } else {
            // The ping waits for an answer: it runs in the background, the rest on the UI thread
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return isOnline();
                }

                @Override
                protected void onPostExecute(Boolean online) {
                    if (!online) {
                        noInternetWarning();
                    } else {
                        // Cleared before the download starts; updateList sets it back to true only
                        // when results were parsed.
                        readyForRefresh = false;
                        invalidateOptionsMenu();
                        Log.i("NewsApp", "readyForRefresh = false");
                        String android_id = Settings.Secure.getString(getBaseContext()
                                .getContentResolver(), Settings.Secure.ANDROID_ID);
                        String firsturl = "https://www.newsapp.example/apps/stadskanaal/JSON/";
                        String filetype = ".json";

                        // The result file is named after the device: an ANDROID_ID of abc123 gives
                        // the JSON directory URL followed by abc123.json, so each device reads its
                        // own search results.
                        String url2 = firsturl + android_id + filetype;
                        new DownloadFilesTask().execute(url2);
                        Log.i("NewsApp", "Post URL: " + url2);

                    }
                }
            }.execute();
        }
    }

    // Runs on the UI thread from onPostExecute. It needs the list layout set by the click handler
    // and the progress bar found by getJSON. It hides the progress bar, binds feedList through
    // CustomListAdapter and opens FeedDetailsActivity with the tapped FeedItem as the feed extra.
    public void updateList() {
        Log.i("NewsApp", "updateList");
        feedListView = (ListView) findViewById(R.id.custom_list);
        feedListView.setVisibility(ListView.VISIBLE);
        progressbar.setVisibility(ProgressBar.GONE);
        feedListView.setAdapter(new CustomListAdapter(this, feedList));
        feedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {

                // The adapter item is cast to FeedItem and passed as an intent extra, so putExtra
                // accepts it only as a serializable or parcelable value.
                FeedItem newsData = (FeedItem) feedListView.getItemAtPosition(position);
                Intent intent = new Intent(search.this,
                        FeedDetailsActivity.class);

                intent.putExtra("feed", newsData);

                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });
        Log.i("NewsApp", "readyForRefresh = true");
        readyForRefresh = true;
        invalidateOptionsMenu();

    }

    // Runs on the download thread. Returns null in three cases: postData failed, the download
    // threw before a body was read, or the body is not a JSON object. parseJson handles all three
    // the same way.
    public JSONObject getJSONFromUrl(String url) {
        Log.i("NewsApp", "getJSONFromUrl");
        InputStream is = null;
        String json = null;
        JSONObject jObj = null;

        if (!postData()) { // Without a new search the download gets the results of an old one
            return null;
        }

        try {
            // The download starts one second after the search post returns.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

            // The body is decoded as ISO-8859-1 and rebuilt line by line with a newline after each
            // line. The 8-character buffer only affects read granularity, not the result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            is.close();
            json = sb.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // try parse the string to a JSON object
        try {
            if (json != null) {
                jObj = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObj;

    }

    // Called on the download thread, so it touches no views itself: it fills feedList and reaches
    // the dialogs only through handler.
    public void parseJson(JSONObject json) {
        Log.i("NewsApp", "parseJson");
        if (json == null) { // Nothing was downloaded
            feedList = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    noInternetWarning();
                }
            });
            return;
        }
        try {
            // The object must hold a news array whose entries each have title, pubDate, source,
            // creator, link, content, icon and image strings; one missing key aborts the whole
            // parse. An empty array, as in {"news":[]}, gives an empty feedList and an empty list
            // on screen, not the no-results dialog.
            JSONArray posts = json.getJSONArray("news");
            feedList = new ArrayList<FeedItem>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                FeedItem item = new FeedItem();
                item.setTitle(post.getString("title"));
                item.setDate(post.getString("pubDate"));

                item.setSource(post.getString("source"));
                item.setAuthor(post.getString("creator"));
                item.setUrl(post.getString("link"));
                item.setContent(post.getString("content"));

                item.setAttachmentUrl(post.getString("icon"));
                item.setHeaderImg(post.getString("image"));
                feedList.add(item);

            }

        } catch (JSONException e) {
            Log.i("NewsApp", "parseJson error!");
            feedList = null; // No results: show none of an earlier search

            // The handler post is made from a new short-lived thread, but the dialog itself still
            // runs on the UI thread that owns handler.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            noSearchResults();

                        }
                    });
                }
            };
            new Thread(runnable).start();
        }

    }

    // Takes the result URL as its only parameter, runs the fetch and the parse on a worker thread,
    // then shows the list on the UI thread. The progress and pre-execute hooks only log or do
    // nothing.
    private class DownloadFilesTask extends AsyncTask<String, Integer, Void> {

        /**
         * The system calls this to perform work in a worker thread and delivers
         * it the parameters given to AsyncTask.execute()
         */
        @Override
        protected Void doInBackground(String... params) {
            Log.i("NewsApp", "doInBackground DownloadFilesTask");
            String url = params[0];
            // Fetching and parsing both happen here, so feedList is complete before onPostExecute
            // reads it.
            JSONObject json = getJSONFromUrl(url);
            parseJson(json);
            return null;
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        @Override
        protected void onPostExecute(Void result) {
            // A null feedList means parseJson has already posted a warning or no-results dialog,
            // so the list and its progress bar are left as they are.
            if (feedList != null) {
                Log.i("NewsApp", "onPostExecute DownloadFilesTask");
                updateList();
            }
        }

        /**
         * Called on the UI thread when progress is published
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.i("NewsApp", "onProgressUpdate");
        }

        /**
         * Called on the UI thread before doInBackground()
         */
        @Override
        protected void onPreExecute() {

        }
    }
}
