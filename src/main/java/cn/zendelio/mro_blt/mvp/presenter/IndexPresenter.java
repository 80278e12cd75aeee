/*
 * Presenter for the main vending screen. Each method sends one ApiCenter request through
 * addSubscription and passes the parsed reply, or the error's message, to IndexView on the main
 * thread. No method checks Status before calling the view.
 */
package cn.zendelio.mro_blt.mvp.presenter;

import cn.zendelio.mro_blt.mvp.view.IndexView;
import cn.zendelio.mro_blt.utils.Constant;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;

public class IndexPresenter extends BasePresenter<IndexView> {

    public IndexPresenter(IndexView view) {
        super(view);
    }

    /* 设备注册 */
    public void registerMachine() {
        // The device's Android ID is sent as the MachineCode parameter.
        addSubscription(apiStores().RegisterMachine(DeviceUtils.getAndroidID()),
                e -> mvpView.onRegisterMachineCallback(e), t -> mvpView.onRegisterMachineFailCallback(t.getMessage()));
    }

    /* 获取商品，可在子线程调用 */
    public void QueryProduct() {
        addSubscription(apiStores().QueryProduct(Constant.MachineCode),
                e -> mvpView.onQueryProductCallback(e), t -> mvpView.onQueryProductFail(t.getMessage()));
    }

    /* 获取出货货道 */
    public void PickQueryBySkuNum(String cardNo, String sku, int pickNum) {
        // The lambda captures cardNo and hands it back with the reply, because the road list does
        // not carry it.
        addSubscription(apiStores().PickQueryBySkuNum(Constant.MachineCode, cardNo, sku, pickNum),
                e -> mvpView.onPickQueryBySkuNumCallback(e, cardNo), t -> mvpView.onPickQueryBySkuNumFail(t.getMessage()));
    }

    /* 出货成功上报 */
    public void PickSuccess(String cardNo, String machineCode, String cabNo, String roadCode, int qty) {
        // Unlike the other calls, the machine code here comes from the caller rather than
        // Constant.MachineCode.
        addSubscription(apiStores().PickSuccess(machineCode, cardNo, cabNo, roadCode, qty),
                e -> mvpView.PickSuccessCallback(e), t -> mvpView.PickSuccessFailCallback(t.getMessage()));
    }

    /* 管理员卡验证 */
    public void LoginValidate(String machineCode, String cardNo) {
        // A failed request only shows a toast; the view gets no callback.
        addSubscription(apiStores().LoginValidate(machineCode, cardNo),
                e -> mvpView.LoginValidateCallback(e, cardNo), t -> ToastUtils.showShort(t.getMessage()));
    }
}
