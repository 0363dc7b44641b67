/*
 * Immutable holder of the three strings that name one sticker image. The constructor accepts any
 * value, including null or "", which the page list uses for a page without images.
 */
package com.lorvelio.kabirsinghstickers.model;

/**
 * One sticker image: the asset "<pageNo>/<imageName>" of the page named pageName.
 */
public class StickerItem {
    private final String pageNo;
    private final String pageName;
    private final String imageName;

    public StickerItem(String pageNo, String pageName, String imageName) {
        this.pageNo = pageNo;
        this.pageName = pageName;
        this.imageName = imageName;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageName() {
        return pageName;
    }

    public String getImageName() {
        return imageName;
    }
}
