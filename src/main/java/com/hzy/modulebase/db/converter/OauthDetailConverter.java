/*
 * greenDAO property converter for OauthInfoBean.detail: it writes the nested object as JSON
 * through JUtils and parses it back into an OauthDetail. Handling of null or malformed text is
 * whatever JUtils does.
 */
package com.hzy.modulebase.db.converter;

import com.hzy.modulebase.bean.login.OauthInfoBean;
import com.hzy.modulebase.utils.JUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * OauthDetail 与数据库 JSON 文本互转
 */
public class OauthDetailConverter implements PropertyConverter<OauthInfoBean.OauthDetail, String> {

    @Override
    public OauthInfoBean.OauthDetail convertToEntityProperty(String databaseValue) {
        return JUtils.parseObject(databaseValue, OauthInfoBean.OauthDetail.class);
    }

    @Override
    public String convertToDatabaseValue(OauthInfoBean.OauthDetail entityProperty) {
        return JUtils.toJson(entityProperty);
    }
}
