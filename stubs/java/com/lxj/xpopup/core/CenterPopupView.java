// Stand-in for XPopup's CenterPopupView (com.lxj:xpopup is not served): inflates the implementation
// layout in the centre of the popup layer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class CenterPopupView extends BasePopupView {
    private View implView;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        implView.setClickable(true);
        ((LayoutParams) implView.getLayoutParams()).gravity = Gravity.CENTER;
        addView(implView);
    }

    @Override
    protected View getPopupImplView() {
        return implView;
    }
}
