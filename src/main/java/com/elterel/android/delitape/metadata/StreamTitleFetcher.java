/*
 * Opens an HTTP stream that asks for in-band ICY metadata and reads up to the first metadata
 * block, returning the text between StreamTitle=' and ';. Audio bytes are skipped by counting to
 * the icy-metaint interval, and then one length byte gives the size of the metadata block. stop()
 * may be called from another thread to end the read loop. The method returns null when the saved
 * station is not a radio, on any failure, or when no title is found.
 */
package com.elterel.android.delitape.metadata;

import android.util.Log;

import com.elterel.android.delitape.AppSettings;
import com.elterel.android.delitape.Station;
import com.elterel.android.delitape.StationType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class StreamTitleFetcher {
	
	private static final String TAG = StreamTitleFetcher.class.getSimpleName();
	private volatile boolean running = true;
	
	public final void stop() {
		this.running = false;
	}
	
	public final String fetchStreamTitle(String url) {
		String result = null;
		AppSettings settings = AppSettings.getInstance();
		Station station = settings.loadState();
		if (station != null) {
			StationType stationType = station.getType();
			// A saved station of any type other than Radio, or one with no type, gets no fetch;
			// with no saved station the fetch goes ahead.
			if (stationType == null || stationType != StationType.Radio) {
				return result;
			}
		}
		StringBuffer bufMetadata = new StringBuffer();
		byte[] readBuffer = new byte[1024];
		InputStream inputStream = null;
		try {
			URL streamUrl = new URL(url);
			URLConnection connection = streamUrl.openConnection();
			connection.addRequestProperty("Icy-MetaData", "1");
			inputStream = connection.getInputStream();
			// A missing header leads to Integer.valueOf(null), whose NumberFormatException is
			// caught below and logged, so null is returned.
			String strgInterval = connection.getHeaderField("icy-metaint");
			//The metadata interval.
			int metaint = Integer.valueOf(strgInterval);
			//Remaining length of the current metadata block.
			int metaRemaining = 0;
			//Audio bytes read since the last metadata block.
			int audioCount = 0;
			//Total bytes read; reading gives up after 128 KiB.
			int totalRead = 0;
			while (true) {
				if (!running) {
					break;
				}
				int read = inputStream.read(readBuffer, 0, readBuffer.length);
				if (read < 0) {
					break;
				}
				totalRead += read;
				if (totalRead > 131072) {
					break;
				}
				for (int pos = 0; pos < read; pos++) {
					// With a metaint of 16000, the first 16000 bytes are counted as audio and the
					// 16001st is the length byte.
					if (metaRemaining == 0) {
						if (audioCount < metaint) {
							audioCount++;
							continue;
						}
						audioCount = 0;
						//The length byte counts the metadata in 16-byte units.
						metaRemaining = 16 * (readBuffer[pos] & 0xFF);
						// A length byte of zero leaves metaRemaining at 0, so audio counting
						// starts over with the next byte.
						continue;
					}
					// Each byte becomes the char with the same code, from 0 to 255.
					bufMetadata.append((char)(readBuffer[pos] & 0xFF));
					metaRemaining--;
					// Only the first metadata block is parsed, and a block without a complete
					// title returns null instead of reading further.
					if (metaRemaining == 0) {
						int strmTitlLen = "StreamTitle='".length();
						String strMetadata = bufMetadata.toString();
						int idxTitleStart = strMetadata.indexOf("StreamTitle='");
						if (idxTitleStart < 0) {
							return result;
						}
						strMetadata = strMetadata.substring(idxTitleStart);
						int idxTitleEnd = strMetadata.indexOf("';");
						if (idxTitleEnd < 0) {
							return result;
						}
						// For example, "StreamTitle='A - B';StreamUrl='';" yields "A - B".
						strMetadata = strMetadata.substring(strmTitlLen, idxTitleEnd);
						return strMetadata;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL or a missing header, is only logged, and the
			// method falls through to return null.
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// the stream and its connection are let go of however the fetch ends
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// closed as far as it goes
				}
			}
		}
		return result;
	}
}
