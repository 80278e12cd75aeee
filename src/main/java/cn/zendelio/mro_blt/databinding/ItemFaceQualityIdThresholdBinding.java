/*
 * Wraps the item_face_quality_id_threshold layout, whose root is a LinearLayout, and exposes its
 * SeekBar and value TextView as fields so callers skip repeated id lookups. Both inflate overloads
 * inflate the layout and pass its root to bind, which looks up the two children by id. bind builds
 * an instance only when both views are found, so each public field is non-null on any binding that
 * exists; a missing view makes it throw instead.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ItemFaceQualityIdThresholdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceIdThreshold;

  @NonNull
  public final TextView tvFaceIdThresholdValue;

  private ItemFaceQualityIdThresholdBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceIdThreshold, @NonNull TextView tvFaceIdThresholdValue) {
    this.rootView = rootView;
    this.seekFaceIdThreshold = seekFaceIdThreshold;
    this.tvFaceIdThresholdValue = tvFaceIdThresholdValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityIdThresholdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityIdThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; the parent still
    // supplies layout params for the root, and attaching is done below only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_face_quality_id_threshold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityIdThresholdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.seek_face_id_threshold;
      SeekBar seekFaceIdThreshold = rootView.findViewById(id);
      if (seekFaceIdThreshold == null) {
        break missingId;
      }

      id = R.id.tv_face_id_threshold_value;
      TextView tvFaceIdThresholdValue = rootView.findViewById(id);
      if (tvFaceIdThresholdValue == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's LinearLayout root; any other view
      // type throws ClassCastException here.
      return new ItemFaceQualityIdThresholdBinding((LinearLayout) rootView, seekFaceIdThreshold,
          tvFaceIdThresholdValue);
    }
    // getResourceName turns the int id into its full package:type/entry name so the exception
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
