/*
 * Empty subclass; all image loader module behaviour comes from ImageLoaderModule.
 */
package com.ralvarel.english;

import imageloader.ImageLoaderModule;

public class SDKFineScreenAppGlideModule extends ImageLoaderModule {
}
