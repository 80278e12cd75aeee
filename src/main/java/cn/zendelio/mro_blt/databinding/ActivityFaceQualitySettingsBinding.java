/*
 * Binds the activity_face_quality_settings layout to typed, final fields, so callers reach its six
 * buttons, three switches and three text views without further lookups. Both inflate overloads end
 * in bind, and bind is the only path to the private constructor, so an instance exists only after
 * all twelve views have been found. Each instance refers to one inflated tree, and a second
 * inflate produces an unrelated binding.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ActivityFaceQualitySettingsBinding implements ViewBinding {
  /**
   * The cast in bind fixes the root type at LinearLayout. getRoot returns it with that type,
   * narrowing the View return declared by ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFaceNirDirectionMinus;

  @NonNull
  public final Button btnFaceNirDirectionPlus;

  @NonNull
  public final Button btnFaceQualityReset;

  @NonNull
  public final Button btnFaceQualitySave;

  @NonNull
  public final Button btnFaceRgbDirectionMinus;

  @NonNull
  public final Button btnFaceRgbDirectionPlus;

  /**
   * SwitchCompat comes from AppCompat, so the layout must declare this switch as that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchFaceBestImage;

  @NonNull
  public final SwitchCompat switchFaceDarkEnhance;

  @NonNull
  public final SwitchCompat switchFaceQualityControl;

  @NonNull
  public final TextView tvFaceNirDirectionValue;

  @NonNull
  public final TextView tvFaceQualityBack;

  @NonNull
  public final TextView tvFaceRgbDirectionValue;

  private ActivityFaceQualitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFaceNirDirectionMinus, @NonNull Button btnFaceNirDirectionPlus,
      @NonNull Button btnFaceQualityReset, @NonNull Button btnFaceQualitySave,
      @NonNull Button btnFaceRgbDirectionMinus, @NonNull Button btnFaceRgbDirectionPlus,
      @NonNull SwitchCompat switchFaceBestImage, @NonNull SwitchCompat switchFaceDarkEnhance,
      @NonNull SwitchCompat switchFaceQualityControl, @NonNull TextView tvFaceNirDirectionValue,
      @NonNull TextView tvFaceQualityBack, @NonNull TextView tvFaceRgbDirectionValue) {
    this.rootView = rootView;
    this.btnFaceNirDirectionMinus = btnFaceNirDirectionMinus;
    this.btnFaceNirDirectionPlus = btnFaceNirDirectionPlus;
    this.btnFaceQualityReset = btnFaceQualityReset;
    this.btnFaceQualitySave = btnFaceQualitySave;
    this.btnFaceRgbDirectionMinus = btnFaceRgbDirectionMinus;
    this.btnFaceRgbDirectionPlus = btnFaceRgbDirectionPlus;
    this.switchFaceBestImage = switchFaceBestImage;
    this.switchFaceDarkEnhance = switchFaceDarkEnhance;
    this.switchFaceQualityControl = switchFaceQualityControl;
    this.tvFaceNirDirectionValue = tvFaceNirDirectionValue;
    this.tvFaceQualityBack = tvFaceQualityBack;
    this.tvFaceRgbDirectionValue = tvFaceRgbDirectionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceQualitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment. The root then has no
    // container layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceQualitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that inflate hands back the layout's own root, which
    // bind casts to LinearLayout. Passing true here would return the parent instead.
    View root = inflater.inflate(R.layout.activity_face_quality_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a view inflated elsewhere, as long as its root is a LinearLayout and every ID
   * below exists under it.
   */
  @NonNull
  public static ActivityFaceQualitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The block label is the failure exit. Each null lookup breaks out here with id set to the ID
    // that failed, and only a complete pass reaches the return.
    missingId: {
      // Lookups run in this fixed order and stop at the first absence. A layout lacking both the
      // reset and save buttons reports only btn_face_quality_reset.
      id = R.id.btn_face_nir_direction_minus;
      Button btnFaceNirDirectionMinus = rootView.findViewById(id);
      if (btnFaceNirDirectionMinus == null) {
        break missingId;
      }

      id = R.id.btn_face_nir_direction_plus;
      Button btnFaceNirDirectionPlus = rootView.findViewById(id);
      if (btnFaceNirDirectionPlus == null) {
        break missingId;
      }

      id = R.id.btn_face_quality_reset;
      Button btnFaceQualityReset = rootView.findViewById(id);
      if (btnFaceQualityReset == null) {
        break missingId;
      }

      id = R.id.btn_face_quality_save;
      Button btnFaceQualitySave = rootView.findViewById(id);
      if (btnFaceQualitySave == null) {
        break missingId;
      }

      id = R.id.btn_face_rgb_direction_minus;
      Button btnFaceRgbDirectionMinus = rootView.findViewById(id);
      if (btnFaceRgbDirectionMinus == null) {
        break missingId;
      }

      id = R.id.btn_face_rgb_direction_plus;
      Button btnFaceRgbDirectionPlus = rootView.findViewById(id);
      if (btnFaceRgbDirectionPlus == null) {
        break missingId;
      }

      id = R.id.switch_face_best_image;
      SwitchCompat switchFaceBestImage = rootView.findViewById(id);
      if (switchFaceBestImage == null) {
        break missingId;
      }

      id = R.id.switch_face_dark_enhance;
      SwitchCompat switchFaceDarkEnhance = rootView.findViewById(id);
      if (switchFaceDarkEnhance == null) {
        break missingId;
      }

      id = R.id.switch_face_quality_control;
      SwitchCompat switchFaceQualityControl = rootView.findViewById(id);
      if (switchFaceQualityControl == null) {
        break missingId;
      }

      id = R.id.tv_face_nir_direction_value;
      TextView tvFaceNirDirectionValue = rootView.findViewById(id);
      if (tvFaceNirDirectionValue == null) {
        break missingId;
      }

      id = R.id.tv_face_quality_back;
      TextView tvFaceQualityBack = rootView.findViewById(id);
      if (tvFaceQualityBack == null) {
        break missingId;
      }

      id = R.id.tv_face_rgb_direction_value;
      TextView tvFaceRgbDirectionValue = rootView.findViewById(id);
      if (tvFaceRgbDirectionValue == null) {
        break missingId;
      }

      // A root of any other type fails this cast with ClassCastException, even though each child
      // lookup succeeded.
      return new ActivityFaceQualitySettingsBinding((LinearLayout) rootView,
          btnFaceNirDirectionMinus, btnFaceNirDirectionPlus, btnFaceQualityReset,
          btnFaceQualitySave, btnFaceRgbDirectionMinus, btnFaceRgbDirectionPlus,
          switchFaceBestImage, switchFaceDarkEnhance, switchFaceQualityControl,
          tvFaceNirDirectionValue, tvFaceQualityBack, tvFaceRgbDirectionValue);
    }
    // The resource name arrives in package:type/entry form. If btn_face_nir_direction_plus were
    // the first view absent, the message would end in id/btn_face_nir_direction_plus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
