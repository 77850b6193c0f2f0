/*
 * Adapts a list of FeedItem objects to a ListView. The first item is shown as a header with a
 * large image and a title, and every later item is shown as a row with thumbnail, title, source
 * and a relative timestamp. getView picks the layout through getItemViewType, reuses recycled
 * views through a ViewHolder, and loads images with AQuery. Rows are greyed out when the default
 * SharedPreferences holds the item's date string as a key, which FeedDetailsActivity writes when
 * an item is opened. Dates in "yyyy-MM-dd HH:mm:ss" form are turned into short relative strings by
 * timeAgo.
 */
package com.prirevo.feedreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prirevo.feedreader.model.FeedItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nl.elmelia.stadskanaal.R;

public class CustomListAdapter extends BaseAdapter{
	public boolean check;
	private ArrayList<FeedItem> listData;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;
	/**
	 * Overwritten on every getItemViewType call, so it only holds the type of the most recently
	 * queried position.
	 */
	int type;
	private LayoutInflater layoutInflater;
	protected Context context;
	private AQuery aq;
	private Context mContext;

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show up
	 * on the next getCount and getView calls.
	 */
	public CustomListAdapter(Context context, ArrayList<FeedItem> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		mContext = context;
	}
	@Override
	public int getItemViewType(int position) {
		if (position == 0){
			type = TYPE_HEADER;
		} else {
			type = TYPE_ROW;
		}
		return type;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	/**
	 * Measures the distance from now in either direction because of Math.abs, so a future
	 * timestamp reads the same as a past one.
	 */
	public String timeAgo(long time_ago){
		Date cur_date = new Date();
		long time_now = cur_date.getTime();
		long diff = time_now - time_ago;
		// The division happens on a long before the widening to double, so dseconds is always a
		// whole number of seconds.
		double dseconds = Math.abs(diff) / 1000;
		double dminutes = dseconds / 60;
		double dhours = dminutes / 60;
		double ddays = dhours / 24;
		double dyear = ddays / 365;

		// The thresholds are checked in order and the first match wins. For example, a 150000 ms
		// difference gives 150 s and 2.5 min, which is below 59, so it rounds to "3m geleden". A
		// 30 h difference skips the first five tests and hits dhours < 42, giving "1d geleden". A
		// 100 day difference gives round(3.33) = 3 months.
		if (dseconds < 45)
		return Math.round(dseconds) + "s geleden";
		else if (dseconds < 90)
		return "1m geleden";
		else if (dminutes < 59)
		return Math.round(dminutes) + "m geleden";
		else if (dminutes < 90)
		return "1u geleden";
		else if (dhours < 24)
		return Math.round(dhours) + "u geleden";
		else if (dhours < 42)
		return "1d geleden";
		else if (ddays < 30)
		return Math.round(ddays) + "d geleden";
		else if (ddays < 45)
		return "1 maand geleden";
		else if (ddays < 365)
		return Math.round(ddays / 30) + " maand geleden";
		else if(dyear < 1.5)
		return "1j geleden";
		else
		return Math.round(dyear) + "j geleden";
	   }
	

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    int rowType = getItemViewType(position);
		if (convertView == null) {
			switch (rowType) {
			case TYPE_HEADER:
				// The layout is inflated without a parent, so root layout parameters from the XML
				// are not applied.
				convertView = layoutInflater.inflate(R.layout.list_header_layout, null);
				holder = new ViewHolder();
				// Header holders leave headlineSource and reportedDateView null, which is safe
				// only because the header branch below never touches them.
				holder.headlineView = (TextView) convertView
				.findViewById(R.id.titleHeader);
				holder.imageView = (ImageView) convertView
				.findViewById(R.id.headerImg);
				convertView.setTag(holder);
				break;
			default:
				convertView = layoutInflater.inflate(R.layout.list_row_layout, null);
				holder = new ViewHolder();
				holder.headlineView = (TextView) convertView.findViewById(R.id.title);
				holder.headlineSource = (TextView) convertView.findViewById(R.id.source);
				holder.reportedDateView = (TextView) convertView.findViewById(R.id.timestamp);
				holder.imageView = (ImageView) convertView.findViewById(R.id.thumbImage);
				convertView.setTag(holder);
				break;
			}
		} else {
			// Reuse relies on getViewTypeCount, because a recycled view always matches this
			// position's type and so its tag holds the right holder layout.
			holder = (ViewHolder) convertView.getTag();
		}
		
		FeedItem newsItem = listData.get(position);
		switch(rowType){
		case TYPE_HEADER :
			if (holder.imageView != null) {
				// The header shows getHeaderImg, while rows use getAttachmentUrl, so the same
				// FeedItem class supplies different image fields per type.
				String img = newsItem.getHeaderImg();
                aq = new AQuery(context);
                aq.hardwareAccelerated11();
				aq.id(holder.imageView).image(img);
			}
			holder.headlineView.setText(newsItem.getTitle());
			break;
		case TYPE_ROW :
			if (holder.imageView != null) {
				String img = newsItem.getAttachmentUrl(); 
                aq = new AQuery(context);
                aq.hardwareAccelerated11();
				aq.id(holder.imageView).image(img);
			}
			holder.headlineView.setText(newsItem.getTitle());
			holder.headlineSource.setText(newsItem.getSource());
			
			String datum = newsItem.getDate();
			
			// The item's date string is used as the key for read state, so two items with the same
			// date share one read mark.
			SharedPreferences read = PreferenceManager.getDefaultSharedPreferences(mContext);
			
			// Both colours are set explicitly, because a recycled row could otherwise keep the
			// grey colour of a previously shown read item. The "Advertentie" value is never shown
			// as read.
			if (read.contains(datum) && !datum.equals("Advertentie")) {
				Log.i("NewsApp", "Read!");
				holder.headlineView.setTextColor(Color.parseColor("#686868"));
			} else {
				holder.headlineView.setTextColor(Color.parseColor("#000000"));
				Log.i("NewsApp", "Not read!");
			}
			
			// An "Advertentie" date is shown verbatim instead of being parsed.
			if (datum.equals("Advertentie")) {
				Log.i("NewsApp", "Advertentie onderkend: " + datum);
				holder.reportedDateView.setText(datum);
			} else {
				Log.i("NewsApp", "Geen advertentie: " + datum);
				Date date = null;
				try {
					// The string is parsed in the device's default time zone, and a failed parse
					// leaves date null.
					date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datum);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date != null) {
					long milliseconds = date.getTime();
					
					String s = timeAgo(milliseconds);
					holder.reportedDateView.setText(s);
				} else {
					// Unparseable date: show the raw value
					holder.reportedDateView.setText(datum);
				}
			}
			break;
		}
		return convertView;
	}
	/**
	 * Caches child view lookups per inflated view so findViewById runs only once per recycled
	 * view.
	 */
	static class ViewHolder {
		TextView headlineView;
		TextView headlineSource;
		TextView reportedDateView;
		ImageView imageView;
	}

}
