/*
 * Binds the blur item layout, a LinearLayout root with one SeekBar and one TextView, so callers
 * reach both without repeated lookups. inflate builds the tree and hands it to bind, which returns
 * a binding only when both children exist and throws otherwise.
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

public final class ItemFaceQualityBlurBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceBlur;

  @NonNull
  public final TextView tvFaceBlurValue;

  private ItemFaceQualityBlurBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekFaceBlur,
      @NonNull TextView tvFaceBlurValue) {
    this.rootView = rootView;
    this.seekFaceBlur = seekFaceBlur;
    this.tvFaceBlurValue = tvFaceBlurValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A non-null parent only supplies layout
    // params, and the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.item_face_quality_blur, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityBlurBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The seek bar is looked up first, so if both views are absent the error names seek_face_blur.
    missingId: {
      id = R.id.seek_face_blur;
      SeekBar seekFaceBlur = rootView.findViewById(id);
      if (seekFaceBlur == null) {
        break missingId;
      }

      id = R.id.tv_face_blur_value;
      TextView tvFaceBlurValue = rootView.findViewById(id);
      if (tvFaceBlurValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ItemFaceQualityBlurBinding((LinearLayout) rootView, seekFaceBlur, tvFaceBlurValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
