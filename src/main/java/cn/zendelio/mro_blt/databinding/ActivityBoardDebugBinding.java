/*
 * Wraps the activity_board_debug layout. inflate builds the view tree from that resource and hands
 * its root to bind, which finds 28 child views by id and stores them, with the root, in final
 * fields of a new binding. Callers reach the controls through those public fields and reach the
 * root through getRoot. bind also accepts a tree inflated elsewhere, as long as it holds every
 * required id. If any id is not found, no binding is built and a NullPointerException names the
 * first missing id, so a view removed from the layout fails here rather than at its first use.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * Instances hold fixed references only; nothing is read again from the view tree after bind, so a
 * view replaced later in the tree is not seen through these fields.
 */
public final class ActivityBoardDebugBinding implements ViewBinding {
  /**
   * Kept private and typed LinearLayout because bind casts the root to that type; getRoot is the
   * only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and non-null in any instance, since the private constructor is
   * reached only after bind has checked every lookup for null.
   */
  @NonNull
  public final Button btnBoardDebugSend;

  @NonNull
  public final Button btnCfColMinus;

  @NonNull
  public final Button btnCfColPlus;

  @NonNull
  public final Button btnCfRowMinus;

  @NonNull
  public final Button btnCfRowPlus;

  @NonNull
  public final Button btnSlyRoadMinus;

  @NonNull
  public final Button btnSlyRoadPlus;

  @NonNull
  public final LinearLayout layoutCfSelector;

  @NonNull
  public final LinearLayout layoutSlySelector;

  @NonNull
  public final RadioButton rbBoard1;

  @NonNull
  public final RadioButton rbBoard2;

  @NonNull
  public final RadioButton rbBoard3;

  @NonNull
  public final RadioButton rbBoard4;

  @NonNull
  public final RadioButton rbBoard5;

  @NonNull
  public final RadioButton rbCabinetLattice;

  @NonNull
  public final RadioButton rbCabinetSpring;

  @NonNull
  public final RadioButton rbDriverCf;

  @NonNull
  public final RadioButton rbDriverSly;

  @NonNull
  public final RadioGroup rgBoardAddress;

  @NonNull
  public final RadioGroup rgCabinetType;

  @NonNull
  public final RadioGroup rgDriverType;

  @NonNull
  public final ScrollView svBoardDebugLog;

  @NonNull
  public final TextView tvBoardDebugBack;

  @NonNull
  public final TextView tvBoardDebugCommand;

  @NonNull
  public final TextView tvBoardDebugLog;

  @NonNull
  public final TextView tvCfColValue;

  @NonNull
  public final TextView tvCfRowValue;

  @NonNull
  public final TextView tvSlyRoadValue;

