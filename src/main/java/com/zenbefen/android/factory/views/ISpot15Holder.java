/*
 * Declares the hooks a style-15 list holder provides for setup, image sizing, binding a SpotBean
 * and attaching its click behaviour.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpotBean;

import java.util.Map;

public interface ISpot15Holder {
    void initView();

    void setCssid(String cssid);

    void setImageSize();

    void setData(SpotBean bean);

    void setListener(SpotBean spotBean);

    void setSign(String sign);

    void setModuleData(Map<String, String> module_data);
}
