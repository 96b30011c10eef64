/*
 * Holds a boolean result, time, sign type, location and two images A and B, each as a URL and as
 * base64; Lombok @Data generates accessors.
 */
package com.hzy.modulebase.bean.other;

import lombok.Data;

@Data
public class CompareBean {

    private boolean result;
    private String id;
    private String recordDateTime;
    private String signType;
    private String address;
    private String lng;
    private String lat;
    private String imageURLA;
    private String imageURLB;
    private String base64ImgA;
    private String base64ImgB;
    private String confidence;
}
