/*
 * Binds the item_face_quality_minimum_face layout, a LinearLayout holding a SeekBar and a TextView
 * showing its value. A caller either inflates through one of the inflate methods or passes an
 * existing root to bind directly. bind looks up both children by id and returns a binding only
 * when it finds both, so the public fields are always non-null on a returned binding. Otherwise it
 * throws, naming the first view it could not find.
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

public final class ItemFaceQualityMinimumFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceMinimumFace;

  @NonNull
  public final TextView tvFaceMinimumFaceValue;

  private ItemFaceQualityMinimumFaceBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceMinimumFace, @NonNull TextView tvFaceMinimumFaceValue) {
    this.rootView = rootView;
    this.seekFaceMinimumFace = seekFaceMinimumFace;
    this.tvFaceMinimumFaceValue = tvFaceMinimumFaceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityMinimumFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityMinimumFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; the parent is used only for
    // layout params here.
    View root = inflater.inflate(R.layout.item_face_quality_minimum_face, parent, false);
    // Adding to the parent is a separate step, and it requires a non-null parent when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityMinimumFaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, and the lookups run in field order, so
      // the first absent view decides the reported id.
      id = R.id.seek_face_minimum_face;
      SeekBar seekFaceMinimumFace = rootView.findViewById(id);
      if (seekFaceMinimumFace == null) {
        break missingId;
      }

      id = R.id.tv_face_minimum_face_value;
      TextView tvFaceMinimumFaceValue = rootView.findViewById(id);
      if (tvFaceMinimumFaceValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; passing a view of any other type to bind throws
      // ClassCastException.
      return new ItemFaceQualityMinimumFaceBinding((LinearLayout) rootView, seekFaceMinimumFace,
          tvFaceMinimumFaceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
