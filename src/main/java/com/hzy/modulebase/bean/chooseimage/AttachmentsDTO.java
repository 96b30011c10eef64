/*
 * Lombok @Data holder; every field is a boxed type or Object, so any value absent from the server
 * response stays null.
 */
package com.hzy.modulebase.bean.chooseimage;

import lombok.Data;

/**
 * 上传后服务器返回的附件信息
 */
@Data
public class AttachmentsDTO {
    private String link;
    private String domain;
    private String fileName;
    private String originalName;
    private String attachId;
    private String fileExt;
    private Long fileSize;
    private Object incrementInvoice;
    private String filePath;
}
