/*
 * Shows a progress popup on BasePopup that appends output text to a scroll view and keeps it at
 * the newest text until the user touches it; scrolling back to the bottom turns this on again.
 * showCloseBtn() swaps the spinner for a close button, and the BasePopup countdown closes the
 * popup when it runs out.
 */
package cn.zendelio.mro_blt.ui.pop.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.databinding.PopLoadingBinding;
import cn.zendelio.mro_blt.ui.pop.BasePopup;

import com.blankj.utilcode.util.StringUtils;

public class LoadingPopupView extends BasePopup {
    PopLoadingBinding binding;
    /**
     * Starts true; a touch-down turns it off and reaching the bottom turns it back on, so appended
     * text scrolls only while the user isn't reading older lines.
     */
    private boolean autoScroll = true;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    public LoadingPopupView(Context context,int seconds) {
        super(context,seconds);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_loading;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        popupInfo.isDismissOnTouchOutside = false;
        binding = PopLoadingBinding.bind(getPopupImplView());
        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.slInfo.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 用户开始手动滑动 -> 立即停止自动滚动
                    autoScroll = false;
                    break;
            }
            return false; // 不消费事件，ScrollView 仍然处理滚动
        });

        binding.slInfo.getViewTreeObserver().addOnScrollChangedListener(scrollListener = () -> {
            // 用户已到底部则恢复自动滚动
            if (isAtBottom()) {
                autoScroll = true;
            }
        });



    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener sits on the window's observer, so it is removed while this view can still
        // reach it; otherwise the window would keep the closed popup.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTicket(int secondsLeft) {
        if ( binding != null){
            binding.tvTicket.setVisibility(View.VISIBLE);
            binding.tvTicket.setText(StringUtils.getString(R.string.pop_ticket,secondsLeft));
        }
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    /**
     * 追加输出信息
     * @param txt 信息
     */
    public void appendOutInfo(String txt){
        // Each entry is followed by a blank line; the binding comes from onCreate(), so this must
        // not be called before the popup has been created.
        binding.tvOutInfo.append(txt+"\n\n");
        if (autoScroll) scrollToBottom();
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseBtn(){
        binding.tvTip.setText("出货完成");
        binding.spLoading.setVisibility(View.GONE);
        binding.btnClose.setVisibility(View.VISIBLE);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // Posted instead of scrolling at once, so the scroll runs later on the UI thread, after
        // the append call has returned.
        binding.slInfo.post(() -> binding.slInfo.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * 判断是否在底部
     */
    private boolean isAtBottom() {
        // Within 4 dp of the end counts as the bottom; at density 2, with a 1000 px child and a
        // 400 px view, scrollY 592 already qualifies, since 992 >= 1000 - 8.
        return binding.slInfo.getScrollY() + binding.slInfo.getHeight()
                >= binding.slInfo.getChildAt(0).getMeasuredHeight() - dp(4);
    }

    private int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
