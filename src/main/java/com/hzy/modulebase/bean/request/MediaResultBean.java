/*
 * Pairs a source AttachmentsDTO with a thumbnail AttachmentsDTO, with accessors generated by
 * Lombok.
 */
package com.hzy.modulebase.bean.request;

import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;

import lombok.Data;

@Data
public class MediaResultBean {
    private AttachmentsDTO sourceResult;
    private AttachmentsDTO thumbnailResult;
}
