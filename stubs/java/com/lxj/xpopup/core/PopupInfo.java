// Stand-in for XPopup's popup settings (com.lxj:xpopup is not served).
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public SimpleCallback xPopupCallback;
}
