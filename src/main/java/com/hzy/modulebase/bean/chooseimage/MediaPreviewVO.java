/*
 * Holds a media file path and its thumbnail path, filled either by the two-argument constructor or
 * by the Lombok setters; the no-argument constructor leaves both null.
 */
package com.hzy.modulebase.bean.chooseimage;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaPreviewVO implements Serializable {

    private String filePath; //文件路径

    private String thumbnail; //缩略图

    public MediaPreviewVO() {
    }

    public MediaPreviewVO(String filePath, String thumbnail) {
        this.filePath = filePath;
        this.thumbnail = thumbnail;
    }
}
