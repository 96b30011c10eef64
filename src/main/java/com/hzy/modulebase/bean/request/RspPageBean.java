/*
 * Generic page holder: records holds the current page, and total is a boxed Long that may be null.
 */
package com.hzy.modulebase.bean.request;

import java.util.List;

import lombok.Data;

/**
 * 分页数据
 */
@Data
public class RspPageBean<T> {
    private List<T> records;
    private Long total;
}
