package com.zendeno.imgurmodel;

/**
 * Imgur's answer to an image upload, as Gson reads it: {"success": bool, "data": {"link": url,
 * ...}, ...}. Only the members UploadService reads are kept.
 */
public class ImageResponse {
    public boolean success;
    public UploadedImage data;

    public static class UploadedImage {
        public String link;
    }

    @Override
    public String toString() {
        return "ImageResponse{success=" + success + ", link=" + (data != null ? data.link : null) + "}";
    }
}
