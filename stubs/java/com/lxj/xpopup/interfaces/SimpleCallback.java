// Stand-in for XPopup's popup callback (com.lxj:xpopup is not served).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {

    public void onCreated(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
