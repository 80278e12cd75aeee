/*
 * Binds the views of the activity_index layout under a RelativeLayout root, including a
 * RecyclerView, two LinearLayout rows and several text views. inflate builds the layout and passes
 * the root to bind, which looks up all twelve child ids in a fixed order. The instance is created
 * only after every lookup succeeds, so callers always get a fully populated binding or an
 * exception.
 */
package cn.zendelio.mro_blt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zendelio.mro_blt.R;

public final class ActivityIndexBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so this binding cannot wrap a tree with a
   * different top-level type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView machineTxt;

  @NonNull
  public final TextView phoneTxt;

  /**
   * Only the reference is held here. Nothing in this class sets an adapter or layout manager on
   * the list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * rlBack and rlBorrow are LinearLayouts despite their rl prefix; their field types follow the
   * views found by id, not their names.
   */
  @NonNull
  public final LinearLayout rlBack;

  @NonNull
  public final LinearLayout rlBorrow;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTake;

  @NonNull
  public final TextView tvTitle;

  private ActivityIndexBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llTop, @NonNull TextView machineTxt,
      @NonNull TextView phoneTxt, @NonNull RecyclerView recyclerView, @NonNull LinearLayout rlBack,
      @NonNull LinearLayout rlBorrow, @NonNull TextView tvBack, @NonNull TextView tvEmpty,
      @NonNull TextView tvTake, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.llBottom = llBottom;
    this.llTop = llTop;
    this.machineTxt = machineTxt;
    this.phoneTxt = phoneTxt;
    this.recyclerView = recyclerView;
    this.rlBack = rlBack;
    this.rlBorrow = rlBorrow;
    this.tvBack = tvBack;
    this.tvEmpty = tvEmpty;
    this.tvTake = tvTake;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the result the layout root itself; attaching, when
    // requested, happens next through addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block to the throw. For example, if iv_logo through
    // tv_back exist but tv_empty does not, id holds R.id.tv_empty and the exception names that id
    // alone.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.machineTxt;
      TextView machineTxt = rootView.findViewById(id);
      if (machineTxt == null) {
        break missingId;
      }

      id = R.id.phoneTxt;
      TextView phoneTxt = rootView.findViewById(id);
      if (phoneTxt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_back;
      LinearLayout rlBack = rootView.findViewById(id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rl_borrow;
      LinearLayout rlBorrow = rootView.findViewById(id);
      if (rlBorrow == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_take;
      TextView tvTake = rootView.findViewById(id);
      if (tvTake == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The argument order must match the
      // constructor, since several parameters share the TextView or LinearLayout type.
      return new ActivityIndexBinding((RelativeLayout) rootView, ivLogo, llBottom, llTop,
          machineTxt, phoneTxt, recyclerView, rlBack, rlBorrow, tvBack, tvEmpty, tvTake, tvTitle);
    }
    // The id is resolved to its resource name only on this failure path, to make the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
