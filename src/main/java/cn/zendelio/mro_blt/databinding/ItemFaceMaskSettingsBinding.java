/*
 * Binds the face mask settings item layout. Under its LinearLayout root it holds a nested
 * LinearLayout, a SwitchCompat, three SeekBars and three TextViews. inflate builds the view tree
 * and passes it to bind, which checks all eight children. bind returns a binding with every field
 * set, or throws naming the first child it cannot find. The class only stores references: it sets
 * no listeners and no values. Any link between a seek bar and a text view, or between the switch
 * and the nested layout, must be wired by whoever holds the binding.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ItemFaceMaskSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFaceMaskSettings;

  @NonNull
  public final SeekBar seekFaceMaskIdThreshold;

  @NonNull
  public final SeekBar seekFaceMaskNirLiveScore;

  @NonNull
  public final SeekBar seekFaceMaskRgbLiveScore;

  @NonNull
  public final SwitchCompat switchFaceMaskRecognition;

  @NonNull
  public final TextView tvFaceMaskIdThresholdValue;

  @NonNull
  public final TextView tvFaceMaskNirLiveScoreValue;

  @NonNull
  public final TextView tvFaceMaskRgbLiveScoreValue;

  private ItemFaceMaskSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutFaceMaskSettings, @NonNull SeekBar seekFaceMaskIdThreshold,
      @NonNull SeekBar seekFaceMaskNirLiveScore, @NonNull SeekBar seekFaceMaskRgbLiveScore,
      @NonNull SwitchCompat switchFaceMaskRecognition, @NonNull TextView tvFaceMaskIdThresholdValue,
      @NonNull TextView tvFaceMaskNirLiveScoreValue,
      @NonNull TextView tvFaceMaskRgbLiveScoreValue) {
    this.rootView = rootView;
    this.layoutFaceMaskSettings = layoutFaceMaskSettings;
    this.seekFaceMaskIdThreshold = seekFaceMaskIdThreshold;
    this.seekFaceMaskNirLiveScore = seekFaceMaskNirLiveScore;
    this.seekFaceMaskRgbLiveScore = seekFaceMaskRgbLiveScore;
    this.switchFaceMaskRecognition = switchFaceMaskRecognition;
    this.tvFaceMaskIdThresholdValue = tvFaceMaskIdThresholdValue;
    this.tvFaceMaskNirLiveScoreValue = tvFaceMaskNirLiveScoreValue;
    this.tvFaceMaskRgbLiveScoreValue = tvFaceMaskRgbLiveScoreValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceMaskSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceMaskSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the new tree; a non-null parent only lends its
    // layout params, and attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.item_face_mask_settings, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceMaskSettingsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The order of lookups is the order of the checks below. The nested layout is checked first
    // and the RGB live score text last, so with several views absent the error names the earliest
    // one.
    missingId: {
      id = R.id.layout_face_mask_settings;
      LinearLayout layoutFaceMaskSettings = rootView.findViewById(id);
      if (layoutFaceMaskSettings == null) {
        break missingId;
      }

      id = R.id.seek_face_mask_id_threshold;
      SeekBar seekFaceMaskIdThreshold = rootView.findViewById(id);
      if (seekFaceMaskIdThreshold == null) {
        break missingId;
      }

      id = R.id.seek_face_mask_nir_live_score;
      SeekBar seekFaceMaskNirLiveScore = rootView.findViewById(id);
      if (seekFaceMaskNirLiveScore == null) {
        break missingId;
      }

      id = R.id.seek_face_mask_rgb_live_score;
      SeekBar seekFaceMaskRgbLiveScore = rootView.findViewById(id);
      if (seekFaceMaskRgbLiveScore == null) {
        break missingId;
      }

      id = R.id.switch_face_mask_recognition;
      // The generic findViewById result is cast to SwitchCompat on assignment. A view carrying
      // this ID but of another type fails with ClassCastException instead of reaching the null
      // check; the same holds for every lookup here.
      SwitchCompat switchFaceMaskRecognition = rootView.findViewById(id);
      if (switchFaceMaskRecognition == null) {
        break missingId;
      }

      id = R.id.tv_face_mask_id_threshold_value;
      TextView tvFaceMaskIdThresholdValue = rootView.findViewById(id);
      if (tvFaceMaskIdThresholdValue == null) {
        break missingId;
      }

      id = R.id.tv_face_mask_nir_live_score_value;
      TextView tvFaceMaskNirLiveScoreValue = rootView.findViewById(id);
      if (tvFaceMaskNirLiveScoreValue == null) {
        break missingId;
      }

      id = R.id.tv_face_mask_rgb_live_score_value;
      TextView tvFaceMaskRgbLiveScoreValue = rootView.findViewById(id);
      if (tvFaceMaskRgbLiveScoreValue == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root cast throws ClassCastException if
      // the root passed to bind is not a LinearLayout.
      return new ItemFaceMaskSettingsBinding((LinearLayout) rootView, layoutFaceMaskSettings,
          seekFaceMaskIdThreshold, seekFaceMaskNirLiveScore, seekFaceMaskRgbLiveScore,
          switchFaceMaskRecognition, tvFaceMaskIdThresholdValue, tvFaceMaskNirLiveScoreValue,
          tvFaceMaskRgbLiveScoreValue);
    }
    // id is left at the failed lookup. For example, a layout lacking only
    // seek_face_mask_nir_live_score breaks at the third check, and the message ends with
    // "<package>:id/seek_face_mask_nir_live_score".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
