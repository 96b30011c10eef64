/*
 * Holds an untyped tag and a list of AttachmentsDTO results; the Lombok constructor takes them in
 * that order.
 */
package com.hzy.modulebase.bean.request;

import com.hzy.modulebase.bean.chooseimage.AttachmentsDTO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MultipleFileResultBean {
    private Object tag;
    private List<AttachmentsDTO> sourceResult;
}
