/*
 * Gives XPopup center popups a one-second countdown: show() starts a PopupHandler tick chain,
 * dismissing stops it and drops the handler, and pause() and resume() stop and restart the ticks
 * while a handler exists. Subclasses supply the layout through getLayoutId() and handle ticks via
 * PopupHandlerCallback.
 */
package cn.zendelio.mro_blt.ui.pop;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

public abstract class BasePopup extends CenterPopupView implements PopupHandlerCallback {


    private PopupHandler handler;
    private final int seconds;


    public BasePopup(Context context,int seconds) {
        super(context);
        this.seconds = seconds;
        this.handler = new PopupHandler(seconds,this);
    }

    protected abstract int getLayoutId();


    @Override
    public BasePopupView show() {
        // Set on every show, before XPopup displays the popup.
        popupInfo.isDismissOnTouchOutside = true;
        // A dismissed popup shown again counts down afresh.
        if (handler == null) handler = new PopupHandler(seconds, this);
        handler.sendEmptyMessageDelayed(PopupHandler.PopWhat, 1000);
        return super.show();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (handler != null){
            handler.removeMessages(PopupHandler.PopWhat);
            // Until the next show() the handler is null, so pause() and resume() do nothing.
            handler = null;
        }
    }

    /**
     * 暂停
     */
    public void pause(){
        if (handler != null)
            handler.removeMessages(PopupHandler.PopWhat);
    }

    public void resume(){
        if (handler != null)
            handler.sendEmptyMessageDelayed(PopupHandler.PopWhat, 1000);
    }

    /**
     * Routes XPopup's content layout request to the subclass's getLayoutId().
     */
    @Override
    protected int getImplLayoutId() {
        return getLayoutId();
    }


}
