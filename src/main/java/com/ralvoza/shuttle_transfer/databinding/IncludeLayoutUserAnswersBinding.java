/*
 * Declares the binding for the include_layout_user_answers layout: one final field for each view
 * with an id, plus three bindable values, which are a PickupShuttleDto, whether a phone is
 * present, and a DataPersonAdapter.PersonCardClicked listener. Each value has an abstract setter
 * and a getter that returns the stored field. The static inflate and bind methods build or attach
 * the binding, using the default binding component unless one is passed.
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
import com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

public abstract class IncludeLayoutUserAnswersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dialIcon;

  @NonNull
  public final TextView gateCaptionTextView;

  @NonNull
  public final TextView gateNumberTextView;

  @NonNull
  public final LinearLayout layoutUserAnswersGateLayout;

  @NonNull
  public final LinearLayout layoutUserAnswersUserName;

  @NonNull
  public final TextView numberOfPeopleTextView;

  @NonNull
  public final TextView personFirstNameTextView;

  @NonNull
  public final TextView personLastNameTextView;

  @NonNull
  public final TextView pickupScenarioTextView;

  /**
   * Null until setShuttleDto is called.
   */
  @Bindable
  protected PickupShuttleDto mShuttleDto;

  /**
   * Defaults to false, as any Java boolean field does, until setHasPhone is called.
   */
  @Bindable
  protected boolean mHasPhone;

  /**
   * Uses the callback type DataPersonAdapter gives its rows; null until setListener is called.
   */
  @Bindable
  protected DataPersonAdapter.PersonCardClicked mListener;

  /**
   * Stores each given view in its final field; the first three arguments go to ViewDataBinding.
   */
  protected IncludeLayoutUserAnswersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView dialIcon, TextView gateCaptionTextView,
      TextView gateNumberTextView, LinearLayout layoutUserAnswersGateLayout,
      LinearLayout layoutUserAnswersUserName, TextView numberOfPeopleTextView,
      TextView personFirstNameTextView, TextView personLastNameTextView,
      TextView pickupScenarioTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialIcon = dialIcon;
    this.gateCaptionTextView = gateCaptionTextView;
    this.gateNumberTextView = gateNumberTextView;
    this.layoutUserAnswersGateLayout = layoutUserAnswersGateLayout;
    this.layoutUserAnswersUserName = layoutUserAnswersUserName;
    this.numberOfPeopleTextView = numberOfPeopleTextView;
    this.personFirstNameTextView = personFirstNameTextView;
    this.personLastNameTextView = personLastNameTextView;
    this.pickupScenarioTextView = pickupScenarioTextView;
  }

  public abstract void setShuttleDto(@Nullable PickupShuttleDto shuttleDto);

  /**
   * The getters return the last value set, which may be null.
   */
  @Nullable
  public PickupShuttleDto getShuttleDto() {
    return mShuttleDto;
  }

  public abstract void setHasPhone(boolean hasPhone);

  public boolean getHasPhone() {
    return mHasPhone;
  }

  public abstract void setListener(@Nullable DataPersonAdapter.PersonCardClicked listener);

  @Nullable
  public DataPersonAdapter.PersonCardClicked getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; root gives layout parameters and receives the view only
   * when attachToRoot is true.
   */
  @NonNull
  public static IncludeLayoutUserAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload for an explicit binding component, which may be null.
   */
  @NonNull
  @Deprecated
  public static IncludeLayoutUserAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IncludeLayoutUserAnswersBinding>inflateInternal(inflater, R.layout.include_layout_user_answers, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the caller must attach the root view itself.
   */
  @NonNull
  public static IncludeLayoutUserAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLayoutUserAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<IncludeLayoutUserAnswersBinding>inflateInternal(inflater, R.layout.include_layout_user_answers, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from include_layout_user_answers in its binding.
   */
  @NonNull
  public static IncludeLayoutUserAnswersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the ViewDataBinding.bind result to this type; the layout id selects which binding is
   * built.
   */
  @NonNull
  @Deprecated
  public static IncludeLayoutUserAnswersBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (IncludeLayoutUserAnswersBinding)bind(bindingComponent, view, R.layout.include_layout_user_answers);
  }
}
