/*
 * Binds the pop_good layout. inflate creates the views and passes the root to bind. bind finds
 * each of the nine required children by ID and wraps them, together with the root, in one object.
 * Callers use the public view fields directly and use getRoot to place the layout in a dialog or
 * container.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * Typed references to the views of pop_good, rooted at a LinearLayout. bind either fills every field or throws.
 */
public final class PopGoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivCut;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvGoodQty;

  @NonNull
  public final TextView tvGoodTotalQty;

  @NonNull
  public final TextView tvTicket;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private PopGoodBinding(@NonNull LinearLayout rootView, @NonNull EditText etCardNo, @NonNull ImageView ivAdd, @NonNull ImageView ivCut, @NonNull ImageView ivGood, @NonNull TextView tvCount, @NonNull TextView tvGoodName, @NonNull TextView tvGoodQty, @NonNull TextView tvGoodTotalQty, @NonNull TextView tvTicket) {
    this.rootView = rootView;
    this.etCardNo = etCardNo;
    this.ivAdd = ivAdd;
    this.ivCut = ivCut;
    this.ivGood = ivGood;
    this.tvCount = tvCount;
    this.tvGoodName = tvGoodName;
    this.tvGoodQty = tvGoodQty;
    this.tvGoodTotalQty = tvGoodTotalQty;
    this.tvTicket = tvTicket;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopGoodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes in pop_good are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopGoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and addView follows only when requested, so bind sees the same
    // detached tree in both cases. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_good, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopGoodBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the ID that failed.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. Lookups run in
    // field order and stop at the first missing view.
    missingId: {
      id = R.id.et_card_no;
      EditText etCardNo = rootView.findViewById(id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_cut;
      ImageView ivCut = rootView.findViewById(id);
      if (ivCut == null) {
        break missingId;
      }

      id = R.id.iv_good;
      ImageView ivGood = rootView.findViewById(id);
      if (ivGood == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_good_name;
      TextView tvGoodName = rootView.findViewById(id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_good_qty;
      TextView tvGoodQty = rootView.findViewById(id);
      if (tvGoodQty == null) {
        break missingId;
      }

      id = R.id.tv_good_total_qty;
      TextView tvGoodTotalQty = rootView.findViewById(id);
      if (tvGoodTotalQty == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTicket = rootView.findViewById(id);
      if (tvTicket == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new PopGoodBinding((LinearLayout) rootView, etCardNo, ivAdd, ivCut, ivGood, tvCount, tvGoodName, tvGoodQty, tvGoodTotalQty, tvTicket);
    }
    // Builds the message from the missing ID's resource name, in package:id/name form, for example
    // cn.zendelio.mro_blt:id/tv_ticket.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
