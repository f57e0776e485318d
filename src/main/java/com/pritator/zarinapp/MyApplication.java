package com.pritator.zarinapp;

import lrucache.LruDiskCache;

import logging.LogUtils;

import imageloader.ConfigBuilder;
import imageloader.ConfigurationFactory;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import imageloader.ImageLoaderConfiguration;
import imageloader.ImageLoaderEngine;

import services.ImageCallback;

import storage.StorageUtils;

import diskcache.DiskCache;

import basecache.UnlimitedDiskCache;

import naming.FileNameGenerator;

import decoding.BaseImageDecoder;

import memory.ImageSource;

import common.HashKeyMemoryCache;

import keys.HashKeyGenerator;

import app.db.AppUtils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.StrictMode;

import java.io.File;
import java.io.IOException;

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
        // Every field starts empty or off and is overwritten below. The final values are priority
        // 3, a single size per image in memory, a 50 MB disk cache, processing type 2 and logging
        // on.
        ConfigBuilder config = new ConfigBuilder();
        config.taskExecutor = null;
        config.taskExecutorForCachedImages = null;
        config.customExecutor = false;
        config.customExecutorForCachedImages = false;
        config.threadPriority = 3;
        config.denyCacheImageMultipleSizesInMemory = false;
        config.tasksProcessingType = 1;
        config.diskCacheSize = 0L;
        config.memoryCache = null;
        config.diskCache = null;
        config.diskCacheFileNameGenerator = null;
        config.downloader = null;
        config.defaultDisplayImageOptions = null;
        config.writeLogs = false;
        Context appContext = applicationContext.getApplicationContext();
        config.context = appContext;

        // thread priority
        if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
            LogUtils.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.threadPriority = 3;
        config.denyCacheImageMultipleSizesInMemory = true;

        // file name generator
        ImageCallback fileNameGenerator = new ImageCallback(16);
        if (config.diskCache != null) {
            LogUtils.log(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        config.diskCacheFileNameGenerator = fileNameGenerator;

        if (config.diskCache != null) {
            LogUtils.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 50 * 1024 * 1024 = 52,428,800 bytes. This fits in an int before being widened to long.
        config.diskCacheSize = 50 * 1024 * 1024; // 50 Mb

        // tasks processing order
        if (config.taskExecutor != null || config.taskExecutorForCachedImages != null) {
            LogUtils.log(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.tasksProcessingType = 2;
        config.writeLogs = true;

        ImageLoader imageLoader = ImageLoader.getInstance();

        // fill in the defaults that were not set above
        if (config.taskExecutor == null) {
            config.taskExecutor = ConfigurationFactory.createExecutor(3, config.threadPriority, config.tasksProcessingType);
        } else {
            config.customExecutor = true;
        }
        if (config.taskExecutorForCachedImages == null) {
            config.taskExecutorForCachedImages = ConfigurationFactory.createExecutor(3, config.threadPriority, config.tasksProcessingType);
        } else {
            config.customExecutorForCachedImages = true;
        }
        if (config.diskCache == null) {
            if (config.diskCacheFileNameGenerator == null) {
                config.diskCacheFileNameGenerator = new ImageCallback(15);
            }
            FileNameGenerator nameGenerator = config.diskCacheFileNameGenerator;
            long diskCacheSize = config.diskCacheSize;
            // The reserve directory is "uil-images" under the shared cache directory, or that
            // directory itself when mkdir fails.
            File cacheDir = StorageUtils.getCacheDirectory(appContext, false);
            File reserveCacheDir = new File(cacheDir, "uil-images");
            if (!reserveCacheDir.exists() && !reserveCacheDir.mkdir()) {
                reserveCacheDir = cacheDir;
            }
            DiskCache diskCache = null;
            // A positive size gives an LRU cache in the app's own cache directory. An IOException
            // here is logged, and the unlimited cache below is used instead.
            if (diskCacheSize > 0L) {
                File individualCacheDir = StorageUtils.getCacheDirectory(appContext, true);
                File imagesDir = new File(individualCacheDir, "uil-images");
                File lruCacheDir = imagesDir.exists() || imagesDir.mkdir() ? imagesDir : individualCacheDir;
                try {
                    diskCache = new LruDiskCache(lruCacheDir, reserveCacheDir, nameGenerator, diskCacheSize);
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
            if (diskCache == null) {
                // no size limit or the limited cache could not be created
                File unlimitedCacheDir = StorageUtils.getCacheDirectory(appContext, true);
                diskCache = new UnlimitedDiskCache(unlimitedCacheDir, reserveCacheDir, nameGenerator);
            }
            config.diskCache = diskCache;
        }
        if (config.memoryCache == null) {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // One eighth of the app's heap class in bytes; a 192 MB class gives 192 * 1048576 / 8
            // = 25,165,824. The product is an int, so it stays in range only for classes below
            // 2048 MB.
            int memoryCacheSize = ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                    ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            config.memoryCache = new ImageSource(memoryCacheSize);
        }
        // Always true here, so the memory cache is always wrapped.
        if (config.denyCacheImageMultipleSizesInMemory) {
            config.memoryCache = new HashKeyMemoryCache(config.memoryCache, 12, new HashKeyGenerator(9));
        }
        if (config.downloader == null) {
            config.downloader = new ImageSource(appContext);
        }
        if (config.decoder == null) {
            boolean writeLogs = config.writeLogs;
            config.decoder = new BaseImageDecoder(writeLogs);
        }
        // By default images are cached neither in memory nor on disk and load without delay.
        if (config.defaultDisplayImageOptions == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            ImageCallback displayer = new ImageCallback(17);
            DisplayOptions displayOptions = new DisplayOptions();
            displayOptions.imageResOnLoading = 0;
            displayOptions.imageResForEmptyUri = 0;
            displayOptions.imageResOnFail = 0;
            displayOptions.imageOnLoading = null;
            displayOptions.imageForEmptyUri = null;
            displayOptions.imageOnFail = null;
            displayOptions.resetViewBeforeLoading = false;
            displayOptions.cacheInMemory = false;
            displayOptions.cacheOnDisk = false;
            displayOptions.imageScaleType = 3;
            displayOptions.decodingOptions = options;
            displayOptions.delayBeforeLoading = 0;
            displayOptions.considerExifParams = false;
            displayOptions.extraForDownloader = null;
            displayOptions.displayer = displayer;
            displayOptions.handler = null;
            displayOptions.isSyncLoading = false;
            config.defaultDisplayImageOptions = displayOptions;
        }
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration(config);

        // Locks the shared loader so only the first configuration is installed. Any later call
        // just logs, and ImageLoader.destroy() is needed before setting a new one.
        synchronized (imageLoader) {
            if (imageLoader.configuration == null) {
                LogUtils.debug("Initialize ImageLoader with configuration");
                imageLoader.engine = new ImageLoaderEngine(configuration);
                imageLoader.configuration = configuration;
            } else {
                LogUtils.log(5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }
}
