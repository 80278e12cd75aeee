/*
 * Base for presenters. It keeps the view and collects every request subscription in one
 * CompositeDisposable, so a screen can cancel them all at once.
 */
package cn.zendelio.mro_blt.mvp.presenter;

import cn.zendelio.mro_blt.net.ApiClient;
import cn.zendelio.mro_blt.net.api.ApiCenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 持有 View 与请求订阅，请求在 io 线程执行、主线程回调，detachView 时取消。
 */
public class BasePresenter<V> {

    protected V mvpView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V view) {
        this.mvpView = view;
    }

    /**
     * Builds a fresh service on each call, so every request uses the API host current at that
     * moment.
     */
    protected ApiCenter apiStores() {
        return ApiClient.getInstance().getService(ApiCenter.class);
    }

    protected <T> void addSubscription(Observable<T> observable, Consumer<T> onNext, Consumer<Throwable> onError) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    /**
     * clear disposes the running requests but keeps the container usable, so later addSubscription
     * calls still work. mvpView is not released.
     */
    public void detachView() {
        compositeDisposable.clear();
    }
}
