// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Body parameters of a request, in the order added (a name added twice is sent twice). Sent as a
 * UTF-8 form, or as multipart/form-data once a file is added.
 */
public class RequestParams {
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	/**
	 * The body that is sent, or null when no parameter was added.
	 */
	public HttpEntity getEntity() {
		if (!fileParams.isEmpty()) {
			return new MultipartEntity();
		}
		return bodyParams.isEmpty() ? null : new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
	}

	/** multipart/form-data: the text parts, then the files, read from disk as they are sent. */
	private class MultipartEntity extends AbstractHttpEntity {
		private final List<Object> parts = new ArrayList<Object>();

		MultipartEntity() {
			String boundary = "----xutils" + System.currentTimeMillis();
			setContentType("multipart/form-data; boundary=" + boundary);
			for (NameValuePair pair : bodyParams) {
				parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
						+ "\"\r\n\r\n" + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n"));
			}
			for (Object[] param : fileParams) {
				File file = (File) param[1];
				parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0]
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
				parts.add(file);
				parts.add(bytes("\r\n"));
			}
			parts.add(bytes("--" + boundary + "--\r\n"));
		}

		private byte[] bytes(String text) {
			return text.getBytes(StandardCharsets.UTF_8);
		}

		@Override
		public long getContentLength() {
			long length = 0;
			for (Object part : parts) {
				length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
			}
			return length;
		}

		@Override
		public InputStream getContent() throws IOException {
			Vector<InputStream> streams = new Vector<InputStream>();
			for (Object part : parts) {
				streams.add(part instanceof File ? new FileInputStream((File) part) : new ByteArrayInputStream((byte[]) part));
			}
			return new SequenceInputStream(streams.elements());
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			InputStream in = getContent();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		}

		@Override
		public boolean isRepeatable() {
			return true;
		}

		@Override
		public boolean isStreaming() {
			return false;
		}
	}
}
