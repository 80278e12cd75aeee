/*
 * Binds the gesture item layout: a SeekBar and a TextView under a LinearLayout root. inflate
 * builds the tree and hands it to bind. bind looks up both children and constructs the binding
 * only when both exist, so callers never see a null field. A missing child raises an exception
 * naming its resource ID.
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

public final class ItemFaceQualityGestureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceGesture;

  @NonNull
  public final TextView tvFaceGestureValue;

  private ItemFaceQualityGestureBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceGesture, @NonNull TextView tvFaceGestureValue) {
    this.rootView = rootView;
    this.seekFaceGesture = seekFaceGesture;
    this.tvFaceGestureValue = tvFaceGestureValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent, if non-null, only supplies layout params; the
    // one-argument overload passes none.
    View root = inflater.inflate(R.layout.item_face_quality_gesture, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityGestureBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the return and leaves id at the failed lookup. If only
    // tv_face_gesture_value is absent, that is the name reported.
    missingId: {
      id = R.id.seek_face_gesture;
      SeekBar seekFaceGesture = rootView.findViewById(id);
      if (seekFaceGesture == null) {
        break missingId;
      }

      id = R.id.tv_face_gesture_value;
      TextView tvFaceGestureValue = rootView.findViewById(id);
      if (tvFaceGestureValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new ItemFaceQualityGestureBinding((LinearLayout) rootView, seekFaceGesture,
          tvFaceGestureValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
