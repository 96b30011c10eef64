/*
 * Carries the result passed back to the H5 page: a status code, identification, QR code result,
 * reason and a list of file entries; Lombok @Data supplies accessors, equals, hashCode and
 * toString.
 */
package com.hzy.modulebase.bean.chooseimage;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * description: 返回给h5结果bean
 */
@Data
public class BackToH5ResultBean implements Serializable {
    private int success;
    private String identification;
    private String qrCodeResult;
    private String reason;
    private List<ImageBean> results;

    @Data
    public static class ImageBean {
        private String domain;
        private String link;
        private String name;
        private String originalName;
        private String fileExt;
        private String modifyStatus;
        private String thumbnailFilePath;
        private String id;
        private String attachId;
        /**
         * Typed as Object, so any value can be stored here, and equals and toString depend on its
         * runtime type.
         */
        private Object incrementInvoice;
        private Long fileSize;
    }
}