  /**
   * Stores each argument without checks of its own; the null checks live in bind, which is its
   * only caller.
   */
  private ActivityBoardDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnBoardDebugSend,
      @NonNull Button btnCfColMinus, @NonNull Button btnCfColPlus, @NonNull Button btnCfRowMinus,
      @NonNull Button btnCfRowPlus, @NonNull Button btnSlyRoadMinus, @NonNull Button btnSlyRoadPlus,
      @NonNull LinearLayout layoutCfSelector, @NonNull LinearLayout layoutSlySelector,
      @NonNull RadioButton rbBoard1, @NonNull RadioButton rbBoard2, @NonNull RadioButton rbBoard3,
      @NonNull RadioButton rbBoard4, @NonNull RadioButton rbBoard5,
      @NonNull RadioButton rbCabinetLattice, @NonNull RadioButton rbCabinetSpring,
      @NonNull RadioButton rbDriverCf, @NonNull RadioButton rbDriverSly,
      @NonNull RadioGroup rgBoardAddress, @NonNull RadioGroup rgCabinetType,
      @NonNull RadioGroup rgDriverType, @NonNull ScrollView svBoardDebugLog,
      @NonNull TextView tvBoardDebugBack, @NonNull TextView tvBoardDebugCommand,
      @NonNull TextView tvBoardDebugLog, @NonNull TextView tvCfColValue,
      @NonNull TextView tvCfRowValue, @NonNull TextView tvSlyRoadValue) {
    this.rootView = rootView;
    this.btnBoardDebugSend = btnBoardDebugSend;
    this.btnCfColMinus = btnCfColMinus;
    this.btnCfColPlus = btnCfColPlus;
    this.btnCfRowMinus = btnCfRowMinus;
    this.btnCfRowPlus = btnCfRowPlus;
    this.btnSlyRoadMinus = btnSlyRoadMinus;
    this.btnSlyRoadPlus = btnSlyRoadPlus;
    this.layoutCfSelector = layoutCfSelector;
    this.layoutSlySelector = layoutSlySelector;
    this.rbBoard1 = rbBoard1;
    this.rbBoard2 = rbBoard2;
    this.rbBoard3 = rbBoard3;
    this.rbBoard4 = rbBoard4;
    this.rbBoard5 = rbBoard5;
    this.rbCabinetLattice = rbCabinetLattice;
    this.rbCabinetSpring = rbCabinetSpring;
    this.rbDriverCf = rbDriverCf;
    this.rbDriverSly = rbDriverSly;
    this.rgBoardAddress = rgBoardAddress;
    this.rgCabinetType = rgCabinetType;
    this.rgDriverType = rgDriverType;
    this.svBoardDebugLog = svBoardDebugLog;
    this.tvBoardDebugBack = tvBoardDebugBack;
    this.tvBoardDebugCommand = tvBoardDebugCommand;
    this.tvBoardDebugLog = tvBoardDebugLog;
    this.tvCfColValue = tvCfColValue;
    this.tvCfRowValue = tvCfRowValue;
    this.tvSlyRoadValue = tvSlyRoadValue;
  }

  /**
   * Returns the root as LinearLayout, narrowing the View return type of ViewBinding, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; without a parent the inflater has no container from
   * which to build layout parameters for the root out of its layout attributes.
   */
  @NonNull
  public static ActivityBoardDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoardDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested. With true the inflater
    // would return the parent instead of the layout root, and bind would then look up views in,
    // and cast, the wrong view.
    View root = inflater.inflate(R.layout.activity_board_debug, parent, false);
    // Attaching is done by hand after inflation; a null parent with attachToParent true throws a
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the inflated root, whether or not it was added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBoardDebugBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each lookup below sets id first and breaks out of this block on null, jumping past the
    // constructor call to the throw at the end. The checks run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.btn_board_debug_send;
      // findViewById searches the root and its descendants. The cast throws ClassCastException if
      // a view with this id exists but is not a Button, which is a different failure from the
      // missing-id path.
      Button btnBoardDebugSend = (Button) rootView.findViewById(id);
      if (btnBoardDebugSend == null) {
        break missingId;
      }

      id = R.id.btn_cf_col_minus;
      Button btnCfColMinus = (Button) rootView.findViewById(id);
      if (btnCfColMinus == null) {
        break missingId;
      }

      id = R.id.btn_cf_col_plus;
      Button btnCfColPlus = (Button) rootView.findViewById(id);
      if (btnCfColPlus == null) {
        break missingId;
      }

      id = R.id.btn_cf_row_minus;
      Button btnCfRowMinus = (Button) rootView.findViewById(id);
      if (btnCfRowMinus == null) {
        break missingId;
      }

      id = R.id.btn_cf_row_plus;
      Button btnCfRowPlus = (Button) rootView.findViewById(id);
      if (btnCfRowPlus == null) {
        break missingId;
      }

      id = R.id.btn_sly_road_minus;
      Button btnSlyRoadMinus = (Button) rootView.findViewById(id);
      if (btnSlyRoadMinus == null) {
        break missingId;
      }

      id = R.id.btn_sly_road_plus;
      Button btnSlyRoadPlus = (Button) rootView.findViewById(id);
      if (btnSlyRoadPlus == null) {
        break missingId;
      }

      id = R.id.layout_cf_selector;
      LinearLayout layoutCfSelector = (LinearLayout) rootView.findViewById(id);
      if (layoutCfSelector == null) {
        break missingId;
      }

      id = R.id.layout_sly_selector;
      LinearLayout layoutSlySelector = (LinearLayout) rootView.findViewById(id);
      if (layoutSlySelector == null) {
        break missingId;
      }

      // Example: if rb_board_3 is absent but the eleven earlier ids resolve, the break happens
      // here with id equal to R.id.rb_board_3. The message names that id even if later ids such as
      // rg_board_address are missing too.
      id = R.id.rb_board_1;
      RadioButton rbBoard1 = (RadioButton) rootView.findViewById(id);
      if (rbBoard1 == null) {
        break missingId;
      }

      id = R.id.rb_board_2;
      RadioButton rbBoard2 = (RadioButton) rootView.findViewById(id);
      if (rbBoard2 == null) {
        break missingId;
      }

      id = R.id.rb_board_3;
      RadioButton rbBoard3 = (RadioButton) rootView.findViewById(id);
      if (rbBoard3 == null) {
        break missingId;
      }

      id = R.id.rb_board_4;
      RadioButton rbBoard4 = (RadioButton) rootView.findViewById(id);
      if (rbBoard4 == null) {
        break missingId;
      }

      id = R.id.rb_board_5;
      RadioButton rbBoard5 = (RadioButton) rootView.findViewById(id);
      if (rbBoard5 == null) {
        break missingId;
      }

      id = R.id.rb_cabinet_lattice;
      RadioButton rbCabinetLattice = (RadioButton) rootView.findViewById(id);
      if (rbCabinetLattice == null) {
        break missingId;
      }

      id = R.id.rb_cabinet_spring;
      RadioButton rbCabinetSpring = (RadioButton) rootView.findViewById(id);
      if (rbCabinetSpring == null) {
        break missingId;
      }

      id = R.id.rb_driver_cf;
      RadioButton rbDriverCf = (RadioButton) rootView.findViewById(id);
      if (rbDriverCf == null) {
        break missingId;
      }

      id = R.id.rb_driver_sly;
      RadioButton rbDriverSly = (RadioButton) rootView.findViewById(id);
      if (rbDriverSly == null) {
        break missingId;
      }

      id = R.id.rg_board_address;
      RadioGroup rgBoardAddress = (RadioGroup) rootView.findViewById(id);
      if (rgBoardAddress == null) {
        break missingId;
      }

      id = R.id.rg_cabinet_type;
      RadioGroup rgCabinetType = (RadioGroup) rootView.findViewById(id);
      if (rgCabinetType == null) {
        break missingId;
      }

      id = R.id.rg_driver_type;
      RadioGroup rgDriverType = (RadioGroup) rootView.findViewById(id);
      if (rgDriverType == null) {
        break missingId;
      }

      id = R.id.sv_board_debug_log;
      ScrollView svBoardDebugLog = (ScrollView) rootView.findViewById(id);
      if (svBoardDebugLog == null) {
        break missingId;
      }

      id = R.id.tv_board_debug_back;
      TextView tvBoardDebugBack = (TextView) rootView.findViewById(id);
      if (tvBoardDebugBack == null) {
        break missingId;
      }

      id = R.id.tv_board_debug_command;
      TextView tvBoardDebugCommand = (TextView) rootView.findViewById(id);
      if (tvBoardDebugCommand == null) {
        break missingId;
      }

      id = R.id.tv_board_debug_log;
      TextView tvBoardDebugLog = (TextView) rootView.findViewById(id);
      if (tvBoardDebugLog == null) {
        break missingId;
      }

      id = R.id.tv_cf_col_value;
      TextView tvCfColValue = (TextView) rootView.findViewById(id);
      if (tvCfColValue == null) {
        break missingId;
      }

      id = R.id.tv_cf_row_value;
      TextView tvCfRowValue = (TextView) rootView.findViewById(id);
      if (tvCfRowValue == null) {
        break missingId;
      }

      id = R.id.tv_sly_road_value;
      TextView tvSlyRoadValue = (TextView) rootView.findViewById(id);
      if (tvSlyRoadValue == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned a view; the root cast throws ClassCastException
      // if the tree's root is not a LinearLayout.
      return new ActivityBoardDebugBinding((LinearLayout) rootView, btnBoardDebugSend,
          btnCfColMinus, btnCfColPlus, btnCfRowMinus, btnCfRowPlus, btnSlyRoadMinus,
          btnSlyRoadPlus, layoutCfSelector, layoutSlySelector, rbBoard1, rbBoard2, rbBoard3,
          rbBoard4, rbBoard5, rbCabinetLattice, rbCabinetSpring, rbDriverCf, rbDriverSly,
          rgBoardAddress, rgCabinetType, rgDriverType, svBoardDebugLog, tvBoardDebugBack,
          tvBoardDebugCommand, tvBoardDebugLog, tvCfColValue, tvCfRowValue, tvSlyRoadValue);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of inflate and bind need no try block, and a
    // half-filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
