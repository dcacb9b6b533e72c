package com.axhive.cache.atlas;

/**
 * Stub: stands for the axhive image loader. It is only injected, and nothing of it is called.
 */
public class ImageLoader {
}
