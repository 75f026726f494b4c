/*
 * Declares the binding for the pickup_received_custom_dialog layout. It exposes the dialog's
 * views, including a nested user-answers binding, a countdown progress bar, and the accept, reject
 * and more-options controls. It holds four bindable inputs: the OK text, the shuttle DTO, a
 * hasScenarios flag and the hosting TransferringActivity. Subclasses implement the abstract
 * setters, and each getter returns the last value stored in its field. The static inflate and bind
 * methods resolve the layout through the data binding library.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.activities.TransferringActivity;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

/**
 * Only holds view references and input values; the concrete subclass decides how the inputs update
 * the views.
 */
public abstract class PickupReceivedCustomDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView acceptPickupTextView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView morePickupOptionsImageView;

  /**
   * A child binding for the same included layout used in list cards, so the dialog shows pickup
   * details the same way.
   */
  @NonNull
  public final IncludeLayoutUserAnswersBinding newPickupDialogAnswersInclude;

  @NonNull
  public final ProgressBar newPickupDialogCountdownTimer;

  @NonNull
  public final LinearLayout pickupOptionsLl;

  @NonNull
  public final FrameLayout rejectPickupFl;

  /**
   * Bindable fields start as null, or false for hasScenarios, until their setter is called.
   */
  @Bindable
  protected String mOkText;

  @Bindable
  protected PickupShuttleDto mShuttleDto;

  @Bindable
  protected boolean mHasScenarios;

  /**
   * Lets layout expressions call methods on the activity, for example as click handlers.
   */
  @Bindable
  protected TransferringActivity mActivity;

  /**
   * Every view reference is assigned once here and is final, so each stays fixed for the binding's
   * lifetime.
   */
  protected PickupReceivedCustomDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView acceptPickupTextView, ImageView imageView3,
      ImageView morePickupOptionsImageView, IncludeLayoutUserAnswersBinding newPickupDialogAnswersInclude,
      ProgressBar newPickupDialogCountdownTimer, LinearLayout pickupOptionsLl,
      FrameLayout rejectPickupFl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptPickupTextView = acceptPickupTextView;
    this.imageView3 = imageView3;
    this.morePickupOptionsImageView = morePickupOptionsImageView;
    this.newPickupDialogAnswersInclude = newPickupDialogAnswersInclude;
    this.newPickupDialogCountdownTimer = newPickupDialogCountdownTimer;
    this.pickupOptionsLl = pickupOptionsLl;
    this.rejectPickupFl = rejectPickupFl;
  }

  /**
   * Abstract so that the subclass can store the text, mark its dirty bit and request a rebind.
   */
  public abstract void setOkText(@Nullable String okText);

  @Nullable
  public String getOkText() {
    return mOkText;
  }

  public abstract void setShuttleDto(@Nullable PickupShuttleDto shuttleDto);

  @Nullable
  public PickupShuttleDto getShuttleDto() {
    return mShuttleDto;
  }

  public abstract void setHasScenarios(boolean hasScenarios);

  /**
   * A primitive boolean, so it returns false before any value is set.
   */
  public boolean getHasScenarios() {
    return mHasScenarios;
  }

  public abstract void setActivity(@Nullable TransferringActivity activity);

  @Nullable
  public TransferringActivity getActivity() {
    return mActivity;
  }

  /**
   * Inflates with the default binding component, attaching to root only when attachToRoot is true.
   */
  @NonNull
  public static PickupReceivedCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickupReceivedCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.pickup_received_custom_dialog and builds the binding that the library maps
    // to that layout.
    return ViewDataBinding.<PickupReceivedCustomDialogBinding>inflateInternal(inflater, R.layout.pickup_received_custom_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static PickupReceivedCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickupReceivedCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is not attached to any container.
    return ViewDataBinding.<PickupReceivedCustomDialogBinding>inflateInternal(inflater, R.layout.pickup_received_custom_dialog, null, false, component);
  }

  public static PickupReceivedCustomDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickupReceivedCustomDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view was inflated from this
    // dialog layout.
    return (PickupReceivedCustomDialogBinding)bind(component, view, R.layout.pickup_received_custom_dialog);
  }
}
