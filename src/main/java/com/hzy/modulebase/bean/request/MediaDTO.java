/*
 * Lombok @Data holder; source is a path string, while thumbnail is already a File.
 */
package com.hzy.modulebase.bean.request;

import java.io.File;

import lombok.Data;

/**
 * 待上传的媒体：源文件路径与缩略图
 */
@Data
public class MediaDTO {
    private String source;
    private File thumbnail;
}
