/*
 * Binds the pop_manager_card layout. inflate creates the view tree and passes it to bind. bind
 * finds the close button, the card input and two text views by ID and stores them with the
 * LinearLayout root. Callers use the public fields and getRoot.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * Typed references to the views of pop_manager_card, rooted at a LinearLayout. bind either fills every field or throws.
 */
public final class PopManagerCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final EditText etCardNo;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance has passed the four lookups in bind.
   */
  private PopManagerCardBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose, @NonNull EditText etCardNo, @NonNull TextView tvTicket, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.etCardNo = etCardNo;
    this.tvTicket = tvTicket;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopManagerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopManagerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root itself only when attachToParent is true. In
    // that case parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pop_manager_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopManagerCardBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null jumps out of this block with id still set to its value.
    // The constructor is then skipped.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.et_card_no;
      EditText etCardNo = rootView.findViewById(id);
      if (etCardNo == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTicket = rootView.findViewById(id);
      if (tvTicket == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new PopManagerCardBinding((LinearLayout) rootView, btnClose, etCardNo, tvTicket, tvTitle);
    }
    // Turns the failing ID into its package:id/name string, for example
    // cn.zendelio.mro_blt:id/et_card_no, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
