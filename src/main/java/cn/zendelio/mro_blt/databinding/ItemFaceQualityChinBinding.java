/*
 * Binds the chin item layout: a LinearLayout root with a SeekBar and a TextView. inflate creates
 * the tree and delegates to bind, and bind hands out a binding only after finding both children.
 * Otherwise it throws, naming the first one missing.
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

public final class ItemFaceQualityChinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceChin;

  @NonNull
  public final TextView tvFaceChinValue;

  private ItemFaceQualityChinBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekFaceChin,
      @NonNull TextView tvFaceChinValue) {
    this.rootView = rootView;
    this.seekFaceChin = seekFaceChin;
    this.tvFaceChinValue = tvFaceChinValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityChinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityChinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. A non-null parent contributes only layout params;
    // when attachToParent is set, addView below attaches the root.
    View root = inflater.inflate(R.layout.item_face_quality_chin, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one throws NullPointerException when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityChinBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The seek bar is checked before the text view, so a layout missing both reports
    // seek_face_chin.
    missingId: {
      id = R.id.seek_face_chin;
      SeekBar seekFaceChin = rootView.findViewById(id);
      if (seekFaceChin == null) {
        break missingId;
      }

      id = R.id.tv_face_chin_value;
      TextView tvFaceChinValue = rootView.findViewById(id);
      if (tvFaceChinValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemFaceQualityChinBinding((LinearLayout) rootView, seekFaceChin, tvFaceChinValue);
    }
    // id holds the ID of the failed lookup, expanded by getResourceName to "package:id/name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
