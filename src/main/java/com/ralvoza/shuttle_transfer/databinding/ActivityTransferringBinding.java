/*
 * Declares the binding for the activity_transferring layout: one final field for each view with an
 * id, plus three bindable values, which are the shuttle, its distance text and whether there are
 * pickups. ActivityTransferringBindingImpl implements the setters and turns these values into
 * visibility and text on the views. The static inflate methods create the view tree and its
 * binding together, while bind attaches a binding to a view already inflated from that layout.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.models.ShuttleVehicleDto;

public abstract class ActivityTransferringBinding extends ViewDataBinding {
  /**
   * A plain View for an included layout; the Impl shows it only when hasPickups is true.
   */
  @NonNull
  public final View includeTransferringActivity;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * A container for a no-internet alert; none of the bound values here sets it.
   */
  @NonNull
  public final LinearLayout noInternetAlertLl;

  @NonNull
  public final TextView noVanFoundTextView;

  @NonNull
  public final ImageView transferringActivityVanImageView;

  @NonNull
  public final TextView transferringActivityVanNameTextView;

  @NonNull
  public final TextView transferringActivityVanSubtitleTextView;

  /**
   * Null means no van, and the Impl then hides the van views and shows noVanFoundTextView.
   */
  @Bindable
  protected ShuttleVehicleDto mShuttle;

  @Bindable
  protected String mDistanceFromParking;

  /**
   * False until set, so the included layout is hidden after the first bindings run.
   */
  @Bindable
  protected boolean mHasPickups;

  protected ActivityTransferringBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View includeTransferringActivity, LinearLayout linearLayout, LinearLayout noInternetAlertLl,
      TextView noVanFoundTextView, ImageView transferringActivityVanImageView,
      TextView transferringActivityVanNameTextView,
      TextView transferringActivityVanSubtitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTransferringActivity = includeTransferringActivity;
    this.linearLayout = linearLayout;
    this.noInternetAlertLl = noInternetAlertLl;
    this.noVanFoundTextView = noVanFoundTextView;
    this.transferringActivityVanImageView = transferringActivityVanImageView;
    this.transferringActivityVanNameTextView = transferringActivityVanNameTextView;
    this.transferringActivityVanSubtitleTextView = transferringActivityVanSubtitleTextView;
  }

  /**
   * The setters are abstract; the Impl stores the value, marks it dirty and schedules a rebind.
   */
  public abstract void setShuttle(@Nullable ShuttleVehicleDto shuttle);

  @Nullable
  public ShuttleVehicleDto getShuttle() {
    return mShuttle;
  }

  public abstract void setDistanceFromParking(@Nullable String distanceFromParking);

  @Nullable
  public String getDistanceFromParking() {
    return mDistanceFromParking;
  }

  public abstract void setHasPickups(boolean hasPickups);

  public boolean getHasPickups() {
    return mHasPickups;
  }

  /**
   * root only supplies layout parameters unless attachToRoot is true, in which case the new view
   * is also added to it.
   */
  @NonNull
  public static ActivityTransferringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTransferringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTransferringBinding>inflateInternal(inflater, R.layout.activity_transferring, root, attachToRoot, bindingComponent);
  }

  /**
   * Builds the tree with no parent and does not attach it.
   */
  @NonNull
  public static ActivityTransferringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTransferringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTransferringBinding>inflateInternal(inflater, R.layout.activity_transferring, null, false, bindingComponent);
  }

  /**
   * Binds a view already inflated from activity_transferring, using the default binding component.
   */
  @NonNull
  public static ActivityTransferringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTransferringBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityTransferringBinding)bind(bindingComponent, view, R.layout.activity_transferring);
  }
}
