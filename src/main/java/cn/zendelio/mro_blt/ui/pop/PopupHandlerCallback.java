/*
 * Receives each countdown tick's seconds left, and the countdown's end, from PopupHandler.
 */
package cn.zendelio.mro_blt.ui.pop;

public interface PopupHandlerCallback {

    void onTicket(int secondsLeft);

    void onFinish();
}
