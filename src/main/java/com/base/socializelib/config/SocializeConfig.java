/*
 * Bundles the image downloader and the per-platform developer settings that handlers read:
 * ImageHelper fetches images through the downloader, and WxLoginHandler takes the WeChat app id
 * from the platform config. Both are fixed at construction.
 */
package com.base.socializelib.config;

import com.base.socializelib.download.IImageDownloader;

/**
 * What the social SDK runs with: how icons and images are fetched, and each platform's dev info.
 */
public class SocializeConfig {
    private final IImageDownloader imageDownloader;
    private final PlatformConfig platformConfig;

    public SocializeConfig(IImageDownloader imageDownloader, PlatformConfig platformConfig) {
        this.imageDownloader = imageDownloader;
        this.platformConfig = platformConfig;
    }

    public IImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }
}
