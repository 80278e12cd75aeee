/*
 * Shows a card popup on BaseCardPopup whose text field, with the soft keyboard kept down, collects
 * newline-ended card numbers and passes each one to the listener, next to the countdown text and a
 * close button. The popup closes itself when the countdown ends.
 */
package cn.zendelio.mro_blt.ui.pop.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.databinding.PopManagerCardBinding;
import cn.zendelio.mro_blt.ui.pop.BaseCardPopup;
import cn.zendelio.mro_blt.ui.pop.PopupLifecycleListener;

import com.blankj.utilcode.util.StringUtils;

/**
 * 管理员刷卡弹窗
 * 使用AlertDialog
 */
public class CardManagerPopupView extends BaseCardPopup<CardManagerPopupView> {
    private PopManagerCardBinding binding;
    private CardManagerListener listener;
    private String title;


    public CardManagerPopupView(Context context, int seconds) {
        super(context, seconds);
    }

    /**
     * The same object gets card numbers here and, through the base class, the created, show and
     * dismiss calls.
     */
    public CardManagerPopupView setListener(CardManagerListener listener) {
        this.listener = listener;
        setLifecycleListener(listener);
        return this;
    }

    /**
     * Kept until the view exists; without it the layout's manager title stays.
     */
    public CardManagerPopupView setTitle(String title) {
        this.title = title;
        if (binding != null) binding.tvTitle.setText(title);
        return this;
    }

    @Override
    protected int getPopupWidth() {
        // 90% of the screen width, e.g. 972 px on a 1080 px wide screen.
        return (int) (screenWidth() * 0.9f);
    }

    @Override
    protected void onCreate(View contentView) {
        binding = PopManagerCardBinding.bind(contentView);
        binding.btnClose.setOnClickListener(v -> dismiss());
        if (title != null) binding.tvTitle.setText(title);
        // Keeps the soft keyboard down and the cursor hidden while the field holds focus, so key
        // input goes to this field without an on-screen keyboard.
        binding.etCardNo.setShowSoftInputOnFocus(false);
        binding.etCardNo.setCursorVisible(false);
        binding.etCardNo.setFocusable(true);
        binding.etCardNo.setFocusableInTouchMode(true);
        binding.etCardNo.requestFocus();
        binding.etCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // A trailing newline ends one card number; the field is read 50 ms later and
                // cleared in that posted task rather than inside the watcher, and the cleared
                // empty text doesn't match here again. E.g. 0012345 followed by a newline yields
                // 0012345, while input of only newlines yields nothing.
                if (s.toString().endsWith("\n")){
                    binding.etCardNo.postDelayed(()->{
                        String cardNo = binding.etCardNo.getText().toString().replace("\n","");
                        if (listener != null && !cardNo.isEmpty()){
                            listener.onCardReceive(cardNo,self());
                        }
                        binding.etCardNo.setText("");
                    },50);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_manager_card;
    }

    @Override
    protected CardManagerPopupView self() {
        return this;
    }


    @Override
    public void onTicket(int secondsLeft) {
        // The binding is null before the first show, so ticks then change nothing.
        if ( binding != null)
            binding.tvTicket.setText(StringUtils.getString(R.string.pop_ticket,secondsLeft));
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    public interface CardManagerListener extends PopupLifecycleListener<CardManagerPopupView> {
    }
}
