/*
 * Binds a pickup dialog layout to four variables (a has-scenarios flag, an OK label, a
 * PickupShuttleDto and a TransferringActivity) and to an embedded user-answers binding. Each
 * setter stores its value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose inputs changed. The
 * visibility of the countdown, the reject frame and the more-options icon comes from the DTO's
 * pickup status and shuttle status. The accept and reject clicks go through two numbered callbacks
 * to whatever activity is held when the click happens.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvoza.shuttle_transfer.generated.callback.OnClickListener;

public class PickupReceivedCustomDialogBindingImpl extends PickupReceivedCustomDialogBinding implements com.ralvoza.shuttle_transfer.generated.callback.OnClickListener.Listener {

    /**
     * Eight binding slots: slot 0 is the root, and the answers layout is included into it at slot
     * 5.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_user_answers"},
            new int[] {5},
            new int[] {com.ralvoza.shuttle_transfer.R.layout.include_layout_user_answers});
        // Views found by resource id rather than by tag land in slots 6 and 7, which the
        // constructor casts to the options row and the image.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvoza.shuttle_transfer.R.id.pickup_options_ll, 6);
        sViewsWithIds.put(com.ralvoza.shuttle_transfer.R.id.imageView3, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Bits: 0x1 embedded answers binding changed, 0x2 hasScenarios, 0x4 okText, 0x8 shuttleDto,
     * 0x10 activity, 0x20 full invalidation; bits from 0x40 up are only set on the local copy
     * inside executeBindings. Starting at -1 marks everything dirty until the constructor's
     * invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public PickupReceivedCustomDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PickupReceivedCustomDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the embedded answers binding; each
        // bindings index cast here must match the slots in sIncludes and sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            );
        // The tags were only needed by mapBindings to find these views, so they are cleared once
        // the views sit in the bindings array.
        this.acceptPickupTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.morePickupOptionsImageView.setTag(null);
        // Registers the embedded binding so its changes reach onFieldChange with localFieldId 0.
        setContainedBinding(this.newPickupDialogAnswersInclude);
        this.newPickupDialogCountdownTimer.setTag(null);
        this.rejectPickupFl.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 2);
        // Marks everything dirty so the first pass also attaches the click listeners and sets
        // hasPhone, which only happen on the 0x20 path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is part of every mask tested in executeBindings,
                // so the next pass redoes all views; the embedded binding is invalidated too so it
                // redraws alongside.
                mDirtyFlags = 0x20L;
        }
        newPickupDialogAnswersInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the embedded binding counts as pending here because executeBindings
        // always finishes by running it.
        if (newPickupDialogAnswersInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id leaves
        // state unchanged and returns false.
        if (5 == variableId) {
            setHasScenarios((boolean) variable);
        }
        else if (7 == variableId) {
            setOkText((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setShuttleDto((com.ralvoza.shuttle_transfer.models.PickupShuttleDto) variable);
        }
        else if (1 == variableId) {
            setActivity((com.ralvoza.shuttle_transfer.activities.TransferringActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasScenarios(boolean HasScenarios) {
        this.mHasScenarios = HasScenarios;
        synchronized(this) {
            // 0x2 only feeds the 0x2a mask, so a change here recomputes the more-options
            // visibility but not the countdown or the reject frame.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setOkText(@Nullable java.lang.String OkText) {
        this.mOkText = OkText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setShuttleDto(@Nullable com.ralvoza.shuttle_transfer.models.PickupShuttleDto ShuttleDto) {
        this.mShuttleDto = ShuttleDto;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.ralvoza.shuttle_transfer.activities.TransferringActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x10 is tested by no mask in executeBindings; clicks read mActivity when they
            // happen, so no view needs rebinding for a new activity.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the embedded binding observes the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        newPickupDialogAnswersInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNewPickupDialogAnswersInclude((com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNewPickupDialogAnswersInclude(com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding NewPickupDialogAnswersInclude, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which asks for a rebind; any other field
        // id is ignored.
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
        // Take and clear under the lock so a setter that runs during this pass marks bits for the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasScenarios = mHasScenarios;
        java.lang.String okText = mOkText;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto shuttleDto = mShuttleDto;
        com.ralvoza.shuttle_transfer.activities.TransferringActivity activity = mActivity;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enPickupStatus shuttleDtoStatusEnum = null;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus shuttleDtoShuttleStatusEnum = null;
        boolean shuttleDtoStatusEnumAccepted = false;
        boolean shuttleDtoStatusEnumCreated = false;
        boolean shuttleDtoShuttleStatusEnumPending = false;
        boolean shuttleDtoStatusEnumCreatedHasScenarios = false;
        int newPickupDialogCountdownTimerVisibility = 0;
        int morePickupOptionsImageViewVisibility = 0;
        int rejectPickupFlVisibility = 0;

        // 0x2a covers hasScenarios, shuttleDto and full invalidation. A null DTO leaves the status
        // null, which matches neither Created nor Accepted, so all three derived visibilities end
        // up GONE.
        if ((dirtyFlags & 0x2aL) != 0) {
            if (shuttleDto != null) {
                // read shuttleDto.statusEnum
                shuttleDtoStatusEnum = shuttleDto.getStatusEnum();
            }
            if ((dirtyFlags & 0x28L) != 0) {
                // Accepted sets local bit 0x2000, which later triggers the shuttle status read.
                shuttleDtoStatusEnumAccepted = shuttleDtoStatusEnum == com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enPickupStatus.Accepted;
                if(shuttleDtoStatusEnumAccepted) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Created sets local bit 0x800, which lets hasScenarios count in the more-options
            // test.
            shuttleDtoStatusEnumCreated = shuttleDtoStatusEnum == com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enPickupStatus.Created;
            if(shuttleDtoStatusEnumCreated) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if(shuttleDtoStatusEnumCreated) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // the countdown is only shown while the pickup is still in the created state
                newPickupDialogCountdownTimerVisibility = shuttleDtoStatusEnumCreated ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // The shuttle status is only read when the pickup was Accepted, because otherwise the
        // reject frame is GONE whatever that status is.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (shuttleDto != null) {
                // read shuttleDto.shuttleStatusEnum
                shuttleDtoShuttleStatusEnum = shuttleDto.getShuttleStatusEnum();
            }
            shuttleDtoShuttleStatusEnumPending = shuttleDtoShuttleStatusEnum == com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus.Pending;
        }
        if ((dirtyFlags & 0x800L) != 0) {
            shuttleDtoStatusEnumCreatedHasScenarios = hasScenarios;
        }
        // Example: status Created with hasScenarios true gives VISIBLE; status Accepted with
        // hasScenarios true gives GONE because the Created test fails.
        if ((dirtyFlags & 0x2aL) != 0) {
            // read (shuttleDto.statusEnum == Created) ? hasScenarios : false
            shuttleDtoStatusEnumCreatedHasScenarios = shuttleDtoStatusEnumCreated ? shuttleDtoStatusEnumCreatedHasScenarios : false;
            if(shuttleDtoStatusEnumCreatedHasScenarios) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            morePickupOptionsImageViewVisibility = shuttleDtoStatusEnumCreatedHasScenarios ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The reject frame shows only for Accepted with shuttle status Pending; Accepted with any
        // other shuttle status, or status Created, gives GONE.
        if ((dirtyFlags & 0x28L) != 0) {
            // read (shuttleDto.statusEnum == Accepted) ? (shuttleDto.shuttleStatusEnum == Pending) : false
            shuttleDtoShuttleStatusEnumPending = shuttleDtoStatusEnumAccepted ? shuttleDtoShuttleStatusEnumPending : false;
            if(shuttleDtoShuttleStatusEnumPending) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            rejectPickupFlVisibility = shuttleDtoShuttleStatusEnumPending ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // 0x24 means okText changed or everything was invalidated.
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.acceptPickupTextView, okText);
        }
        // Only on full invalidation: the listeners are fixed objects and the answers binding
        // always gets hasPhone false here.
        if ((dirtyFlags & 0x20L) != 0) {
            this.acceptPickupTextView.setOnClickListener(mCallback3);
            this.newPickupDialogAnswersInclude.setHasPhone(false);
            this.rejectPickupFl.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.morePickupOptionsImageView.setVisibility(morePickupOptionsImageViewVisibility);
        }
        // The DTO is pushed into the embedded binding only when it changed (0x8) or on full
        // invalidation.
        if ((dirtyFlags & 0x28L) != 0) {
            this.newPickupDialogAnswersInclude.setShuttleDto(shuttleDto);
            this.newPickupDialogCountdownTimer.setVisibility(newPickupDialogCountdownTimerVisibility);
            this.rejectPickupFl.setVisibility(rejectPickupFlVisibility);
        }
        // Runs the embedded binding's pending work even when no bit here is set, for example after
        // only 0x1 was marked.
        executeBindingsOn(newPickupDialogAnswersInclude);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activity
        com.ralvoza.shuttle_transfer.activities.TransferringActivity activity = mActivity;
        // shuttleDto
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto shuttleDto = mShuttleDto;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        // Both cases skip the call when no activity is set, and the DTO passed along may be null.
        // Id 1 comes from the reject frame, id 2 from the accept text.
        switch(sourceId) {
            case 1: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                // activity.rejectPickupButtonClick(shuttleDto)
                if (activityJavaLangObjectNull) {
                    activity.rejectPickupButtonClick(shuttleDto);
                }
                break;
            }
            case 2: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                // activity.acceptPickupButtonClick(shuttleDto)
                if (activityJavaLangObjectNull) {
                    activity.acceptPickupButtonClick(shuttleDto);
                }
                break;
            }
        }
    }

}
