/*
 * Collects text parameters and headers for an API call, then turns them into an xUtils
 * RequestParams, either as plain fields or as one encrypted payload. Callers fill nameValues
 * through the addBodyParameter overloads and addPublicParameter. File parameters go straight into
 * the shared requestParams object instead. getRequestParams picks the plain or encrypted form by
 * whether the stored AES key preference is non-empty. getNameValuesString builds the same
 * key=value& text that gets encrypted, and cleanParames resets the map and requestParams so the
 * instance can be reused.
 */
package com.teldero.utils.http;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.teldero.utils.AppUtils;
import com.teldero.utils.RequestEncryptor;
import com.teldero.utils.SharePrefUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiRequestParams {
	/**
	 * Text parameters by name. Because this is a HashMap, a repeated key replaces the earlier
	 * value, and the order in the built string is not insertion order.
	 */
	private Map<String, String> nameValues = new HashMap<String, String>();
	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Receives file parameters at once, but text parameters only when getRequestParams or
	 * getNoAESParames runs, so files added earlier end up alongside them.
	 */
	private RequestParams requestParams = new RequestParams();

	/**
	 * @return the nameValues
	 */
	public Map<String, String> getNameValues() {
		return nameValues;
	}

	/**
	 * @return the headers
	 */
	public Map<String, String> getmHeadmap() {
		return headers;
	}

	/**
	 * @param headers
	 *            the headers to set
	 */
	public void setmHeadmap(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * @param nameValues
	 *            the nameValues to set
	 */
	public void setNameValues(Map<String, String> nameValues) {
		this.nameValues = nameValues;
	}

	/**
	 * 添加一个头字段
	 */
	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	/**
	 * 添加一个参数
	 */
	public void addBodyParameter(String key, String value) {
		nameValues.put(key, value);
	}

	/**
	 * 添加公有参数(controller,action)
	 */

	public void addPublicParameter(String controller, String action) {
		// These are stored as ordinary entries, so a later addBodyParameter with the key
		// controller or action overwrites them.
		nameValues.put("controller", controller);
		nameValues.put("action", action);
	}

	/**
	 * 添加一个整型参数
	 */
	public void addBodyParameter(String key, int value) {
		// Numbers are stored as their decimal text, for example 42 becomes "42".
		String temp = value + "";
		nameValues.put(key, temp);
	}

	/**
	 * 添加一个long的参数
	 */
	public void addBodyParameter(String key, long value) {
		String temp = value + "";
		nameValues.put(key, temp);
	}

	/**
	 * 添加一个文件类型的参数
	 */
	public void addBodyParameter(String key, File file) {
		requestParams.addBodyParameter(key, file);
	}

	public String getUrl() {
		return "http://api.wap.example/api/apps/index.php?";
	}

	public RequestParams getRequestParams() {
		// The empty-string default means a missing preference takes the plain branch.
		String key = SharePrefUtils.getSharePf(RequestEncryptor.aesKeyPrefName,
				"");
		if (TextUtils.isEmpty(key)) {
			requestParams = getNoAESParames();
		} else {
			// 将加密后的参数放到requestParams中
			requestParams.addBodyParameter("enc_request", encryptedParams());
			requestParams.addBodyParameter("device_uuid",
					AppUtils.getIdentification());
		}
		return requestParams;
	}

	public RequestParams getNoAESParames() {
		if (nameValues.size() != 0) {

			Set<Map.Entry<String, String>> entrys = nameValues.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		return requestParams;
	}

	/**
	 * 对参数进行加密
	 */
	private String encryptedParams() {
		// An empty map, or an exception from the encryptor, yields an empty string instead of an
		// exception, so the request still goes out with an empty enc_request.
		if (nameValues.size() != 0) {
			StringBuilder parames = new StringBuilder();

			Set<Map.Entry<String, String>> entrys = nameValues.entrySet();

			for (Map.Entry<String, String> entry : entrys) {

				parames.append(entry.getKey()).append("=")
						.append(entry.getValue()).append("&");

			}
			try {
				return new RequestEncryptor().encrypt(parames.toString());
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	/**
	 * 清除所有的设置
	 */
	public void cleanParames() {
		if (nameValues.size() != 0) {
			nameValues.clear();
		}
		// A fresh RequestParams drops earlier file and body parameters, while the headers map is
		// left as it is.
		requestParams = new RequestParams();
	}

	/**
	 * 获得设置的参数的字符串
	 */
	public String getNameValuesString() {
		// Every entry is followed by &, so a single entry a=1 gives a=1& and an empty map gives an
		// empty string.
		StringBuilder parames = new StringBuilder();

		Set<Map.Entry<String, String>> entrys = nameValues.entrySet();

		for (Map.Entry<String, String> entry : entrys) {

			parames.append(entry.getKey()).append("=")
					.append(entry.getValue()).append("&");

		}
		return parames.toString();
	}
	private String url;
	public void setUrl(String url){
		this.url=url;
	}
}
