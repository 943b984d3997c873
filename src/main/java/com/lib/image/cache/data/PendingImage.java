/*
 * Mutable holder filled through setters in any order. Nothing ties source to which of bytes or url
 * is set, so readers choose the field by checking source first.
 */
package com.lib.image.cache.data;

/**
 * An image chosen for a slogan that has not been sent yet. Source 1 (local file) and 3 (camera)
 * carry the JPEG bytes, source 2 (product image) carries the image URL.
 */
public class PendingImage {

	private byte[] bytes;
	private int source;
	private String url;

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
