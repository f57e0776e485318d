package com.pritator.zarinapp;

import app.db.AppUtils;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {

    public static MyApplication instance;


    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first, so the instance is available during the rest of startup.
        instance = this;

        AppUtils.setupActivity(this);
        setTheme(R.style.AppTheme_NoActionBar);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        AppUtils.setupActivity(instance);

        //----------------- Image Loader Library --------------------
        // universal image loader library:

        // Create global configuration and initialize ImageLoader with this configuration:
        Context applicationContext = getApplicationContext();
        // Thread priority 3, a single size per image in memory, MD5 file names, a 50 MB disk
        // cache, last-in-first-out loading and logging on.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(applicationContext);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Only the first configuration is installed; a later init just logs a warning.
        ImageLoader.getInstance().init(config.build());
    }
}
