/*
 * Holds typed references to the eye item layout's SeekBar and TextView beneath a LinearLayout
 * root. inflate turns the layout into a view tree and passes it to bind. bind confirms both
 * children exist before constructing the binding, and throws otherwise.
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

public final class ItemFaceQualityEyeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceEye;

  @NonNull
  public final TextView tvFaceEyeValue;

  private ItemFaceQualityEyeBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekFaceEye,
      @NonNull TextView tvFaceEyeValue) {
    this.rootView = rootView;
    this.seekFaceEye = seekFaceEye;
    this.tvFaceEyeValue = tvFaceEyeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityEyeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityEyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, if given, only shapes layout params, and the next
    // lines attach the root when asked.
    View root = inflater.inflate(R.layout.item_face_quality_eye, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityEyeBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // A failed check breaks out with id still set to that lookup's ID; with both views absent,
    // seek_face_eye is the one reported.
    missingId: {
      id = R.id.seek_face_eye;
      SeekBar seekFaceEye = rootView.findViewById(id);
      if (seekFaceEye == null) {
        break missingId;
      }

      id = R.id.tv_face_eye_value;
      TextView tvFaceEyeValue = rootView.findViewById(id);
      if (tvFaceEyeValue == null) {
        break missingId;
      }

      // ClassCastException results if the root passed to bind is not a LinearLayout.
      return new ItemFaceQualityEyeBinding((LinearLayout) rootView, seekFaceEye, tvFaceEyeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
