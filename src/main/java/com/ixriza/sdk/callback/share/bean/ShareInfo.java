/*
 * Mutable holder for one share request, filled field by field through setters. No setter checks
 * its value, so which fields belong to which shareType is not enforced here.
 */
package com.ixriza.sdk.callback.share.bean;

import android.graphics.Bitmap;

/**
 * What to share: type 1 a link page, type 2 a photo (path or bitmap).
 */
public class ShareInfo {
    /**
     * Defaults to 0, which is neither listed type, until setShareType is called.
     */
    private int shareType;
    private String imageUrl;
    private String title;
    private String content;
    private String url;
    private String shareBusinessName;
    /**
     * A photo may come as a file path here or as the in-memory Bitmap below; the class keeps both
     * and prefers neither.
     */
    private String imageAbsolutePath;
    private Bitmap imageBitmap;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareBusinessName() {
        return shareBusinessName;
    }

    public void setShareBusinessName(String shareBusinessName) {
        this.shareBusinessName = shareBusinessName;
    }

    public String getImageAbsolutePath() {
        return imageAbsolutePath;
    }

    public void setImageAbsolutePath(String imageAbsolutePath) {
        this.imageAbsolutePath = imageAbsolutePath;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Stores the reference as given; the Bitmap is not copied.
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }
}
