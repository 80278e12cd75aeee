/*
 * Base screen for the MVP pages. It fixes the order of setup: view binding, then presenter, then
 * the subclass hooks. It cancels the presenter's requests when the screen is destroyed, and it
 * offers two simple prompt dialogs.
 */
package cn.zendelio.mro_blt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.mvp.presenter.BasePresenter;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BaseActivity<P extends BasePresenter<?>, B extends ViewBinding> extends AppCompatActivity {

    protected P mvpPresenter;
    protected B binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before setContentView and before the hooks, because they use
        // its views.
        binding = getViewBinding();
        setContentView(binding.getRoot());
        // The presenter is created before initViewAndEvent, so listeners set up there can already
        // call it. initData runs last, with both the binding and the presenter ready.
        mvpPresenter = createPresenter();
        initViewAndEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    protected abstract B getViewBinding();

    protected abstract void initViewAndEvent();

    protected abstract void initData();

    /**
     * 提示框，3秒后自动关闭
     */
    public void showAutoCloseDialog(String msg) {
        MaterialDialog dialog = new MaterialDialog.Builder(this).title("提示").content(msg == null ? "" : msg).build();
        dialog.show();
        // The dismiss is posted on the decor view, so it runs on the main thread three seconds
        // later, even if the user has not closed the dialog.
        getWindow().getDecorView().postDelayed(dialog::dismiss, 3000);
    }

    /**
     * 提示框，确认后执行 callback
     */
    public void showDialog(String msg, Runnable callback) {
        new MaterialDialog.Builder(this).title("提示").content(msg == null ? "" : msg).positiveText("确认")
                .onPositive((dialog, which) -> callback.run()).cancelable(false).show();
    }
}
