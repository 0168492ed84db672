// Stand-in for the Twitter REST API (version 1, as twitter4j 2.2.6 calls it), for runs here:
// oauth/request_token and oauth/access_token sign in as this server's account (OAuth signatures are
// not checked), and with an access token it issued: account/verify_credentials.json,
// account/totals.json and statuses/update_with_media.json, which stores the status text and media.
// start() points twitter4j at it through twitter4j's own system properties.
package com.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TwitterServer extends StubServer {
	private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	/**
	 * A posted status: its id, its text and the attached media bytes.
	 */
	public static final class Tweet {
		public final long id;
		public final String text;
		public final byte[] media;
		final Date createdAt = new Date();

		Tweet(long id, String text, byte[] media) {
			this.id = id;
			this.text = text;
			this.media = media;
		}
	}

	public final long userId;
	public final String screenName;
	public final String name;
	public final List<Tweet> tweets = Collections.synchronizedList(new ArrayList<Tweet>());
	private final Map<String, String> accessTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private final Date createdAt = new Date();

	public TwitterServer(long userId, String screenName, String name) {
		this.userId = userId;
		this.screenName = screenName;
		this.name = name;
	}

	/**
	 * Starts the server and sets twitter4j.restBaseURL, twitter4j.uploadBaseURL,
	 * twitter4j.oauth.requestTokenURL and twitter4j.oauth.accessTokenURL to it.
	 */
	@Override
	public synchronized void start() throws IOException {
		super.start();
		System.setProperty("twitter4j.restBaseURL", getBaseUrl() + "1/");
		System.setProperty("twitter4j.uploadBaseURL", getBaseUrl() + "1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", getBaseUrl() + "oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", getBaseUrl() + "oauth/access_token");
	}

	/**
	 * Issues an access token of the account, as a sign-in does: { token, secret }.
	 */
	public String[] issueAccessToken() {
		String token = userId + "-" + UUID.randomUUID().toString().replace("-", "");
		String secret = UUID.randomUUID().toString().replace("-", "");
		accessTokens.put(token, secret);
		return new String[] { token, secret };
	}

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, byte[]> params) throws IOException {
		try {
			if ("/oauth/request_token".equals(path)) {
				send(exchange, 200, "text/plain", "oauth_token=" + UUID.randomUUID().toString().replace("-", "")
						+ "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", "")
						+ "&oauth_callback_confirmed=true");
				return;
			}
			// Any request here gets a fresh access token of this account, whatever request token
			// or verifier it sends; Twitter exchanges only a request token the user has
			// authorized.
			if ("/oauth/access_token".equals(path)) {
				String[] token = issueAccessToken();
				send(exchange, 200, "text/plain", "oauth_token=" + token[0] + "&oauth_token_secret=" + token[1]
						+ "&user_id=" + userId + "&screen_name=" + screenName);
				return;
			}
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			Matcher token = TOKEN.matcher(authorization == null ? "" : authorization);
			if (!token.find() || !accessTokens.containsKey(token.group(1))) {
				sendError(exchange, 401, "not signed in");
			} else if ("/1/account/verify_credentials.json".equals(path)) {
				send(exchange, 200, "application/json", user().toString());
			} else if ("/1/account/totals.json".equals(path)) {
				// Followers, favorites and friends are fixed at 0, and updates counts only the
				// statuses posted to this server, unlike Twitter, which reports the account's real
				// totals.
				send(exchange, 200, "application/json", new JSONObject().put("updates", tweets.size())
						.put("followers", 0).put("favorites", 0).put("friends", 0).toString());
			} else if ("/1/statuses/update_with_media.json".equals(path) && "POST".equals(exchange.getRequestMethod())) {
				String status = text(params, "status");
				byte[] media = params.get("media[]");
				if (status == null || media == null) {
					sendError(exchange, 403, "no status or media");
					return;
				}
				// Ids run 1, 2, 3 in posting order, unlike Twitter's large time-based status ids.
				Tweet tweet = new Tweet(tweets.size() + 1, status, media);
				tweets.add(tweet);
				send(exchange, 200, "application/json", new JSONObject().put("id", tweet.id).put("text", tweet.text)
						.put("created_at", date(tweet.createdAt)).put("source", "web").put("truncated", false)
						.put("favorited", false).put("user", user()).toString());
			} else {
				sendError(exchange, 404, "unknown path");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject user() throws JSONException {
		// Follower and friend counts are fixed at 0 here, unlike Twitter's real counts.
		return new JSONObject().put("id", userId).put("screen_name", screenName).put("name", name)
				.put("created_at", date(createdAt)).put("statuses_count", tweets.size())
				.put("followers_count", 0).put("friends_count", 0);
	}

	/**
	 * Twitter's date format, for example "Wed Aug 27 13:08:45 +0000 2008".
	 */
	private static String date(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}

	private static void sendError(HttpExchange exchange, int status, String message) throws IOException, JSONException {
		send(exchange, status, "application/json", new JSONObject().put("error", message).toString());
	}
}
