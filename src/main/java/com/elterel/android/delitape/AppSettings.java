/*
 * Holds the app-wide settings singleton. It keeps design, shuffle, repeat, mode and saved player
 * state in a private "settings" SharedPreferences file, and passes other values (license flag,
 * social tokens, tab ids, counters) through inherited one-letter methods. The license flag is
 * stored as AES ciphertext wrapped again by PbeCipher. Both the key and the install id behind that
 * password are made on first use and saved. loadRadioStations must run before saveRadioStations,
 * and before loadState whenever a station id was saved, because both use the radioStations field
 * it sets.
 */
package com.elterel.android.delitape;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.d.a.a.a;
import com.d.a.a.b;
import com.elterel.android.delitape.analytics.PbeCipher;
import com.elterel.android.delitape.billing.BillingService;
import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.StationLibrary;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.andengine.util.FileUtils;

public final class AppSettings extends a {
	/**
	 * When non-null, this overrides the stored flag in isSatisfied: any value except FAKE_FREE
	 * counts as satisfied.
	 */
	public static LicenseState state = null;
	private StationLibrary radioStations;
	private com.service.auth.AuthSession facebook;
	private com.service.auth.Requester asyncRunner;
	/**
	 * Permissions requested by authorizeFacebook.
	 */
	private String permissions[] = { "publish_stream" };
	/**
	 * Maps design ids to display names. Ids start at 0 and follow the order in which setDesignName
	 * first sees each name. The map is raw, so getDesignName casts values back to String.
	 */
	private Map designNames = new HashMap<Integer, String>();

	/**
	 * Field initializers run before this body, so billingService already exists when setContext is
	 * called here even though it is declared further down. prefs is assigned last, so nothing in
	 * the body may touch it.
	 */
	private AppSettings(Context context, String twitterKey, String fbKey) {
		super(context, context.getApplicationContext().getPackageName(),
				twitterKey);
		billingService.setContext(z());
		facebook = new com.service.auth.AuthSession(fbKey);
		asyncRunner = new com.service.auth.Requester(facebook);

		prefs = context.getSharedPreferences(
				"settings", 0);
	}

	protected static AppSettings instance;
	private SharedPreferences prefs;
	private Object lock = new Object();

