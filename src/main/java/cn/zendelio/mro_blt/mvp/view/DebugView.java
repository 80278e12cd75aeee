/*
 * Empty view contract for DebugPresenter; it declares no callbacks.
 */
package cn.zendelio.mro_blt.mvp.view;

public interface DebugView {
}
