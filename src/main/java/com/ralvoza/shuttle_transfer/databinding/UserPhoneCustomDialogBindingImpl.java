/*
 * Fills the user phone dialog from one PickupShuttleDto: the customer's phone goes into a text
 * view, and the DTO is passed on to the embedded answers binding, which is always told hasPhone
 * false. The setter marks a bit in mDirtyFlags and requests a rebind. executeBindings takes and
 * clears the bits, updates only what they cover and then runs the embedded binding. Unlike the
 * pickup dialog binding, this one attaches no click listeners.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UserPhoneCustomDialogBindingImpl extends UserPhoneCustomDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root and 2 the included answers layout; the id-matched views take
        // 3 to 6, and slot 1, the phone text, is found by its tag.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_user_answers"},
            new int[] {2},
            new int[] {com.ralvoza.shuttle_transfer.R.layout.include_layout_user_answers});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvoza.shuttle_transfer.R.id.user_phone_dialog_caption_textView, 3);
        sViewsWithIds.put(com.ralvoza.shuttle_transfer.R.id.imageView2, 4);
        sViewsWithIds.put(com.ralvoza.shuttle_transfer.R.id.view, 5);
        sViewsWithIds.put(com.ralvoza.shuttle_transfer.R.id.user_phone_dialog_ok_ll, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 embedded binding changed, 0x2 shuttleDto, 0x4 full invalidation; -1 marks all
     * dirty until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public UserPhoneCustomDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private UserPhoneCustomDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the embedded answers binding, observed in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the embedded binding so its changes arrive in onFieldChange as localFieldId 0.
        setContainedBinding(this.userPhoneDialogAnswersLayout);
        this.userPhoneTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops stale bits; since 0x4 sits in both masks used in
                // executeBindings, the next pass redoes every view.
                mDirtyFlags = 0x4L;
        }
        userPhoneDialogAnswersLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userPhoneDialogAnswersLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id setShuttleDto passes to notifyPropertyChanged; any other id returns false
        // and changes nothing.
        if (9 == variableId) {
            setShuttleDto((com.ralvoza.shuttle_transfer.models.PickupShuttleDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShuttleDto(@Nullable com.ralvoza.shuttle_transfer.models.PickupShuttleDto ShuttleDto) {
        this.mShuttleDto = ShuttleDto;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        userPhoneDialogAnswersLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserPhoneDialogAnswersLayout((com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserPhoneDialogAnswersLayout(com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding UserPhoneDialogAnswersLayout, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and asks for a rebind; no mask tests 0x1, so it just keeps a
        // pass pending that ends in executeBindingsOn.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the flags under the lock so a setter running during this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto shuttleDto = mShuttleDto;
        java.lang.String shuttleDtoCustomerPhone = null;

        // 0x6 means the DTO changed or everything was invalidated. With a null DTO the phone stays
        // null, and that null is what the text view receives.
        if ((dirtyFlags & 0x6L) != 0) {
            if (shuttleDto != null) {
                // read shuttleDto.customerPhone
                shuttleDtoCustomerPhone = shuttleDto.getCustomerPhone();
            }
        }
        // Only on full invalidation, since this value never changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.userPhoneDialogAnswersLayout.setHasPhone(false);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.userPhoneDialogAnswersLayout.setShuttleDto(shuttleDto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPhoneTextView, shuttleDtoCustomerPhone);
        }
        // Always runs the embedded binding's pending work, even when no bit here was set.
        executeBindingsOn(userPhoneDialogAnswersLayout);
    }

}
