package com.zenvalin.magazine.utils.events;

/**
 * Posted once the bundle file has been downloaded to the cache.
 */
public class DownloadBundleCompleteEvent {
}
