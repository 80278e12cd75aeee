/*
 * Binds the activity_log_viewer layout, a FrameLayout root with two text views, to final typed
 * fields. Both inflate overloads pass the unattached root to bind, which builds the binding only
 * when both views exist.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ActivityLogViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvLogBack;

  @NonNull
  public final TextView tvLogContent;

  private ActivityLogViewerBinding(@NonNull FrameLayout rootView, @NonNull TextView tvLogBack,
      @NonNull TextView tvLogContent) {
    this.rootView = rootView;
    this.tvLogBack = tvLogBack;
    this.tvLogContent = tvLogContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_log_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogViewerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Because tv_log_back is checked first, a layout lacking both views reports only tv_log_back.
    missingId: {
      id = R.id.tv_log_back;
      TextView tvLogBack = rootView.findViewById(id);
      if (tvLogBack == null) {
        break missingId;
      }

      id = R.id.tv_log_content;
      TextView tvLogContent = rootView.findViewById(id);
      if (tvLogContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when both views are
      // present.
      return new ActivityLogViewerBinding((FrameLayout) rootView, tvLogBack, tvLogContent);
    }
    // The name comes in package:type/entry form, so a missing content view gives a message ending
    // in id/tv_log_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
