/*
 * Shows a product pick-up popup with the product's picture, name and stock, a quantity that the
 * minus and plus buttons keep between 1 and the stock, and a countdown. Card numbers from the
 * hidden text field, or from the serial card port while shown, go to the listener with the current
 * quantity. setGood() fills the views once they exist, and closing clears the binding, listener
 * and product.
 */
package cn.zendelio.mro_blt.ui.pop.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.databinding.PopGoodBinding;
import cn.zendelio.mro_blt.entity.QueryProduct.QueryProductResponse;
import cn.zendelio.mro_blt.ui.pop.BaseCardPopup;
import cn.zendelio.mro_blt.ui.pop.PopupLifecycleListener;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

/**
 * 商品领取弹窗
 * 使用AlertDialog
 */
public class GoodPopupView extends BaseCardPopup<GoodPopupView> implements View.OnClickListener {
    PopGoodBinding binding;
    CardManagerListener listener;
    int total = 0;
    QueryProductResponse good;
    Context context;


    public GoodPopupView(Context context, int seconds) {
        super(context, seconds);
        this.context = context;
    }

    /**
     * Also registered as the base class's lifecycle listener, so the same object receives the
     * created, show and dismiss calls.
     */
    public GoodPopupView setListener(CardManagerListener listener) {
        this.listener = listener;
        setLifecycleListener(listener);
        return this;
    }



    @Override
    protected int getPopupWidth() {
        // A fixed 700 px, whatever the screen size.
        return 700;
    }

    @Override
    protected void onCreate(View contentView) {
        binding = PopGoodBinding.bind(contentView);
        binding.ivGood.setOnClickListener(this);
        binding.ivCut.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);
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
                // A trailing newline ends a card number: 50 ms later the field is read with
                // newlines stripped, passed on with the quantity shown at that moment, and
                // cleared. tvCount must hold a plain integer here, or parseInt throws.
                if (s.toString().endsWith("\n")){
                    binding.etCardNo.postDelayed(()->{
                        String cardNo = binding.etCardNo.getText().toString().replace("\n","");
                        int pickNum = Integer.parseInt(binding.tvCount.getText().toString());
                        if (listener != null && !cardNo.isEmpty()){
                            listener.onCardReceive(cardNo,pickNum,self());
                        }
                        binding.etCardNo.setText("");
                    },50);
                }
            }
        });
        if (listener != null){
            listener.onPopupCreated(contentView,self());
        }
    }

    @Override
    public void onClick(View v) {
        // Plus stops at the stock and minus at 1; with a stock of 3 and 3 shown, plus leaves 3.
        // Plus reads good's stock, so setGood() must have run before it is used.
        if (v.getId() == R.id.iv_add){
            int count = Integer.parseInt(binding.tvCount.getText().toString());
            if (count >= good.getQty()) return;//不能大于库存
            binding.tvCount.setText(String.valueOf(count + 1));
        }
        if (v.getId() == R.id.iv_cut){

            int count = Integer.parseInt(binding.tvCount.getText().toString());
            if (count <= 1) return;//不能小于1
            binding.tvCount.setText(String.valueOf(count - 1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_good;
    }


    @Override
    protected void onShow() {
        super.onShow();
        if (listener != null){
            listener.onPopupShow(self());
            // While shown, cards read by the serial card port reach the same listener, with the
            // quantity read from tvCount when the card arrives.
            SerialManager.get().openCardSerial().setCardCallback(cardNo -> {
                int pickNum = Integer.parseInt(binding.tvCount.getText().toString());
                listener.onCardReceive(cardNo,pickNum,self());
            });
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Dropping the binding makes later onTicket(), hideBtn() and setGood() calls skip their
        // view updates.
        if (binding != null){
            binding.tvTicket.setVisibility(View.VISIBLE);
            binding = null;
        }
        if (listener != null){
            listener.onPopupDismiss(self());
            listener = null;
        }
        good = null;
    }

    @Override
    protected GoodPopupView self() {
        return this;
    }


    @Override
    public void onTicket(int secondsLeft) {
        if ( binding != null){
            binding.tvTicket.setVisibility(View.VISIBLE);
            binding.tvTicket.setText(StringUtils.getString(R.string.pop_ticket,secondsLeft));
        }
    }

    /**
     * Hiding both buttons fixes the quantity at whatever tvCount shows.
     */
    public void hideBtn(){
        if (binding != null){
            binding.ivCut.setVisibility(View.GONE);
            binding.ivAdd.setVisibility(View.GONE);
        }
    }

    public void setGood(QueryProductResponse good){
        this.good = good;
        if (binding != null){
            Glide.with(context).load(good.getProductPic()).into(binding.ivGood);
            binding.tvGoodName.setText(good.getProductName());
            binding.tvGoodQty.setText(StringUtils.getString(R.string.pop_stock,good.getQty(),good.getUnitName()));
            // The total-stock line is written only when both the second unit name and the total
            // quantity are non-blank; otherwise it keeps its layout or earlier text.
            if (!StringUtils.isTrimEmpty(good.getUnit2Name())&&!StringUtils.isTrimEmpty(good.getTotalQty()))
                binding.tvGoodTotalQty.setText(StringUtils.getString(R.string.pop_total_stock,good.getTotalQty(),good.getUnit2Name()));
            // Each new product starts at a quantity of 1.
            binding.tvCount.setText("1");
        }
    }

    @Override
    public void onFinish() {
        dismiss();
    }


    public interface CardManagerListener extends PopupLifecycleListener<GoodPopupView> {
        /**
         * By default drops pickNum and passes the card to the two-argument onCardReceive, which
         * does nothing unless overridden.
         */
        default void onCardReceive(String cardNo, int pickNum,GoodPopupView popup) {
            PopupLifecycleListener.super.onCardReceive(cardNo, popup);
        }
    }

    public interface OnGoodPopupViewListener{
        void onGoodPopupCreated();

        void onGoodPopupShow(QueryProductResponse good);

        void onGoodPopupDismiss();

        void onGoodCard(String cardNo,QueryProductResponse good,int pickNum);
    }
}
