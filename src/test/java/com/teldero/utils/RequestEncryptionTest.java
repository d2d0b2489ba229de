package com.teldero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teldero.app.AppApplication;
import com.teldero.utils.http.ApiRequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request's body carries: its fields as they are while no AES key is stored, and once the
 * server gave one, only those fields AES-encrypted and the device id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RequestEncryptionTest {

	/** SharePrefUtils keeps its preferences in a static field, so a key can outlive a test. */
	@Before
	public void noKeyYet() {
		SharePrefUtils.saveSharePf(RequestEncryptor.aesKeyPrefName, "");
	}

	private static ApiRequestParams newsListRequest() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("News", "list");
		params.addBodyParameter("page", 2);
		return params;
	}

	private static Map<String, String> form(ApiRequestParams params) throws Exception {
		InputStream in = params.getRequestParams().getEntity().getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : out.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return fields;
	}

	@Test
	public void withoutAKeyTheFieldsGoAsTheyAre() throws Exception {
		Map<String, String> fields = form(newsListRequest());
		assertEquals("News", fields.get("controller"));
		assertEquals("list", fields.get("action"));
		assertEquals("2", fields.get("page"));
		assertFalse(fields.containsKey("enc_request"));
	}

	@Test
	public void withAKeyTheFieldsGoEncrypted() throws Exception {
		SharePrefUtils.saveSharePf(RequestEncryptor.aesKeyPrefName, "server-key");
		ApiRequestParams params = newsListRequest();
		Map<String, String> fields = form(params);
		assertEquals(2, fields.size());
		assertEquals(AppUtils.getIdentification(), fields.get("device_uuid"));
		assertEquals(params.getNameValuesString(), new RequestEncryptor().decrypt(fields.get("enc_request")));
	}

	@Test
	public void withoutAKeyAnAnswerIsReadAsItIs() throws Exception {
		assertEquals("{\"error\":0}", new RequestEncryptor().decrypt("{\"error\":0}"));
	}
}
