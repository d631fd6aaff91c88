/*
 * Stand-in for Embarcadero's DataSnap Android client (com.embarcadero.javaandroid), which no
 * registry serves. Calls a server method over HTTP as
 * http://host:port/datasnap/rest/{Class}/{Method}: GET without a body, POST with one. The
 * answer is a JSON object {"result": [...]}; any other status or answer raises DBXException.
 */
package com.embarcadero.javaandroid;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class DSRESTConnection {

	private String host;
	private int port;
	private int timeout;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setCommunicationTimeout(int timeout) {
		this.timeout = timeout;
	}

	JSONArray execute(String method, byte[] body) throws DBXException {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + port
					+ "/datasnap/rest/TServerMethods1/" + method).openConnection();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				OutputStream os = c.getOutputStream();
				os.write(body);
				os.close();
			}
			int status = c.getResponseCode();
			InputStream is = status == 200 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; is != null && (n = is.read(buf)) > 0;)
				b.write(buf, 0, n);
			String answer = b.toString("UTF-8");
			if (status != 200)
				throw new DBXException("DBX " + status + " " + answer);
			return new JSONObject(answer).getJSONArray("result");
		} catch (DBXException e) {
			throw e;
		} catch (Exception e) {
			throw new DBXException(e.toString());
		}
	}
}
