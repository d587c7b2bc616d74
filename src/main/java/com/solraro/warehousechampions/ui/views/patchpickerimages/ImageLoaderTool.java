/*
 * Wrapper around Universal Image Loader's shared singleton. Each construction builds a
 * configuration and passes it to init on that singleton. displayImage then hands a URI and target
 * view to the same loader, so all instances configure and use one object.
 */
package com.solraro.warehousechampions.ui.views.patchpickerimages;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderTool {
    private ImageLoader mImageLoader;
    private ImageLoaderConfiguration mConfig;
    private Context mContext;
    private File mCacheDir;

    //初始化ImageLoader
    public ImageLoaderTool(Context context) {
        this.mContext = context;
        this.mImageLoader = ImageLoader.getInstance();

        //缓存文件
        mCacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), "imageloader/cache");

        // Memory cache is capped at 2 MB (1024 * 1024 * 2 = 2,097,152 bytes), holding at most
        // 720x1280 images with one size per image. Three download threads run at NORM_PRIORITY 5
        // minus 2 = 3 and serve the newest request first. Disk file names are MD5 hashes of the
        // URI.
        this.mConfig = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(720, 1280)//即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024 * 2))
                .memoryCacheSize(1024 * 1024 * 2)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(10)//缓存的文件数量
                .discCache(new UnlimitedDiscCache(mCacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5s),
                // readTimeout (30s)超时时间
                .writeDebugLogs()
                .build();//开始构建
        // Initializes the shared singleton with this configuration before this instance displays
        // anything.
        mImageLoader.init(mConfig);
    }

    //显示图片
    public void displayImage(String uri, ImageView imageView) {
        mImageLoader.displayImage(uri, imageView);
    }
}
