/*
 * Lazily created singleton that turns interfaces such as ApiCenter into Retrofit services. All of
 * them share one OkHttpClient with a 15 second connect timeout and a 30 second read timeout, so
 * connections are reused.
 */
package cn.zendelio.mro_blt.net;

import cn.zendelio.mro_blt.utils.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端，每次取服务时读取 Constant.APIHOST，保存的新地址对之后的请求生效。
 */
public class ApiClient {

    /**
     * volatile lets the double-checked getInstance hand a fully built instance to other threads.
     */
    private static volatile ApiClient instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Retrofit requires the base URL to end with '/'; otherwise build throws
     * IllegalArgumentException.
     */
    public <T> T getService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(Constant.APIHOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
