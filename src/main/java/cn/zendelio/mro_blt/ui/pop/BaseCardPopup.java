/*
 * Runs a timed card popup on an AlertDialog that closes itself when its countdown ends. show()
 * builds the dialog on first use, inflates the subclass layout once, sizes the window, restarts a
 * one-second PopupHandler countdown and then calls onShow(), the doOnShow hook and the lifecycle
 * listener in that order. The dialog's dismiss listener stops the countdown and calls onDismiss(),
 * the doOnDismiss hook and the listener. Subclasses get countdown ticks through
 * PopupHandlerCallback, and the self-typed parameter T lets the chained setters return the
 * subclass.
 */
package cn.zendelio.mro_blt.ui.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;

public abstract class BaseCardPopup<T extends BaseCardPopup<T>> implements PopupHandlerCallback {

    /**
     * Becomes true after the first show() has inflated the layout, so onCreate() and the create
     * hooks run once per instance even across repeated show() and dismiss() calls.
     */
    private boolean created = false;
    private final Context context;
    /**
     * Built lazily by the first show() and then reused; null until then, which getDialog() callers
     * must allow for.
     */
    private AlertDialog dialog;
    private final PopupHandler  handler;
    private View contentView;
    private PopupLifecycleListener<T> lifecycleListener;

    // 自定义回调（通过 doOnXxx 设置）
    private ViewConsumer onCreateHook; // 被 show() 调用 && 是初次弹出，会调用
    private Runnable      onShowHook;
    private Runnable      onDismissHook;

    /* ---------------- 构造 ---------------- */

    public BaseCardPopup(Context context, int seconds) {
        this.context = context;
        handler = new PopupHandler(seconds,this);
    }

    public T setLifecycleListener(PopupLifecycleListener<T> l) {
        this.lifecycleListener = l;
        return self();
    }

    protected int screenWidth()  { return ScreenUtils.getScreenWidth(); }
    protected int screenHeight() { return ScreenUtils.getScreenHeight(); }

    /**
     * 关键点：返回“真正被强转的 this”（即最终的子类实例）。
     * 子类如： CardManagerPopupView，protected CardManagerPopupView self() { return this; }
     */
    protected abstract T self();

    /* ---------------- 链式钩子 ---------------- */

    public T doOnCreate(ViewConsumer hook) {
        this.onCreateHook = hook;
        return self();
    }

    public T doOnShow(Runnable hook) {
        this.onShowHook = hook;
        return self();
    }

    public T doOnDismiss(Runnable hook) {
        this.onDismissHook = hook;
        return self();
    }

    /* ---------------- 公共形状（固定主流程） ---------------- */

    /** 子类实现：onCreate */
    protected abstract int getLayoutId();
    protected abstract void onCreate(View contentView);
    protected void onShow() {};
    protected void onDismiss() {};

    /** 宽高（可覆写） */
    protected int getPopupWidth()  { return ViewGroup.LayoutParams.WRAP_CONTENT; }
    protected int getPopupHeight() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

    /** 展示（固定流程，子类不可覆写） */
    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //阻止输入法与弹窗交互
                window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                //关闭本应用屏幕键盘
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                window.setDimAmount(0.6f);
            }



            // Registered once with the dialog, so it runs on every close, whether from dismiss(),
            // a countdown end or the dialog itself; stopping the ticks first keeps onTicket() and
            // onFinish() from firing on a closed popup.
            dialog.setOnDismissListener(d -> {
                handler.removeMessages(PopupHandler.PopWhat);   // 安全清理
                BaseCardPopup.this.onDismiss();
                if (onDismissHook != null) onDismissHook.run();
                if (lifecycleListener != null) lifecycleListener.onPopupDismiss(self());
            });
        }
        // The dialog is shown before any content is set, and the layout is then put straight into
        // the window in place of the AlertDialog's own views.
        dialog.show();
        if (!created){
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            if (dialog.getWindow()!=null){
                dialog.getWindow().setContentView(contentView);
            }
            BaseCardPopup.this.onCreate(contentView);
            if (onCreateHook != null) onCreateHook.accept(contentView);
            if (lifecycleListener != null) lifecycleListener.onPopupCreated(contentView, self());
            created = true;
        }
        // Applied on every show, after the content is set, so a size from getPopupWidth() or
        // getPopupHeight() takes effect each time; e.g. a 0.9 width factor on a 1080 px wide
        // screen gives 972 px.
        Window window = dialog.getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //阻止输入法与弹窗交互
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            //关闭本应用屏幕键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            //设置宽高
            window.setLayout(getPopupWidth(), getPopupHeight());
        }
        if (context instanceof Activity){
            // 关闭Activity的屏幕键盘
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // Clearing pending ticks first keeps a repeated show() from running two tick chains at
        // once, and each show() counts down from the full time.
        handler.removeMessages(PopupHandler.PopWhat);
        handler.reset();
        handler.sendEmptyMessageDelayed(PopupHandler.PopWhat,1000);
        BaseCardPopup.this.onShow();
        if (onShowHook != null) onShowHook.run();
        if (lifecycleListener != null) lifecycleListener.onPopupShow(self());
    }

    /** 关闭（固定流程） */
    public final void dismiss() {
        // Does nothing when the popup was never shown or is already closed; otherwise the dismiss
        // listener set in show() does the cleanup.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void pause() {
        //暂停倒计时
        handler.removeMessages(PopupHandler.PopWhat);
    }

    /**
     * Continues from the tick count that pause() left, since reset() isn't called here; it expects
     * no tick to be pending, as a pending one would start a second chain.
     */
    public final void resume() {
        //恢复倒计时
        handler.sendEmptyMessageDelayed(PopupHandler.PopWhat,1000);
    }

    protected final View getContentView() {
        return contentView;
    }

    protected final AlertDialog getDialog() {
        return dialog;
    }

    public interface ViewConsumer { void accept(View v); }
}
