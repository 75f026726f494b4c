/*
 * Declares the binding for the list_person layout. It exposes the check icon, the nested
 * user-answers binding and the pickup card, and holds two bindable inputs: the shuttle DTO and the
 * card-click listener. The static inflate and bind methods resolve this layout through the data
 * binding library and return its concrete implementation.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvoza.shuttle_transfer.R;
import com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

/**
 * Subclasses implement the setters and view updates; this class only holds the view references and
 * the last values set.
 */
public abstract class ListPersonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkIcon;

  /**
   * A child binding for the included layout rather than a plain view; the parent forwards data to
   * it.
   */
  @NonNull
  public final IncludeLayoutUserAnswersBinding listPersonIncludeUserAnswers;

  @NonNull
  public final ConstraintLayout pickupCard;

  /**
   * Written only by the subclass's setter; the getter returns whatever was set last, null at
   * first.
   */
  @Bindable
  protected PickupShuttleDto mShuttleDto;

  @Bindable
  protected DataPersonAdapter.PersonCardClicked mListener;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks.
   */
  protected ListPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkIcon, IncludeLayoutUserAnswersBinding listPersonIncludeUserAnswers,
      ConstraintLayout pickupCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = checkIcon;
    this.listPersonIncludeUserAnswers = listPersonIncludeUserAnswers;
    this.pickupCard = pickupCard;
  }

  public abstract void setShuttleDto(@Nullable PickupShuttleDto shuttleDto);

  @Nullable
  public PickupShuttleDto getShuttleDto() {
    return mShuttleDto;
  }

  public abstract void setListener(@Nullable DataPersonAdapter.PersonCardClicked listener);

  @Nullable
  public DataPersonAdapter.PersonCardClicked getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; attachToRoot decides whether the inflated view is added to
   * root.
   */
  @NonNull
  public static ListPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.list_person and builds the binding that the library maps to that layout.
    return ViewDataBinding.<ListPersonBinding>inflateInternal(inflater, R.layout.list_person, root, attachToRoot, component);
  }

  @NonNull
  public static ListPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListPersonBinding>inflateInternal(inflater, R.layout.list_person, null, false, component);
  }

  public static ListPersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListPersonBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view came from list_person.
    return (ListPersonBinding)bind(component, view, R.layout.list_person);
  }
}
