/*
 * Declares the views of the user phone dialog layout and its one bindable variable, a
 * PickupShuttleDto, and leaves setShuttleDto to a concrete subclass that pushes the value into the
 * views. The static inflate and bind methods create an instance for that layout or attach one to
 * an existing view; the overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated ones.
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

import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;

public abstract class UserPhoneCustomDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView2;
    /**
     * A binding of the included answers layout rather than a plain view; its own variables are set
     * by the subclass.
     */
    @NonNull
    public final IncludeLayoutUserAnswersBinding userPhoneDialogAnswersLayout;
    @NonNull
    public final TextView userPhoneDialogCaptionTextView;
    @NonNull
    public final LinearLayout userPhoneDialogOkLl;
    @NonNull
    public final TextView userPhoneTextView;
    @NonNull
    public final View view;
    /**
     * Holds the last DTO given to setShuttleDto; getShuttleDto returns it as is, and it is null
     * until set.
     */
    @Bindable
    protected PickupShuttleDto mShuttleDto;

    /**
     * The view arguments arrive in the order the subclass pulls them out of its mapped array;
     * _localFieldCount is the number of observed fields the base class tracks.
     */
    protected UserPhoneCustomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView2
        , IncludeLayoutUserAnswersBinding userPhoneDialogAnswersLayout
        , TextView userPhoneDialogCaptionTextView
        , LinearLayout userPhoneDialogOkLl
        , TextView userPhoneTextView
        , View view
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView2 = imageView2;
        this.userPhoneDialogAnswersLayout = userPhoneDialogAnswersLayout;
        this.userPhoneDialogCaptionTextView = userPhoneDialogCaptionTextView;
        this.userPhoneDialogOkLl = userPhoneDialogOkLl;
        this.userPhoneTextView = userPhoneTextView;
        this.view = view;
    }

    public abstract void setShuttleDto(@Nullable PickupShuttleDto shuttleDto);
    @Nullable
    public PickupShuttleDto getShuttleDto() {
        return mShuttleDto;
    }

    @NonNull
    public static UserPhoneCustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UserPhoneCustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<UserPhoneCustomDialogBinding>inflateInternal(inflater, com.ralvoza.shuttle_transfer.R.layout.user_phone_custom_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static UserPhoneCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UserPhoneCustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<UserPhoneCustomDialogBinding>inflateInternal(inflater, com.ralvoza.shuttle_transfer.R.layout.user_phone_custom_dialog, null, false, component);
    }
    @NonNull
    public static UserPhoneCustomDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UserPhoneCustomDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the cast expects that view to come from
        // user_phone_custom_dialog.
        return (UserPhoneCustomDialogBinding)bind(component, view, com.ralvoza.shuttle_transfer.R.layout.user_phone_custom_dialog);
    }
}
