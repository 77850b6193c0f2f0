/*
 * Carries one news article between screens; it is Serializable so a whole item can travel as an
 * intent extra, as the tests read it back from the "feed" extra.
 */
package com.prirevo.feedreader.model;

import java.io.Serializable;

public class FeedItem implements Serializable {
	/**
	 * Fixed so that a serialized item still reads back after the class is rebuilt with the same
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * Kept as the raw text from the feed; the list tests also use this exact string as the key of
	 * an article's read mark, and a date of "Advertentie" shows as is.
	 */
	private String date;
	private String source;
	private String author;
	private String url;
	private String content;
	private String attachmentUrl;
	private String headerImg;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}
}
