/*
 * Sends blocking HTTP GET, form POST and JSON POST requests and returns each reply body as one
 * string, or null on any failure. The Map overloads turn entries into name-value pairs and hand
 * off to the List overloads, which URL-encode them as UTF-8 form text. return_url builds the same
 * query URL without sending it. Every request method opens its own connection and disconnects it
 * in finally, so nothing is shared between calls.
 */
package com.cynefen.ysbys.mi;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * http请求工具类
 */
public class LYHttpUtils {

	/**
	 * 功能描述 http get方式请求
	 *
	 * @param url
	 *            请求路径
	 * @param parms
	 *            参数
	 * @return 返回结果
	 */
	public static String httpGet(String url, Map<String, String> parms) {
		// Map entries become query parameters appended to the URL. Map iteration order sets their
		// order.
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		if (parms != null) {
			for (String key : parms.keySet()) {
				String value = parms.get(key);
				qparams.add(new BasicNameValuePair(key, value));
			}
		}
		return httpGet(url, qparams);
	}

	/**
	 *
	 * 功能描述 http get方式请求
	 *
	 * @param url
	 *            请求位置
	 * @param qparams
	 *            参数
	 *
	 * @return 返回结果
	 */
	public static String httpGet(String url, List<NameValuePair> qparams) {
		// The "?" is added even with no parameters, so url alone becomes url plus "?"; pairs (a,1)
		// and (b,x y) give url plus "?a=1&b=x+y".
		String result_url = url + "?";
		if (qparams != null) {
			result_url += URLEncodedUtils.format(qparams, "UTF-8");
		}
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		try {
			URL httpUrl = new URL(result_url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			// The reply is decoded with the platform default charset; a 4xx or 5xx status makes
			// getInputStream throw, so those calls return null.
			isr = new InputStreamReader(connection.getInputStream());
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer rBuffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				rBuffer.append(line);
			}
			// readLine strips line breaks, so lines of the reply are joined with nothing between
			// them.
			return rBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The result string is already built when finally runs, so disconnecting before
			// closing the reader does not lose it.
			if (connection != null) {
				connection.disconnect();
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 *
	 * 功能描述 http post方式请求
	 *
	 * @param url
	 *            请求地址
	 * @param parms
	 *            参数
	 * @return 返回结果
	 */
	public static String httpPost(String url, Map<String, String> parms) {
		// Pairs keep map iteration order, as in httpGet.
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		if (parms != null) {
			for (String key : parms.keySet()) {
				String value = parms.get(key);
				qparams.add(new BasicNameValuePair(key, value));
			}
		}

		return httpPost(url, qparams);
	}

	/**
	 *
	 * 功能描述 http post方式请求
	 *
	 * @param url
	 *            请求地址
	 * @param qparams
	 *            参数
	 * @return 返回结果
	 */
	public static String httpPost(String url, List<NameValuePair> qparams){
		// With null parameters the body stays empty and an empty POST is still sent.
		String body = "";
		if (qparams != null) {
			body += URLEncodedUtils.format(qparams, "UTF-8");
		}
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.setRequestProperty("Charset", "utf-8");
			DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, which is enough because URL-encoded
			// form text is plain ASCII.
			wr.writeBytes(body);
			wr.flush();
			wr.close();
			isr = new InputStreamReader(connection.getInputStream());
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer rBuffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				rBuffer.append(line);
			}
			return rBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	/**
	 * 功能描述 http post方式请求
	 */
	public static String httpPostJson(String url, JSONObject jsonObject){
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// Unlike httpPost, the body here is raw JSON text rather than form pairs.
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Charset", "utf-8");
			DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
			// The body is the JSON text in UTF-8.
			wr.write(jsonObject.toString().getBytes("UTF-8"));
			wr.flush();
			wr.close();
			// As in httpPost, an error status or I/O failure ends in the catch and the method
			// returns null; HttpAuthTask checks for that null.
			isr = new InputStreamReader(connection.getInputStream());
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer rBuffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				rBuffer.append(line);
			}
			return rBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 *
	 * 功能描述 构造返回url
	 *
	 * @param url
	 *            请求地址
	 * @param parms
	 *            参数
	 * @return 返回结果
	 */
	public static String return_url(String url, Map<String, String> parms) {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		if (parms != null) {
			for (String key : parms.keySet()) {
				String value = parms.get(key);
				qparams.add(new BasicNameValuePair(key, value));
			}
		}
		String result_url = url + "?";
		// Unlike httpGet, qparams is never null here, so a null or empty map still gives url
		// followed by a bare "?".
		result_url += URLEncodedUtils.format(qparams, "UTF-8");
		return result_url;

	}

}
