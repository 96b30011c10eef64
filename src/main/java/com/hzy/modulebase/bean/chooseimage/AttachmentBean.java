/*
 * Lombok @Data holder for an attachment's storage location and file name parts, with generated
 * accessors.
 */
package com.hzy.modulebase.bean.chooseimage;

import lombok.Data;

@Data
public class AttachmentBean {
    private String id;
    private String domain;
    private String filePath;
    private String fileName;
    private String fileExt;
    private String originalName;
}
