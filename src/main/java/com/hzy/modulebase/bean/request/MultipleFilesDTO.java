/*
 * Lombok @Data holder; tag is untyped, so readers must cast it back.
 */
package com.hzy.modulebase.bean.request;

import java.util.List;

import lombok.Data;

/**
 * 一组待上传文件，tag 原样带回结果
 */
@Data
public class MultipleFilesDTO {
    private List<String> filePaths;
    private Object tag;
}
