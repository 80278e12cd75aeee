/*
 * Presenter for DebugView; it adds no requests beyond BasePresenter.
 */
package cn.zendelio.mro_blt.mvp.presenter;

import cn.zendelio.mro_blt.mvp.view.DebugView;

public class DebugPresenter extends BasePresenter<DebugView> {

    public DebugPresenter(DebugView view) {
        super(view);
    }
}
