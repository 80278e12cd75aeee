package cn.zendelio.mro_blt.adpter.view;

import cn.zendelio.mro_blt.adpter.model.Item;

/**
 * 列表条目
 */
public interface ItemView {

    //设置item值
    void setObject(Item item, int position);

    //设置item样式
    void prepareItemView();


}
