package cn.valrolio.zms.common.pub;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 网络图片的加载与显示（Universal Image Loader）
 */
public class ImageLoaderUtil {

	public static void initImageLoader(Context context, File cacheDir) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 加载中、加载失败和没有地址时显示 defaultRes
	 */
	private static DisplayImageOptions.Builder options(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageOnFail(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}

	public static void display(String url, ImageView imageView, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, imageView, options(defaultRes).build());
	}

	public static void displayRoundedCorner(String url, ImageView imageView, int radius, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, imageView,
				options(defaultRes).displayer(new RoundedBitmapDisplayer(radius)).build());
	}

	public static void displayListener(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options(defaultRes).build(), listener);
	}
}
