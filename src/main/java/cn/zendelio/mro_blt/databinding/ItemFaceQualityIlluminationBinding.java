/*
 * Gives typed access to the item_face_quality_illumination layout: a LinearLayout root holding a
 * SeekBar and a TextView for its value. The inflate overloads inflate the layout and delegate to
 * bind, which finds each child by id. An instance is created only after both lookups succeed, so
 * its fields are never null. If either view is absent, bind throws a NullPointerException that
 * names the first missing id.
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

public final class ItemFaceQualityIlluminationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekFaceIllumination;

  @NonNull
  public final TextView tvFaceIlluminationValue;

  private ItemFaceQualityIlluminationBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekFaceIllumination, @NonNull TextView tvFaceIlluminationValue) {
    this.rootView = rootView;
    this.seekFaceIllumination = seekFaceIllumination;
    this.tvFaceIlluminationValue = tvFaceIlluminationValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceQualityIlluminationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceQualityIlluminationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the returned view while the
    // parent, if any, still shapes its layout params.
    View root = inflater.inflate(R.layout.item_face_quality_illumination, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceQualityIlluminationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The SeekBar is checked first, so when both views are absent the message names
      // seek_face_illumination.
      id = R.id.seek_face_illumination;
      SeekBar seekFaceIllumination = rootView.findViewById(id);
      if (seekFaceIllumination == null) {
        break missingId;
      }

      id = R.id.tv_face_illumination_value;
      TextView tvFaceIlluminationValue = rootView.findViewById(id);
      if (tvFaceIlluminationValue == null) {
        break missingId;
      }

      return new ItemFaceQualityIlluminationBinding((LinearLayout) rootView, seekFaceIllumination,
          tvFaceIlluminationValue);
    }
    // Turns the numeric id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
