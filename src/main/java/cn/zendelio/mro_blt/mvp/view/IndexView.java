/*
 * Screen callbacks that IndexPresenter calls on the main thread with each parsed reply or an error
 * message. Success callbacks run whatever Status holds, because the presenter never inspects it.
 */
package cn.zendelio.mro_blt.mvp.view;

import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.QueryProduct.QueryProductResponse;
import cn.zendelio.mro_blt.entity.QueryProductStockDetail.QueryProductStockDetailResponse;
import cn.zendelio.mro_blt.entity.QueryRoadEntity;
import cn.zendelio.mro_blt.entity.registerMachineEntity;

import java.util.List;

public interface IndexView {

    void onRegisterMachineCallback(BaseEntity<registerMachineEntity> e);

    void onRegisterMachineFailCallback(String msg);

    void onQueryProductCallback(BaseEntity<List<QueryProductResponse>> e);

    void onQueryProductStockDetailCallback(BaseEntity<QueryProductStockDetailResponse> e);

    void onQueryProductFail(String msg);

    /**
     * cardNo is the value given to PickQueryBySkuNum, passed back because the reply does not
     * include it.
     */
    void onPickQueryBySkuNumCallback(BaseEntity<List<QueryRoadEntity>> e, String cardNo);

    void onPickQueryBySkuNumFail(String msg);

    void PickSuccessCallback(BaseEntity<Boolean> e);

    void PickSuccessFailCallback(String msg);

    /**
     * cardNo is the value given to LoginValidate. Errors never reach this interface.
     */
    void LoginValidateCallback(BaseEntity<Boolean> e, String cardNo);
}
