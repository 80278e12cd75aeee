/*
 * Exposes the SeekBar and value TextView of the item_face_quality_nose layout, which has a
 * LinearLayout root. Both inflate methods inflate that layout and finish through bind, which looks
 * up the two children by id. bind returns a binding only when both lookups succeed, so callers can
 * use the fields without null checks. A missing view raises a NullPointerException that names it.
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

public final class ItemFaceQualityNoseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceNose;

  @NonNull
  public final TextView tvFaceNoseValue;

  private ItemFaceQualityNoseBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceNose, @NonNull TextView tvFaceNoseValue) {
    this.rootView = rootView;
    this.seekFaceNose = seekFaceNose;
    this.tvFaceNoseValue = tvFaceNoseValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityNoseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityNoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent is used only to
    // build its layout params.
    View root = inflater.inflate(R.layout.item_face_quality_nose, parent, false);
    if (attachToParent) {
      // Manual attach; requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityNoseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.seek_face_nose;
      SeekBar seekFaceNose = rootView.findViewById(id);
      if (seekFaceNose == null) {
        break missingId;
      }

      id = R.id.tv_face_nose_value;
      TextView tvFaceNoseValue = rootView.findViewById(id);
      if (tvFaceNoseValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view passed to bind fails this cast with
      // ClassCastException.
      return new ItemFaceQualityNoseBinding((LinearLayout) rootView, seekFaceNose, tvFaceNoseValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
