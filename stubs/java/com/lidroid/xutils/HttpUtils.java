// Stand-in for xUtils' HttpUtils (no registry serves xUtils): a small working HTTP helper. The
// request or download runs off the main thread in an AsyncTask; progress and the result are
// handed to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.AsyncTask;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
	 * returns nothing, so the request cannot be stopped once started.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Call<String>(callBack) {
			@Override
			String run() throws Exception {
				String query = params.getBody();
				boolean post = method == HttpRequest.HttpMethod.POST;
				HttpURLConnection http = open(post || query.isEmpty() ? url : url + "?" + query);
				if (post) {
					http.setDoOutput(true);
					http.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + params.getCharset());
					OutputStream out = http.getOutputStream();
					out.write(query.getBytes(params.getCharset()));
					out.close();
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(http, body);
				return body.toString("UTF-8");
			}
		}.execute();
	}

	/**
	 * Unlike xUtils, whose download returns an HttpHandler, this stub returns nothing, so a
	 * download cannot be cancelled.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		new Call<File>(callBack) {
			@Override
			File run() throws Exception {
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					copy(open(url), out);
				} finally {
					out.close();
				}
				return file;
			}
		}.execute();
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(timeout);
		http.setReadTimeout(timeout);
		return http;
	}

	private abstract static class Call<T> extends AsyncTask<Void, Long, Object> {
		private final RequestCallBack<T> callBack;

		Call(RequestCallBack<T> callBack) {
			this.callBack = callBack;
		}

		abstract T run() throws Exception;

		/** Copies the response body, reporting progress against Content-Length. */
		void copy(HttpURLConnection http, OutputStream out) throws Exception {
			int code = http.getResponseCode();
			if (code >= 300) {
				throw new HttpException("HTTP " + code, null);
			}
			long total = http.getContentLength();
			long current = 0;
			InputStream in = http.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				current += n;
				publishProgress(total, current);
			}
			in.close();
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				return run();
			} catch (Exception e) {
				return e instanceof HttpException ? e : new HttpException(e.toString(), e);
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			callBack.onLoading(values[0], values[1], false);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof HttpException) {
				callBack.onFailure((HttpException) result, ((HttpException) result).getMessage());
			} else {
				callBack.onSuccess(new ResponseInfo<T>((T) result));
			}
		}
	}
}
