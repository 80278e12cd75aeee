/*
 * Binds the pop_loading layout. inflate builds the views and passes the root to bind. bind looks
 * up the close button, scroll view, progress bar and three text views by ID and keeps them with
 * the root as a LinearLayout. Callers reach the views through the public fields and use getRoot to
 * show the layout.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * Typed references to the views of pop_loading, rooted at a LinearLayout. bind either fills every field or throws.
 */
public final class PopLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ScrollView slInfo;

  @NonNull
  public final ProgressBar spLoading;

  @NonNull
  public final TextView tvOutInfo;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so an instance is only made by bind after all six lookups succeed.
   */
  private PopLoadingBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose, @NonNull ScrollView slInfo, @NonNull ProgressBar spLoading, @NonNull TextView tvOutInfo, @NonNull TextView tvTicket, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.slInfo = slInfo;
    this.spLoading = spLoading;
    this.tvOutInfo = tvOutInfo;
    this.tvTicket = tvTicket;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always gets the detached root. The view is added by hand
    // only when requested, which needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pop_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLoadingBinding bind(@NonNull View rootView) {
    // Records the ID being looked up, so the error path can name the view that was missing.
    int id;
    // Any null lookup breaks out of the block before the constructor runs. Checks stop at the
    // first missing ID, in field order.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.sl_info;
      ScrollView slInfo = rootView.findViewById(id);
      if (slInfo == null) {
        break missingId;
      }

      id = R.id.sp_loading;
      ProgressBar spLoading = rootView.findViewById(id);
      if (spLoading == null) {
        break missingId;
      }

      id = R.id.tv_out_info;
      TextView tvOutInfo = rootView.findViewById(id);
      if (tvOutInfo == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTicket = rootView.findViewById(id);
      if (tvTicket == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopLoadingBinding((LinearLayout) rootView, btnClose, slInfo, spLoading, tvOutInfo, tvTicket, tvTip);
    }
    // The resource name, such as cn.zendelio.mro_blt:id/tv_tip, is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
