/*
 * Static helpers: a blocking HTTP GET that returns the body as UTF-8 text, and an MD5 hex digest
 * of a string.
 */
package jp.peldavio.ExchangeRate;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Util {
	// GETして本文を返す。失敗や200以外は空文字
	public static String sendRequest(String url) {
		// A new client per call; the finally shuts its connection manager down on success, error
		// status or exception alike.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return "";
	}

	// 端末IDをそのまま送らないようMD5の16進文字列にする
	public static String getSerialId(String id) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
			// Signum 1 keeps the digest positive, and %032x restores leading zero digits, so the
			// result has 32 hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
