/*
 * RecyclerView adapter for product replies. Each row loads the picture with Glide, shows the name
 * and a stock line, and passes a tap to GoodAdapterListener.onCardOpen with that row's product.
 * The adapter keeps its own list. setData replaces that list and clearData empties it, and both
 * then force a full redraw of the list.
 */
package cn.zendelio.mro_blt.adpter.good;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.entity.QueryProduct.QueryProductResponse;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品列表，点击商品打开领取弹窗
 */
public class GoodAdapter extends RecyclerView.Adapter<GoodAdapter.ViewHolder> {

    private final Context context;
    private final List<QueryProductResponse> data = new ArrayList<>();
    private GoodAdapterListener listener;

    public GoodAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GoodAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again. A null list makes addAll throw NullPointerException.
     */
    public void setData(List<QueryProductResponse> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QueryProductResponse good = data.get(position);
        Glide.with(context).load(good.getProductPic()).into(holder.ivGood);
        holder.tvGoodName.setText(good.getProductName());
        // Fills the pop_stock format string with the numeric Qty and the unit name, in that order.
        // For example, Qty 5 with a unit name gives a line containing 5 followed by that unit.
        holder.tvGoodQty.setText(StringUtils.getString(R.string.pop_stock, good.getQty(), good.getUnitName()));
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so a listener set after the row was bound still
            // gets the click. When no listener is set, the tap is ignored.
            if (listener != null) listener.onCardOpen(good);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivGood;
        final TextView tvGoodName;
        final TextView tvGoodQty;

        /**
         * Finds the three views once per holder, so rebinding a recycled row does not search its
         * layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivGood = itemView.findViewById(R.id.iv_good);
            tvGoodName = itemView.findViewById(R.id.tv_good_name);
            tvGoodQty = itemView.findViewById(R.id.tv_good_qty);
        }
    }

    public interface GoodAdapterListener {
        void onCardOpen(QueryProductResponse response);
    }
}
