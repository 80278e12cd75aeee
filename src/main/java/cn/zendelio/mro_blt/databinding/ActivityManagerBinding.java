/*
 * Binds the activity_manager layout. inflate builds the view tree and hands the root to bind. bind
 * looks up each required child by ID and returns one object that holds them all, with the root
 * typed as a LinearLayout. Callers get an instance only through inflate or bind, then pass getRoot
 * to setContentView or a container.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

/**
 * Typed references to the views of activity_manager, rooted at a LinearLayout. bind either fills every field or throws.
 */
public final class ActivityManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddPro;

  @NonNull
  public final Button btnExitSys;

  @NonNull
  public final Button btnOpenBox;

  @NonNull
  public final TextView containerTitle;

  @NonNull
  public final TextView manageBack;

  @NonNull
  public final Button sysDebug;

  @NonNull
  public final Button sysUpdate;

  @NonNull
  public final TextView timerTxt;

  @NonNull
  public final ProgressBar updateProgress;

  /**
   * The constructor is private, so every instance has passed bind's lookups.
   */
  private ActivityManagerBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddPro, @NonNull Button btnExitSys, @NonNull Button btnOpenBox, @NonNull TextView containerTitle, @NonNull TextView manageBack, @NonNull Button sysDebug, @NonNull Button sysUpdate, @NonNull TextView timerTxt, @NonNull ProgressBar updateProgress) {
    this.rootView = rootView;
    this.btnAddPro = btnAddPro;
    this.btnExitSys = btnExitSys;
    this.btnOpenBox = btnOpenBox;
    this.containerTitle = containerTitle;
    this.manageBack = manageBack;
    this.sysDebug = sysDebug;
    this.sysUpdate = sysUpdate;
    this.timerTxt = timerTxt;
    this.updateProgress = updateProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root in the XML are not turned
    // into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards only when asked. The
    // parent is still passed in, so the root gets layout parameters that suit it. When
    // attachToParent is true the parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManagerBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still holds the ID whose view was not
    // found.
    int id;
    // Lookups run in field order, and the first null result leaves the labelled block. That skips
    // the constructor call and stops at the first missing view.
    missingId: {
      id = R.id.btn_add_pro;
      Button btnAddPro = rootView.findViewById(id);
      if (btnAddPro == null) {
        break missingId;
      }

      id = R.id.btn_exit_sys;
      Button btnExitSys = rootView.findViewById(id);
      if (btnExitSys == null) {
        break missingId;
      }

      id = R.id.btn_open_box;
      Button btnOpenBox = rootView.findViewById(id);
      if (btnOpenBox == null) {
        break missingId;
      }

      id = R.id.containerTitle;
      TextView containerTitle = rootView.findViewById(id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.manage_back;
      TextView manageBack = rootView.findViewById(id);
      if (manageBack == null) {
        break missingId;
      }

      id = R.id.sys_debug;
      Button sysDebug = rootView.findViewById(id);
      if (sysDebug == null) {
        break missingId;
      }

      id = R.id.sys_update;
      Button sysUpdate = rootView.findViewById(id);
      if (sysUpdate == null) {
        break missingId;
      }

      id = R.id.timerTxt;
      TextView timerTxt = rootView.findViewById(id);
      if (timerTxt == null) {
        break missingId;
      }

      id = R.id.update_progress;
      ProgressBar updateProgress = rootView.findViewById(id);
      if (updateProgress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityManagerBinding((LinearLayout) rootView, btnAddPro, btnExitSys, btnOpenBox, containerTitle, manageBack, sysDebug, sysUpdate, timerTxt, updateProgress);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, such
    // as cn.zendelio.mro_blt:id/sys_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
