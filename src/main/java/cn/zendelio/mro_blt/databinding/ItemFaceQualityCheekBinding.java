/*
 * Holds the SeekBar and TextView of the cheek item layout under its LinearLayout root. Instances
 * come only from the static factories. inflate creates the view tree and passes it to bind, and
 * bind checks both children before calling the private constructor, so no field is ever null.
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

public final class ItemFaceQualityCheekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceCheek;

  @NonNull
  public final TextView tvFaceCheekValue;

  private ItemFaceQualityCheekBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceCheek, @NonNull TextView tvFaceCheekValue) {
    this.rootView = rootView;
    this.seekFaceCheek = seekFaceCheek;
    this.tvFaceCheekValue = tvFaceCheekValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityCheekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityCheekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached, taking parent's layout params if there is one. The one-argument
    // overload gives no parent, so the root gets none.
    View root = inflater.inflate(R.layout.item_face_quality_cheek, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityCheekBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Breaking out leaves id set to the lookup that failed. For example, a layout lacking only
    // tv_face_cheek_value breaks at the second check with id holding that ID.
    missingId: {
      id = R.id.seek_face_cheek;
      SeekBar seekFaceCheek = rootView.findViewById(id);
      if (seekFaceCheek == null) {
        break missingId;
      }

      id = R.id.tv_face_cheek_value;
      TextView tvFaceCheekValue = rootView.findViewById(id);
      if (tvFaceCheekValue == null) {
        break missingId;
      }

      return new ItemFaceQualityCheekBinding((LinearLayout) rootView, seekFaceCheek, tvFaceCheekValue);
    }
    // getResourceName expands that numeric ID to a "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
