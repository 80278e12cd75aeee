/*
 * Wraps the item_log_file layout, a LinearLayout containing two buttons and two text views, and
 * exposes each child as a public field. inflate creates the layout and passes its root to bind,
 * which resolves the four children by id in a fixed order. A binding is returned only if all four
 * are found, so none of its fields is ever null. The first view that cannot be found stops the
 * lookups and is named in the thrown exception.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ItemLogFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSendLog;

  @NonNull
  public final Button btnViewLog;

  @NonNull
  public final TextView tvLogMeta;

  @NonNull
  public final TextView tvLogName;

  private ItemLogFileBinding(@NonNull LinearLayout rootView, @NonNull Button btnSendLog,
      @NonNull Button btnViewLog, @NonNull TextView tvLogMeta, @NonNull TextView tvLogName) {
    this.rootView = rootView;
    this.btnSendLog = btnSendLog;
    this.btnViewLog = btnViewLog;
    this.tvLogMeta = tvLogMeta;
    this.tvLogName = tvLogName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root; the parent only supplies
    // layout params, and attaching is handled next.
    View root = inflater.inflate(R.layout.item_log_file, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order btn_send_log, btn_view_log, tv_log_meta, tv_log_name; if the
      // first two are both missing, only btn_send_log is reported.
      id = R.id.btn_send_log;
      Button btnSendLog = rootView.findViewById(id);
      if (btnSendLog == null) {
        break missingId;
      }

      id = R.id.btn_view_log;
      Button btnViewLog = rootView.findViewById(id);
      if (btnViewLog == null) {
        break missingId;
      }

      id = R.id.tv_log_meta;
      TextView tvLogMeta = rootView.findViewById(id);
      if (tvLogMeta == null) {
        break missingId;
      }

      id = R.id.tv_log_name;
      TextView tvLogName = rootView.findViewById(id);
      if (tvLogName == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ItemLogFileBinding((LinearLayout) rootView, btnSendLog, btnViewLog, tvLogMeta,
          tvLogName);
    }
    // getResourceName gives the id's package:type/entry name, which makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