	/**
	 * Creates the instance on the first call only. Later calls return it and ignore the keys and
	 * context they pass, but a null context still throws.
	 */
	public static synchronized AppSettings getInstance(Context context, String key, String fbKey) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Settings creation: Param context is null!");
		}
		if (AppSettings.instance == null) {
			AppSettings.instance = new AppSettings(context, key, fbKey);
		}
		return AppSettings.instance;
	}

	/**
	 * Returns null until the three-argument getInstance has run once.
	 */
	public static synchronized AppSettings getInstance() {
		return AppSettings.instance;
	}

	/**
	 * Decrypts the value stored under pwd's hash key and returns true only for "satisfied".
	 * "building" returns false quietly. An empty value, or any other plaintext, returns false
	 * after calling f with "martr". A null pwd throws before any lookup.
	 */
	public boolean isSatisfied(String pwd) {
		if (AppSettings.state != null) {
			return AppSettings.state != LicenseState.FAKE_FREE;
		}
		boolean result = false;
		// The key is the decimal hashCode of pwd; for example "abc" has hashCode 96354, giving key
		// "96354".
		String key = String.valueOf(pwd.hashCode());
		String stored = this.b(key, "");
		if (stored.length() == 0) {
			this.f("martr");
			return result;
		} else {
			String dc = new String(this.decrypt(b.a(stored)));
			if ("satisfied".equals(dc)) {
				result = true;
			} else if (!"building".equals(dc)) {
				this.f("martr");
				Log.e("AppSettings", new StringBuilder("undefined state: ").append(dc).toString());
			}
			return result;
		}
	}

	/**
	 * null stores an empty string, which isSatisfied treats as unset. true stores encrypted
	 * "satisfied" and false stores encrypted "building", both Base64-style text produced by b.a.
	 */
	public void setSatisfied(Boolean satisfied, String pwd) {
		String key = String.valueOf(pwd.hashCode());
		if (satisfied == null) {
			this.a(key, "");
		} else {
			String state;
			if (satisfied.booleanValue()) {
				state = "satisfied";
			} else {
				state = "building";
			}
			String encoded = b.a(this.encrypt(state.getBytes()));
			this.a(key, encoded);
		}
	}

	/**
	 * Returns the id saved under "helpIntro", or derives one. It uses a name-based UUID from
	 * ANDROID_ID, unless that equals the listed constant; then it uses the telephony device id, or
	 * a random UUID when that is null. Saving the result keeps the encryption password the same
	 * across calls and restarts.
	 */
	private String getInstallId() {
		String id = b("helpIntro", null);
		if ((id == null) || (id.length() <= 0)) {
			UUID uuid = null;
			final String androidId = Settings.Secure.getString(
					z().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			try {
				if (!"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId
							.getBytes("utf8"));
				} else {
					final TelephonyManager tm = (TelephonyManager) z()
							.getSystemService(
									Context.TELEPHONY_SERVICE);
					final String deviceId = tm.getDeviceId();
					if (deviceId != null) {
						uuid = UUID.nameUUIDFromBytes(deviceId
								.getBytes("utf8"));
					} else {
						uuid = UUID.randomUUID();
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			if (uuid != null) {
				a("helpIntro", uuid.toString());
			}
			id = uuid.toString();
		}
		return id;
	}

	/**
	 * Returns the key saved under "intro", or generates a 192-bit (24-byte) AES key, saves its
	 * encoding and returns it. If AES is unavailable it returns null, and SecretKeySpec then
	 * throws inside encrypt or decrypt, which log the error and return null.
	 */
	private byte[] getIntroKey() {
		String ik = b("intro", null);
		if ((ik != null) && (ik.length() != 0)) {
			final byte[] out = b.a(ik);
			return out;
		}
		try {
			final KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(192);
			final SecretKey skey = kgen.generateKey();
			final byte[] raw = skey.getEncoded();
			final String out = b.a(raw);
			a("intro", out);
			return raw;
		} catch (NoSuchAlgorithmException e) {
			Log.e("AppSettings", "getIntro", e);
			return null;
		}
	}

	/**
	 * Encrypts in two layers: AES with the stored key, using the provider's defaults for the bare
	 * "AES" transformation, then PbeCipher. Every failure is logged and yields null.
	 */
	private byte[] encrypt(byte[] buf) {
		try {
			final byte[] raw = getIntroKey();
			final String guid = getInstallId();
			// The password is the install id followed by its decimal hashCode; for example id "ab"
			// (hashCode 3105) gives "ab3105".
			final String pwd = guid + String.valueOf(guid.hashCode());
			final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			final Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			final byte[] bytes = cipher.doFinal(buf);
			final PbeCipher pbe = new PbeCipher(pwd);
			return pbe.encrypt(bytes);
		} catch (NoSuchPaddingException e) {
			Log.e("AppSettings", "intro failed", e);
		} catch (BadPaddingException e) {
			Log.e("AppSettings", "intro failed", e);
		} catch (IllegalBlockSizeException e) {
			Log.e("AppSettings", "intro failed", e);
		} catch (InvalidKeyException e) {
			Log.e("AppSettings", "intro failed", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e("AppSettings", "intro failed", e);
		} catch (Exception e) {
			Log.e("AppSettings", "Post intro error", e);
		}
		return null;
	}

	/**
	 * Reverses encrypt, PbeCipher first and then AES. Key source, password derivation and layer
	 * order must stay in step with encrypt, or previously stored flags no longer decode.
	 */
	private byte[] decrypt(byte[] buf) {
		try {
			final byte[] raw = getIntroKey();
			final String guid = getInstallId();
			final String pwd = guid + String.valueOf(guid.hashCode());
			final PbeCipher pbe = new PbeCipher(pwd);
			final byte[] decrypted = pbe.decrypt(buf);
			final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			final Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			final byte[] original = cipher.doFinal(decrypted);
			return original;
		} catch (NoSuchPaddingException e) {
			Log.e("AppSettings", "dc failed", e);
		} catch (BadPaddingException e) {
			Log.e("AppSettings", "dc failed", e);
		} catch (IllegalBlockSizeException e) {
			Log.e("AppSettings", "dc failed", e);
		} catch (InvalidKeyException e) {
			Log.e("AppSettings", "dc failed", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e("AppSettings", "dc failed", e);
		} catch (Exception e) {
			Log.e("AppSettings", "Post intro error", e);
		}
		return null;
	}

	private final BillingService billingService = new BillingService();

	public static String getApiKey() {
		return "YOUR_API_KEY";
	}

	public static String getApiSecret() {
		return "YOUR_API_SECRET";
	}

	public void saveTwitterToken(String token, String tokenSecret, String name) {
		a("toak", token);
		a("toas", tokenSecret);
		a("twsn", name);
	}

	public String getTwitterUserName() {
		return b("twsn", "");
	}

	/**
	 * Builds a session only when both the token and the secret written by saveTwitterToken are
	 * non-empty; otherwise it returns null.
	 */
	public TwitterSession getTwitterSession() {
		String t = b("toak", null);
		String ts = b("toas", null);
		TwitterSession twsession = null;
		if ((t != null) && (t.length() != 0) && (ts != null)
				&& (ts.length() != 0)) {
			twsession = new TwitterSession(this, t, ts);
		}
		return twsession;
	}

	public com.service.auth.AuthSession getFacebook() {
		return facebook;
	}

	public com.service.auth.Requester getAsyncRunner() {
		return asyncRunner;
	}
	
	public boolean isFacebookSessionValid() {
		return facebook.isSessionValid();
	}
	
	public void authorizeFacebook(Activity currentActivity, com.service.auth.AuthListener dialogListener) {
		facebook.authorize(currentActivity, permissions, dialogListener);
	}

	public void setFacebookUserName(String name) {
		a("fbUserName", name);
	}

	public void setFacebookUserId(String id) {
		a("fbUserId", id);
	}
	public void setDesign(int design) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("design", design);
		// commit writes synchronously, so getDesign sees the new value as soon as this returns.
		editor.commit();
	}
	public int getDesign() {
		return prefs.getInt("design", 0);
	}
	/**
	 * Names the next design id: the designs are built in their fixed order, each name once.
	 */
	public void setDesignName(String name) {
		// A name already present is ignored so assigned ids never shift; for example the names A,
		// B, A give 0→A and 1→B.
		if (!designNames.containsValue(name)) {
			designNames.put(designNames.size(), name);
		}
	}
	public String getDesignName() {
		int id = getDesign();
		String name = (String) designNames.get(id);
		// With no name registered, the numeric id is used as text; for example design 3 gives "3".
		if (name == null) {
			name = String.valueOf(id);
		}
		return name;
	}

	public void saveState(Station s) {
		// Shares lock with loadState so a load cannot interleave with this group of writes.
		synchronized (this.lock) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("rowID", s.getId());
			editor.putLong("pos", s.getPosition());
			editor.putString("tab", s.getPrimaryList().toString());
			editor.putString("pageType", s.getSecondaryList().toString());
			editor.putString("mediaId", s.getTitle());
			RadioStation station = s.getRadioStation();
			if (station == null) {
				// An empty id records "no radio station", and loadState skips the lookup for it.
				editor.putString("usdId", "");
			} else {
				editor.putString("usdId", station.getId());
			}
			editor.commit();
		}
	}

	/**
	 * Rebuilds a Station from saveState's keys, defaulting to id -1, position 0 and category
	 * "title" when nothing was saved. Shuffle, repeat and mode come from their own keys.
	 * MediaCategory.valueOf throws if a stored name matches no constant.
	 */
	public Station loadState() {
		synchronized (this.lock) {
			String s = prefs.getString("usdId", null);
			RadioStation station = null;
			if ((s != null) && (s.length() > 0)) {
				station = radioStations.getStation(s);
			}
			// Position is saved as a long and cast back to int here.
			return new Station(prefs.getLong("rowID", -1), (int) prefs.getLong("pos", 0),
					MediaCategory.valueOf(prefs.getString("tab", "title")),
					MediaCategory.valueOf(prefs.getString("pageType", "title")),
					prefs.getString("mediaId", null),
					station, isShuffle(), isRepeat(), getMode());
		}
	}

	public void setSessionStarted(long l) {
		a("sessionStarted", l);
	}

	public long getSessionStarted() {
		return e("sessionStarted");
	}

	public long getSessionDuration() {
		long started = getSessionStarted();
		// 0 means no start was recorded. A start time later than now is clamped to 0.
		if (started == 0) {
			return 0;
		} else {
			return Math.max(0, System.currentTimeMillis() - started);
		}
	}

	public static String getFileExtension() {
		return "mp3";
	}

	public void addTrackLength(long trackLength) {
		// Adds to the running "tslen" total; negative lengths count as 0.
		a("tslen", e("tslen") + Math.max(0, trackLength));
	}

	public long getTrackLengthSeconds(long missing) {
		// Adds the not-yet-saved length, then divides by 1000 and truncates; for example 61500
		// stored plus 2000 missing gives 63.
		return (e("tslen") + Math.max(0, missing)) / 1000l;
	}

	public void setFirstSessionStarted(long l) {
		a("firstSessionStarted", l);
	}

	public long getFirstSessionStarted() {
		return e("firstSessionStarted");
	}

	public long getDaysSinceFirstSession() {
		long firstSessionStarted = this.getFirstSessionStarted();
		if (firstSessionStarted == 0) {
			return 0;
		} else {
			// Whole days by integer division; for example 36 hours since the first session gives
			// 1.
			return Math.max(0,
					((System.currentTimeMillis() - firstSessionStarted)
							/ (1000 * 60 * 60 * 24)));
		}
	}
	
	/**
	 * Deletes files in the app's external storage root whose names start with "Tape" or "pre_Tape"
	 * and end in jpg or png. A missing directory returns quietly, and exceptions are logged rather
	 * than thrown.
	 */
	public static void deleteCachedImages(Context context) {
		try {
			String sdCardPath = FileUtils.getAbsolutePathOnExternalStorage(context, "");
			File dir = new File(sdCardPath);
			if ((!dir.exists() || !dir.isDirectory())) {
				return;
			}
			for (File item : dir.listFiles()) {
				if (item.isFile() && (item.getName().startsWith("Tape") || item.getName().startsWith("pre_Tape")) && (item.getName().endsWith("jpg") || item.getName().endsWith("png"))) {
					item.delete();
				}
			}
		} catch (Exception e) {
			Log.e("AppSettings", e.getMessage(), e);
		}
	}


	// Shuffle / Repeat handling

	private static final String SHUFFLE = "shuffle";
	private static final String REPEAT = "repeat";

	public boolean isShuffle() {
		return prefs.getBoolean(SHUFFLE, false);
	}

	public void setShuffle(boolean shuffle) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SHUFFLE, shuffle);
		editor.commit();
	}

	public boolean isRepeat() {
		return prefs.getBoolean(REPEAT, false);
	}

	public void setRepeat(boolean repeat) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(REPEAT, repeat);
		editor.commit();
	}

	// Player mode handling

	private static final String MODE = "mode";

	public StationType getMode() {
		// Any stored value other than "radio", including the default, maps to Mp3.
		String mode = prefs.getString(MODE, "mp3");
		StationType result = StationType.Mp3;
		if ("radio".equals(mode)) {
			result = StationType.Radio;
		}
		return result;
	}

	public void setMode(StationType mode) {
		SharedPreferences.Editor editor = prefs.edit();
		// null is stored the same as Mp3.
		if ((mode == null) || (mode == StationType.Mp3)) {
			editor.putString(MODE, "mp3");
		} else {
			editor.putString(MODE, "radio");
		}
		editor.commit();
	}

	/**
	 * Parses the bundled station CSV into a new library. Favorite and history times are set before
	 * any station is added. Only IOException is caught: it is logged and the partly filled library
	 * returned, while a malformed row throws out of the method.
	 */
	public StationLibrary loadRadioStations() {
		StationLibrary result = new StationLibrary();
		// The field is set before parsing starts, so getRadioStations and loadState see this
		// library even if reading stops partway.
		radioStations = result;
		final String fileName = "filtered-stations-v13.csv";
		try {
			result.setFavoriteTimes(this.b("radioStationFavorites", ""));
			result.setHistoryTimes(this.b("radioStationHistory", ""));
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(z().getAssets()
							.open(fileName)));
			String line = reader.readLine();
			int counter = 1;
			while (line != null) {
				// Comment lines starting with # and blank lines are skipped.
				if (!line.startsWith("#") && line.length() != 0) {
					// Splits on the quote-comma-quote sequence between quoted fields; for example
					// "a","b","c" gives a", b and c", and the quote stripping below leaves a, b
					// and c.
					String[] row = line.split("\",\"");
					if (row.length != 14) {
						throw new IllegalArgumentException("no 14 values in line " + counter  + ": "	+ row.length + " ->" + line);
					}
					String[] values = new String[row.length];
					for (int i = 0; i < row.length; i++) {
						values[i] = row[i].replaceAll("\"", "");
					}
					String coun = values[3];
					// Rows with an empty country (index 3) or genre (index 5) are dropped. A
					// two-letter country such as CA becomes "USA - CA", and an empty city becomes
					// "Other".
					if (coun != null && coun.length() != 0) {
						if (coun.length() == 2) {
							coun = "USA - " + coun;
						}
						String gen = values[5];
						if (gen != null && gen.length() != 0) {							String city = values[8];
							if (city == null || city.length() == 0) {
								city = "Other";
							}
							RadioStation station = new RadioStation(values[0],
									values[1], coun, values[4], gen,
									values[6], values[7], city,
									values[11], values[12], values[13]);
							TapeMetadata stream = new TapeMetadata(
									values[0], values[2], values[9],
									values[10]);
							result.addStation(station);
							result.updateStation(stream);
							// counter counts added stations starting from 1, and it is this number
							// that the 14-values message reports.
							counter++;
						}
					}
				}
				line = reader.readLine();
			}
			reader.close();
			// Sorting runs once, after every row has been added.
			result.sortAll();
		} catch (IOException e) {
			Log.e("AppSettings", e.getMessage(), e);
		}
		return result;
	}

	public StationLibrary getRadioStations() {
		return radioStations;
	}

	public void setLastMp3Tab(int id) {
		a("lastMp3Tab", id);
	}

	public int getLastMp3Tab(int defaultId) {
		return b("lastMp3Tab", defaultId);
	}

	public void setLastRadioTab(int id) {
		a("lastRadioTab", id);
	}

	public int getLastRadioTab(int defaultId) {
		return b("lastRadioTab", defaultId);
	}

	public void setLastTab(int id) {
		a("lastTab", id);
	}

	public int getLastTab() {
		return b("lastTab", 0);
	}

	/**
	 * Writes back the same two keys loadRadioStations reads, so loadRadioStations must have set
	 * radioStations first.
	 */
	public void saveRadioStations() {
		a("radioStationFavorites", radioStations.serializeFavorites());
		a("radioStationHistory", radioStations.serializeHistory());
	}

	public boolean isFirstStartup() {
		return g("isFirstStartup");
	}

	public void clearFirstStartup() {
		f("isFirstStartup");
	}
	
}
