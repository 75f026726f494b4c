/*
 * Binds one pickup card in a list: a check icon, a card background and alpha driven by pickup
 * status, a text view shown only for cancelled pickups, and a nested user-answers layout. Setting
 * the DTO or the listener marks dirty bits; executeBindings recomputes the status flags and
 * drawables, passes the DTO and the listener down to the child binding, then runs the child's
 * pending bindings in the same pass. The check icon's click goes to onPersonCardClicked. The dial
 * icon inside the child receives the same listener, so that listener handles both taps.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvoza.shuttle_transfer.R;

public class ListPersonBindingImpl extends ListPersonBinding implements com.ralvoza.shuttle_transfer.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots in total; the include sits under view index 1, the pickup card, and is stored
        // in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"include_layout_user_answers"},
            new int[] {4},
            new int[] {R.layout.include_layout_user_answers});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ListPersonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings inflates the included layout's binding into slot 4 while filling the
        // five-slot array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListPersonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local-field count of 1 is the included binding, which reaches onFieldChange as
        // localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.checkIcon.setTag(null);
        // Registers the child so that lifecycle and rebind requests can reach it through the
        // parent.
        setContainedBinding(this.listPersonIncludeUserAnswers);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.pickupCard.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.ralvoza.shuttle_transfer.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 covers every update block (masks 0xc and 0xa both include it) and is the
                // only bit that attaches the click listener and sets hasPhone on the child.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full rebind of the card also fully rebinds the nested
        // layout.
        listPersonIncludeUserAnswers.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card counts as pending while the child still has unapplied bindings, even when its
        // own flags are clear.
        if (listPersonIncludeUserAnswers.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The same numeric ids as the child's: 6 is the listener and 9 is the DTO; this layout has
        // no hasPhone variable, so id 3 returns false.
        if (6 == variableId) {
            setListener((com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked) variable);
        }
        else if (9 == variableId) {
            setShuttleDto((com.ralvoza.shuttle_transfer.models.PickupShuttleDto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked Listener) {
        // Bit 0x2 falls only inside mask 0xa, whose single effect is passing the listener to the
        // child.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setShuttleDto(@Nullable com.ralvoza.shuttle_transfer.models.PickupShuttleDto ShuttleDto) {
        // Bit 0x4 falls inside mask 0xc, which recomputes every status-driven view and passes the
        // DTO down.
        this.mShuttleDto = ShuttleDto;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Propagated by hand so that the nested binding observes the same lifecycle as the card.
        listPersonIncludeUserAnswers.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only index 0, the included binding, is tracked; any other index is ignored.
                return onChangeListPersonIncludeUserAnswers((com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListPersonIncludeUserAnswers(com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBinding ListPersonIncludeUserAnswers, int fieldId) {
        // A change with fieldId 0 from the child sets 0x1 and returns true so that a rebind is
        // scheduled; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared atomically, so a setter that runs during this pass
            // queues another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked listener = mListener;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto shuttleDto = mShuttleDto;
        boolean shuttleDtoShuttleStatusEnumCancelled = false;
        boolean shuttleDtoShuttleStatusEnumPickedUp = false;
        boolean shuttleDtoShuttleStatusEnumCancelledShuttleDtoShuttleStatusEnumPickedUp = false;
        float pickupCardFloat0F = 0.0f;
        android.graphics.drawable.Drawable shuttleDtoShuttleStatusEnumPickedUpCheckIconGetContextDrawableIcUndoGrayCheckIconGetContextDrawableIcTickGray = null;
        int shuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE = 0;
        int shuttleDtoShuttleStatusEnumCancelledViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable mboundView0GetContextDrawableShuttleDtoShuttleStatusEnumCancelledPickupCancelledColorDrawableBackgroundShadowVan = null;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus shuttleDtoShuttleStatusEnum = null;

        // Mask 0xc is shuttleDto (0x4) or a full bind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null DTO the status stays null, which is neither Cancelled nor PickedUp:
                // tick icon visible, van background, cancelled text GONE, alpha 1.0.
                if (shuttleDto != null) {
                    // read shuttleDto.shuttleStatusEnum
                    shuttleDtoShuttleStatusEnum = shuttleDto.getShuttleStatusEnum();
                }


                // read shuttleDto.shuttleStatusEnum == Cancelled
                shuttleDtoShuttleStatusEnumCancelled = (shuttleDtoShuttleStatusEnum) == (com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus.Cancelled);
                // read shuttleDto.shuttleStatusEnum == PickedUp
                shuttleDtoShuttleStatusEnumPickedUp = (shuttleDtoShuttleStatusEnum) == (com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus.PickedUp);
                // read shuttleDto.shuttleStatusEnum == Cancelled ? View.GONE : View.VISIBLE
                shuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE = ((shuttleDtoShuttleStatusEnumCancelled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read shuttleDto.shuttleStatusEnum == Cancelled ? View.VISIBLE : View.GONE
                shuttleDtoShuttleStatusEnumCancelledViewVISIBLEViewGONE = ((shuttleDtoShuttleStatusEnumCancelled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0xcL) != 0) {
                if(shuttleDtoShuttleStatusEnumCancelled) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(shuttleDtoShuttleStatusEnumPickedUp) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }


                // read shuttleDto.shuttleStatusEnum == Cancelled ? @drawable/pickupCancelledColorDrawable : @drawable/background_shadow_van
                mboundView0GetContextDrawableShuttleDtoShuttleStatusEnumCancelledPickupCancelledColorDrawableBackgroundShadowVan = ((shuttleDtoShuttleStatusEnumCancelled) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.pickupCancelledColorDrawable)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.background_shadow_van)));
                // read shuttleDto.shuttleStatusEnum == PickedUp ? @drawable/ic_undo_gray : @drawable/ic_tick_gray
                shuttleDtoShuttleStatusEnumPickedUpCheckIconGetContextDrawableIcUndoGrayCheckIconGetContextDrawableIcTickGray = ((shuttleDtoShuttleStatusEnumPickedUp) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(checkIcon.getContext(), R.drawable.ic_undo_gray)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(checkIcon.getContext(), R.drawable.ic_tick_gray)));
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

                // read shuttleDto.shuttleStatusEnum == Cancelled || shuttleDto.shuttleStatusEnum == PickedUp
                shuttleDtoShuttleStatusEnumCancelledShuttleDtoShuttleStatusEnumPickedUp = shuttleDtoShuttleStatusEnumCancelled || shuttleDtoShuttleStatusEnumPickedUp;
            // The card is dimmed when the pickup is finished either way; for example, PickedUp
            // gives alpha 0.5 and any other non-cancelled status gives 1.0.
            if((dirtyFlags & 0xcL) != 0) {
                if(shuttleDtoShuttleStatusEnumCancelledShuttleDtoShuttleStatusEnumPickedUp) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read (Cancelled || PickedUp) ? 0.5f : 1.0f
                pickupCardFloat0F = ((shuttleDtoShuttleStatusEnumCancelledShuttleDtoShuttleStatusEnumPickedUp) ? (0.5f) : (1.0f));
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.checkIcon.setOnClickListener(mCallback4);
            // The card always declares a phone, so the child's dial icon is hidden only when the
            // status is Cancelled; this is applied once on a full bind.
            this.listPersonIncludeUserAnswers.setHasPhone(true);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.checkIcon, shuttleDtoShuttleStatusEnumPickedUpCheckIconGetContextDrawableIcUndoGrayCheckIconGetContextDrawableIcTickGray);
            this.checkIcon.setVisibility(shuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE);
            // The child's setter marks its own flag and requests a rebind; executeBindingsOn at
            // the end applies it in this same pass.
            this.listPersonIncludeUserAnswers.setShuttleDto(shuttleDto);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, mboundView0GetContextDrawableShuttleDtoShuttleStatusEnumCancelledPickupCancelledColorDrawableBackgroundShadowVan);
            this.mboundView3.setVisibility(shuttleDtoShuttleStatusEnumCancelledViewVISIBLEViewGONE);
            // setAlpha is called only when the build SDK is 11 or higher.
            if(getBuildSdkInt() >= 11) {

                this.pickupCard.setAlpha(pickupCardFloat0F);
            }
        }
        // Mask 0xa is listener (0x2) or a full bind, so the child always has the current listener
        // for its dial icon.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.listPersonIncludeUserAnswers.setListener(listener);
        }
        // Runs after the DTO and the listener have been pushed, so the child renders with values
        // consistent with the card.
        executeBindingsOn(listPersonIncludeUserAnswers);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // shuttleDto
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto shuttleDto = mShuttleDto;
        // listener
        com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // The listener is copied to a local and null-checked, so a tap before a listener is set
        // does nothing.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            // Passes the DTO as it is at tap time, which may be null.
            listener.onPersonCardClicked(shuttleDto);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): listPersonIncludeUserAnswers
        flag 1 (0x2L): listener
        flag 2 (0x4L): shuttleDto
        flag 3 (0x8L): null
        flag 4 (0x10L): shuttleDto.shuttleStatusEnum == Cancelled || shuttleDto.shuttleStatusEnum == PickedUp
        flag 5 (0x20L): shuttleDto.shuttleStatusEnum == Cancelled || shuttleDto.shuttleStatusEnum == PickedUp
        flag 6 (0x40L): shuttleDto.shuttleStatusEnum == Cancelled
        flag 7 (0x80L): shuttleDto.shuttleStatusEnum == Cancelled
        flag 8 (0x100L): shuttleDto.shuttleStatusEnum == PickedUp
        flag 9 (0x200L): shuttleDto.shuttleStatusEnum == PickedUp
        flag 10 (0x400L): shuttleDto.shuttleStatusEnum == Cancelled
        flag 11 (0x800L): shuttleDto.shuttleStatusEnum == Cancelled
        flag 12 (0x1000L): shuttleDto.shuttleStatusEnum == PickedUp
        flag 13 (0x2000L): shuttleDto.shuttleStatusEnum == PickedUp
        flag 14 (0x4000L): shuttleDto.shuttleStatusEnum == Cancelled
        flag 15 (0x8000L): shuttleDto.shuttleStatusEnum == Cancelled
    flag mapping end*/
}
