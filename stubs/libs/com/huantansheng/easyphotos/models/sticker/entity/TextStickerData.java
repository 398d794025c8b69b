// Stand-in for EasyPhotos' com.huantansheng.easyphotos.models.sticker.entity.TextStickerData: a text
// sticker ("name value") that the puzzle screen writes onto the joined picture.
package com.huantansheng.easyphotos.models.sticker.entity;

public class TextStickerData {

    public String stickerName;
    public String stickerValue;

    public TextStickerData(String stickerName, String stickerValue) {
        this.stickerName = stickerName;
        this.stickerValue = stickerValue;
    }
}
