/*
 * Loads images by URL into a memory cache, returning a cached bitmap at once, or null while a
 * pooled thread downloads it. A download result is posted back through a Handler, which caches a
 * non-null bitmap and then calls the LoadCallback with it and the target ImageView.
 */
package com.example.Thread;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载类
 */
public class LoadImg {
	private LruCache<String, Bitmap> lru;//缓存
	private static final int MAX_POOLS = 10;
	private ExecutorService thread_pools;
	
	
	@SuppressLint("NewApi")
	public LoadImg(){
		//获取最大内存
		final int memory = (int) Runtime.getRuntime().maxMemory();
		//缓存大小设为最大内存的1/6
		lru = new LruCache<String,Bitmap>(memory/6){
			//每次存入缓存时会调用
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
	
	@SuppressLint("NewApi")
	public Bitmap load(final String imgUrl,final ImageView img,final LoadCallback loadCallback){
		if(imgUrl==null){
			return null;
		}else if(imgUrl.equals("")){
			return null;
		}
		Bitmap bit = lru.get(imgUrl);
		if(bit==null){
			// The pool of ten threads is created on the first cache miss and reused after that.
			if(thread_pools==null){
				thread_pools = Executors.newFixedThreadPool(MAX_POOLS);
			}
			// The Handler binds to the calling thread's Looper, so load must run on a thread that
			// has one, such as the main thread.
			final Handler hand = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==111){
						Bitmap bit = (Bitmap) msg.obj;
						if(bit!=null){
							lru.put(imgUrl, bit);
						}
						loadCallback.imgcallback(bit,img);
					}
				}
			};
			//异步加载图片
			Thread thread = new Thread(){
				public void run() {
					try {
						URL url = new URL(imgUrl);
						HttpURLConnection http = (HttpURLConnection) url.openConnection();
						http.setConnectTimeout(60000);
						http.setReadTimeout(60000);
						http.setDoInput(true);
						http.connect();
						// On a non-200 status or an IO error no message is sent, so the callback
						// never runs for that request.
						if(http.getResponseCode()==HttpURLConnection.HTTP_OK){
							InputStream in = http.getInputStream();
							BitmapFactory.Options op = new BitmapFactory.Options();
							Bitmap bit = BitmapFactory.decodeStream(in, null, op);
							in.close();
							Message msg = new Message();
							msg.what = 111;
							msg.obj = bit;
							hand.sendMessage(msg);
						}
						http.disconnect();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				};
			};
			thread_pools.execute(thread);
		}
		// On a miss this is null; two misses for the same URL before the first download finishes
		// start two downloads.
		return bit;
	}
	
	public interface LoadCallback{
		public void imgcallback(Bitmap bit,ImageView img);
	}

}
