/*
 * greenDAO entity keyed by a caller-supplied string id, so each id maps to at most one row; Lombok
 * supplies both constructors and all accessors.
 */
package com.hzy.modulebase.bean.file;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文件缓存：id 为业务主键，url 为本地或远程地址，json 为原附件信息
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileInfoPO {
    @Id
    private String id;
    private String url;
    private String fileName;
    private String fileExt;
    private String json;
    private String remark;
}
