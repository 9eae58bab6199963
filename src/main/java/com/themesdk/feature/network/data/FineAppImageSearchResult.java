package com.themesdk.feature.network.data;

import java.util.List;

/**
 * Reply of the image search server.
 */
public class FineAppImageSearchResult {
    public List<ImageObject> result;

    public static class ImageObject {
        public String imageUrl;
    }
}
