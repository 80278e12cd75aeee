package cn.zendelio.mro_blt.ui.pop;

import android.view.View;

/**
 * 任意弹窗通用的生命周期监听。
 * 子类可直接 implements PopupLifecycleListener&lt;SubPopup&gt; 并只实现关心的方法。
 */
public interface PopupLifecycleListener<P extends BaseCardPopup<?>> {

    /** 视图已创建并准备好可见，可在此绑定/初始化控件。 */
    default void onPopupCreated(View contentView, P popup) {}

    /** 弹窗已展示（dialog 刚 show）。 */
    default void onPopupShow(P popup) {}

    /** 弹窗已关闭（dismiss 完成）。 */
    default void onPopupDismiss(P popup) {}

    /** 通用卡片输入事件（如刷卡、文本扫码等）。 */
    default void onCardReceive(String cardNo, P popup) {}
}
