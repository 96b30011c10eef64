/*
 * Plain Lombok @Data holder; getters, setters, equals and hashCode are generated from its two
 * fields.
 */
package com.hzy.module_network.retrofit2.common.bean;

import java.util.Map;

import lombok.Data;

/**
 * 文件上传参数载体：文件路径与随文件提交的参数
 */
@Data
public class BaseUploadDto<T> {
    private String filePath;
    private Map<String, Object> params;
}
