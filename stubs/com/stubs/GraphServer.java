// Stand-in for the Graph API server, for runs here: GET /me answers the account's name and id,
// POST /me/photos stores the photo with its caption and answers the photo's new id. Every request
// needs an access_token parameter.
package com.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GraphServer extends StubServer {

	/**
	 * A posted photo: its id, the caption sent with it and the image bytes.
	 */
	public static final class Photo {
		public final String id;
		public final String caption;
		public final byte[] image;

		Photo(String id, String caption, byte[] image) {
			this.id = id;
			this.caption = caption;
			this.image = image;
		}
	}

	public final String name;
	public final String id;
	public final List<Photo> photos = Collections.synchronizedList(new ArrayList<Photo>());

	public GraphServer(String name, String id) {
		this.name = name;
		this.id = id;
	}

	@Override
	protected void answer(HttpExchange exchange, String path, Map<String, byte[]> params) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			if (!params.containsKey("access_token")) {
				sendError(exchange, 400, "no access token");
			} else if ("GET".equals(method) && "/me".equals(path)) {
				send(exchange, 200, "application/json", new JSONObject().put("name", name).put("id", id).toString());
			} else if ("POST".equals(method) && "/me/photos".equals(path)) {
				byte[] image = params.get("photo");
				if (image == null || image.length == 0) {
					sendError(exchange, 400, "no photo");
					return;
				}
				String caption = text(params, "caption");
				Photo photo = new Photo(id + "_" + (photos.size() + 1), caption, image);
				photos.add(photo);
				send(exchange, 200, "application/json", new JSONObject().put("id", photo.id).toString());
			} else {
				sendError(exchange, 404, "unknown path " + path);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sendError(HttpExchange exchange, int status, String message) throws IOException, JSONException {
		// Errors carry only message and type; the Graph API's errors also carry a numeric code.
		JSONObject error = new JSONObject().put("message", message).put("type", "OAuthException");
		send(exchange, status, "application/json", new JSONObject().put("error", error).toString());
	}
}
