/*
 * Starts asynchronous posts for ResquestService. The Token variant sends the token as URL-encoded
 * JSON in the "key" field. The file variant either asks for a download into file or uploads file
 * with descriptive fields. Each call registers its response handler in PENDING under the service,
 * and the service removes it in handleBack; starting a second request on the same service before
 * the first returns replaces the first handler in the map.
 */
package com.loopj.request;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RequestTask {

	static String PARAM = "key";
	static String FILE = "upfile";
	/** loopj holds a reply's handler only weakly until the main thread takes the reply: held here till handleBack. */
	static final Map<ResquestService, AsyncHttpResponseHandler> PENDING = Collections.synchronizedMap(new HashMap<ResquestService, AsyncHttpResponseHandler>());
	
	public static void getToken(Token token, ResquestService handler) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		// If encoding fails, the field is sent with a null value.
		String value = null;
		try {
			value = URLEncoder.encode(RequestUtil.tojson(token), "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		param.put(PARAM, value);
		// Registered before post so the strong reference exists before any reply can arrive; the
		// same instance is then read back and passed to post.
		PENDING.put(handler, new ResponseHandler(handler, token));
		asyncHttpClient.post(token.getPath(), param, PENDING.get(handler));
	}

	public static void getToken(String[] parame, File file, Token token,
			ResquestService handler) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		String action = FILE;
		try {
			// Download mode needs non-null parame[0], parame[1] and file, and posts to the path
			// plus "loadfile". Otherwise it posts to the path plus "upfile" and reads parame[1]
			// through parame[6], so parame then needs at least seven entries.
			if (parame[0] != null && parame[1] != null && file != null) {
				requestParams.put("url",parame[0]);
				requestParams.put("resId",parame[1]);
				action = "loadfile";
			} else {
				requestParams.put("resId",parame[1]);
				// put with a File throws FileNotFoundException when the file is missing; the catch
				// skips the remaining fields, but the request is still sent.
				requestParams.put("fileRes",file);
				requestParams.put("fileResName",parame[2]);
				requestParams.put("lessonId",parame[3]);
				requestParams.put("filepath",parame[4]);
				requestParams.put("headicon",parame[5]);
				requestParams.put("type",parame[6]);
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		// The action is appended with no separator, so the token path must end right where the
		// action name belongs.
		MyLog.log(token.getPath() + action);
		PENDING.put(handler, new ResponsFileHandler(parame, file, handler, token));
		client.post(token.getPath() + action, requestParams, PENDING.get(handler));
	}
}
