/*
 * Holds app-wide state and sets up the shared image loader at startup. onCreate stores this
 * instance in a static field so other classes can reach it through getInstance, creates the
 * product type list, and initializes the ImageLoader singleton. The list adapters then read the
 * login flag and the thumbnail width from getInstance and pass getImageOptions to each
 * displayImage call. getInstance returns null until onCreate has run, so callers depend on the
 * Application being created first.
 */
package com.pelravik.baidumap;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.valmelix.bean.ProductType;
import com.valmelix.bean.TProduct;
import com.pelravik.jxbussesinesscircle.MainTabActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class DemoApplication extends Application {

	public MainTabActivity main;

	private static DemoApplication mInstance = null;

	//登录状态
	public boolean isLogin;
	
	 public boolean m_bKeyRight = true;
	
	 public ArrayList<ProductType> list = null;
	 public ArrayList<ProductType> list_other = null;

	 public ArrayList<ProductType> list_search = null;

	public TProduct tProduct = null;

	/**
	 * Starts at 0. Both adapters use it as the height and the width of each item image.
	 */
	public int width = 0;

	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		
		// Only list is created here. list_other, list_search and tProduct stay null, so any reader
		// must check them before use.
		list = new ArrayList<ProductType>();
		
		// 图片缓存目录
		 File cacheDir = StorageUtils.getOwnCacheDirectory(
		 getApplicationContext(),
		 "oy/imageloader/Cache");

		// The memory cache is capped at 2 MB and evicts by use frequency. Images are cached on
		// disc under the app's own cache directory. Downloads use 3 worker threads, and the LIFO
		// queue loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCacheExtraOptions(1024, 1024)
				.discCacheExtraOptions(1024, 1024, Bitmap.CompressFormat.PNG, 100,
						null)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(
						100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(
						DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	
	
	/**
	 * Builds a new options object on each call. Images are cached in memory and on disc, stretched
	 * to the view's exact size, decoded as ARGB_8888 and faded in over 100 ms. The view is cleared
	 * before loading, so a recycled row does not show its old image.
	 */
	public DisplayImageOptions getImageOptions () {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		
		return options;
	}
	public void initEngineManager(Context context) {
	}

	public static DemoApplication getInstance() {
		return mInstance;
	}
}
