/*
 * Retrofit interface that ApiClient.getService turns into calls. Each method returns an RxJava
 * Observable that BasePresenter.addSubscription runs on the io thread. Relative paths resolve
 * against Constant.APIHOST as it was when the service was built, while CheckUpdate and Download
 * take a full @Url that overrides it. Replies other than Download are parsed by Gson into
 * BaseEntity with Data typed per method. Download is marked @Streaming, so its body is read as it
 * arrives rather than buffered whole, which ManangerPresenter.save relies on to report progress.
 */
package cn.zendelio.mro_blt.net.api;

import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.QueryProduct.QueryProductResponse;
import cn.zendelio.mro_blt.entity.QueryRoadEntity;
import cn.zendelio.mro_blt.entity.UpdateEntity;
import cn.zendelio.mro_blt.entity.face.FaceRegisterRequest;
import cn.zendelio.mro_blt.entity.face.FaceResolveEmployeeRequest;
import cn.zendelio.mro_blt.entity.face.FaceResolveEmployeeResponse;
import cn.zendelio.mro_blt.entity.face.FaceSyncResponse;
import cn.zendelio.mro_blt.entity.registerMachineEntity;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 后台接口
 */
public interface ApiCenter {

    /* 设备注册 */
    @GET("api/Machine/RegisterMachine")
    Observable<BaseEntity<registerMachineEntity>> RegisterMachine(@Query("MachineCode") String machineCode);

    /* 管理员卡验证 */
    @GET("api/Machine/LoginValidate")
    Observable<BaseEntity<Boolean>> LoginValidate(@Query("MachineCode") String machineCode, @Query("CardNo") String cardNo);

    /* 获取商品 */
    @GET("api/Product/QueryProduct")
    Observable<BaseEntity<List<QueryProductResponse>>> QueryProduct(@Query("MachineCode") String machineCode);

    /* 按商品和数量获取出货货道 */
    @GET("api/Pick/PickQueryBySkuNum")
    Observable<BaseEntity<List<QueryRoadEntity>>> PickQueryBySkuNum(@Query("MachineCode") String machineCode, @Query("CardNo") String cardNo,
                                                                    @Query("SKU") String sku, @Query("Num") int num);

    /* 出货成功上报 */
    @GET("api/Pick/PickSuccess")
    Observable<BaseEntity<Boolean>> PickSuccess(@Query("MachineCode") String machineCode, @Query("CardNo") String cardNo, @Query("CabNo") String cabNo,
                                                @Query("RoadCode") String roadCode, @Query("Qty") int qty);

    /* 本机货道 */
    @GET("api/Road/QueryRoads")
    Observable<BaseEntity<List<QueryRoadEntity>>> QueryRoads(@Query("MachineCode") String machineCode);

    /* 补货 */
    @GET("api/Road/Replenish")
    Observable<BaseEntity<Boolean>> Replenish(@Query("MachineCode") String machineCode, @Query("CardNo") String cardNo, @Query("CabNo") String cabNo,
                                              @Query("RoadCode") String roadCode, @Query("Qty") int qty);

    /* 版本检查，url 为更新服务器地址 */
    @GET
    Observable<BaseEntity<UpdateEntity>> CheckUpdate(@Url String url, @Query("AppName") String appName, @Query("Ver") String ver);

    /* 下载更新文件 */
    @Streaming
    @GET
    Observable<ResponseBody> Download(@Url String url);

    /**
     * The request object is serialised to a JSON body by the Gson converter. The reply's Data is
     * parsed as FaceResolveEmployeeResponse.
     */
    @POST("api/Face/ResolveEmployee")
    Observable<BaseEntity<FaceResolveEmployeeResponse>> ResolveEmployee(@Body FaceResolveEmployeeRequest request);

    /**
     * Sends the registration object as a JSON body; the reply's Data is a Boolean.
     */
    @POST("api/Face/RegisterFace")
    Observable<BaseEntity<Boolean>> RegisterFace(@Body FaceRegisterRequest request);

    /**
     * Sends the machine code and a long Version as query parameters; the reply's Data is parsed as
     * FaceSyncResponse.
     */
    @GET("api/Face/FaceSync")
    Observable<BaseEntity<FaceSyncResponse>> FaceSync(@Query("MachineCode") String machineCode, @Query("Version") long version);
}
