/*
 * Wraps the face threshold item layout, a LinearLayout root holding one SeekBar and one TextView,
 * and keeps both as final fields. Instances come from inflate, which builds the view tree, or
 * directly from bind. bind returns a binding only when both children are present and throws naming
 * the first missing ID otherwise.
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

public final class ItemFaceQualityFaceThresholdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceThreshold;

  @NonNull
  public final TextView tvFaceThresholdValue;

  private ItemFaceQualityFaceThresholdBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceThreshold, @NonNull TextView tvFaceThresholdValue) {
    this.rootView = rootView;
    this.seekFaceThreshold = seekFaceThreshold;
    this.tvFaceThresholdValue = tvFaceThresholdValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityFaceThresholdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityFaceThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; a non-null parent lends only its layout params, and
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.item_face_quality_face_threshold, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityFaceThresholdBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The seek bar lookup runs first, so with both views absent the message names
    // seek_face_threshold.
    missingId: {
      id = R.id.seek_face_threshold;
      SeekBar seekFaceThreshold = rootView.findViewById(id);
      if (seekFaceThreshold == null) {
        break missingId;
      }

      id = R.id.tv_face_threshold_value;
      TextView tvFaceThresholdValue = rootView.findViewById(id);
      if (tvFaceThresholdValue == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, throwing ClassCastException for any other root type.
      return new ItemFaceQualityFaceThresholdBinding((LinearLayout) rootView, seekFaceThreshold,
          tvFaceThresholdValue);
    }
    // getResourceName expands the failed lookup's numeric ID into "package:id/name" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
