/*
 * Holds references to the views of the item_face_quality_mouth layout: the LinearLayout root, a
 * SeekBar, and a TextView that shows its value. inflate creates the view tree and hands the root
 * to bind, which resolves both children by id. A binding is constructed only when both views
 * exist, so neither field is null. When one is missing, bind throws with that view's resource
 * name.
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

public final class ItemFaceQualityMouthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceMouth;

  @NonNull
  public final TextView tvFaceMouthValue;

  private ItemFaceQualityMouthBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceMouth, @NonNull TextView tvFaceMouthValue) {
    this.rootView = rootView;
    this.seekFaceMouth = seekFaceMouth;
    this.tvFaceMouthValue = tvFaceMouthValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityMouthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityMouthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value; the parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_face_quality_mouth, parent, false);
    if (attachToParent) {
      // Called only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityMouthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The seek bar is looked up before the text view, so it is the one reported if both are
      // absent.
      id = R.id.seek_face_mouth;
      SeekBar seekFaceMouth = rootView.findViewById(id);
      if (seekFaceMouth == null) {
        break missingId;
      }

      id = R.id.tv_face_mouth_value;
      TextView tvFaceMouthValue = rootView.findViewById(id);
      if (tvFaceMouthValue == null) {
        break missingId;
      }

      return new ItemFaceQualityMouthBinding((LinearLayout) rootView, seekFaceMouth, tvFaceMouthValue);
    }
    // The id left by the labeled block is converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
