/*
 * Fills an included layout with one pickup's details and a dial icon, using three inputs: a click
 * listener, a shuttle DTO and a hasPhone flag. Each setter ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings then takes the flags under the lock, recomputes only the values whose
 * inputs changed and pushes them into the views. Shown are the gate, the gate colour, the
 * passenger count, the first and last names, the scenario title and the dial icon's image and
 * visibility. A tap on the dial icon goes through mCallback1 to _internalCallbackOnClick, which
 * hands the current DTO to the listener's onDialIconClick.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvoza.shuttle_transfer.R;

public class IncludeLayoutUserAnswersBindingImpl extends IncludeLayoutUserAnswersBinding implements com.ralvoza.shuttle_transfer.generated.callback.OnClickListener.Listener {

    /**
     * No nested layouts are included here, so this stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but take no bound values, so that mapBindings can still place
     * them in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 8 and 9 follow the tagged views in slots 0 to 7, which is why the bindings array
        // is sized 10.
        sViewsWithIds.put(R.id.gate_caption_textView, 8);
        sViewsWithIds.put(R.id.layout_user_answers_user_name, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once in the constructor and reused, so the same instance is handed to the dial icon
     * on every full bind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public IncludeLayoutUserAnswersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 10-slot array; the private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private IncludeLayoutUserAnswersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 local-field count means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // The views' binding tags are cleared after mapBindings has used them to find the views,
        // which leaves each tag free for other use.
        this.dialIcon.setTag(null);
        this.gateNumberTextView.setTag(null);
        this.layoutUserAnswersGateLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberOfPeopleTextView.setTag(null);
        this.personFirstNameTextView.setTag(null);
        this.personLastNameTextView.setTag(null);
        this.pickupScenarioTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralvoza.shuttle_transfer.generated.callback.OnClickListener(this, 1);
        // The first pass binds everything, including attaching the click listener, which only a
        // full bind does.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed because 0x8 alone already covers every
                // block in executeBindings: 0x8 is inside the masks 0xa and 0xe, and it is the
                // only bit that attaches mCallback1.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any setter's bit or the full-bind bit has not yet been consumed
            // by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps the numeric variable ids 6, 9 and 3 to the listener, the DTO and hasPhone; any
        // other id returns false without touching state.
        if (6 == variableId) {
            setListener((com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked) variable);
        }
        else if (9 == variableId) {
            setShuttleDto((com.ralvoza.shuttle_transfer.models.PickupShuttleDto) variable);
        }
        else if (3 == variableId) {
            setHasPhone((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked Listener) {
        // Bit 0x1 is inside none of the masks that update views, because the listener is read from
        // mListener only when a click happens; the bit still makes hasPendingBindings return true
        // until the next pass.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setShuttleDto(@Nullable com.ralvoza.shuttle_transfer.models.PickupShuttleDto ShuttleDto) {
        // Bit 0x2 triggers both the DTO block (mask 0xa) and the dial-visibility block (mask 0xe),
        // because the visibility also depends on the status.
        this.mShuttleDto = ShuttleDto;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setHasPhone(boolean HasPhone) {
        // Bit 0x4 falls only inside mask 0xe, so changing hasPhone recomputes and reapplies
        // nothing but the dial icon's visibility.
        this.mHasPhone = HasPhone;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no local observable fields, so no change notification can mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the same lock means a setter that runs while views
        // are being updated sets a fresh bit for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvoza.shuttle_transfer.adapters.DataPersonAdapter.PersonCardClicked listener = mListener;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto shuttleDto = mShuttleDto;
        boolean hasPhone = mHasPhone;
        java.lang.String persons = null;
        int shuttleDtoColorInt = 0;
        boolean shuttleDtoShuttleStatusEnumPickedUpBoolean = false;
        com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus shuttleDtoShuttleStatusEnum = null;
        java.lang.String shuttleDtoGate = null;
        int shuttleDtoHasLastNameViewGONEViewVISIBLE = 0;
        java.lang.String shuttleDtoScenarioTitle = null;
        java.lang.String javaLangStringShuttleDtoScenarioTitle = null;
        android.graphics.drawable.Drawable shuttleDtoShuttleStatusEnumPickedUpImageViewAndroidDialIconGetContextDrawableIcPhoneGrayImageViewAndroidDialIconGetContextDrawableIcPhoneBlue = null;
        java.lang.String shuttleDtoFirstName = null;
        java.lang.String shuttleDtoLastName = null;
        int hasPhoneShuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE = 0;
        boolean shuttleDtoHasLastName = false;

        // Mask 0xa is shuttleDto (0x2) or a full bind (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null DTO the defaults stand: null texts, colour 0, hasLastName false, and
                // a null status that is not PickedUp, so the blue phone icon is chosen and the
                // last name is hidden.
                if (shuttleDto != null) {
                    // read shuttleDto.shuttleStatusEnum
                    shuttleDtoShuttleStatusEnum = shuttleDto.getShuttleStatusEnum();
                    // read shuttleDto.hasLastName
                    shuttleDtoHasLastName = shuttleDto.hasLastName();
                    // read shuttleDto.persons
                    persons = shuttleDto.getPersons();
                    // read shuttleDto.gate
                    shuttleDtoGate = shuttleDto.getGate();
                    // read shuttleDto.colorInt
                    shuttleDtoColorInt = shuttleDto.getColorInt();
                    // read shuttleDto.scenarioTitle
                    shuttleDtoScenarioTitle = shuttleDto.getScenarioTitle();
                    // read shuttleDto.firstName
                    shuttleDtoFirstName = shuttleDto.getFirstName();
                    // read shuttleDto.lastName
                    shuttleDtoLastName = shuttleDto.getLastName();
                }


                    // read shuttleDto.shuttleStatusEnum == PickedUp
                    shuttleDtoShuttleStatusEnumPickedUpBoolean = (shuttleDtoShuttleStatusEnum) == (com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus.PickedUp);
                if((dirtyFlags & 0xaL) != 0) {
                    if(shuttleDtoShuttleStatusEnumPickedUpBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // Plain string concatenation is used, so a title of "Airport" gives " - Airport"
                // and a null title gives " - null".
                if((dirtyFlags & 0xaL) != 0) {
                        // read " - " + shuttleDto.scenarioTitle
                    javaLangStringShuttleDtoScenarioTitle = (" - ") + (shuttleDtoScenarioTitle);
                        // read shuttleDto.shuttleStatusEnum == PickedUp ? @drawable/ic_phone_gray : @drawable/ic_phone_blue
                    shuttleDtoShuttleStatusEnumPickedUpImageViewAndroidDialIconGetContextDrawableIcPhoneGrayImageViewAndroidDialIconGetContextDrawableIcPhoneBlue = ((shuttleDtoShuttleStatusEnumPickedUpBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(dialIcon.getContext(), R.drawable.ic_phone_gray)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(dialIcon.getContext(), R.drawable.ic_phone_blue)));
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(shuttleDtoHasLastName) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read shuttleDto.hasLastName ? View.VISIBLE : View.GONE
                    shuttleDtoHasLastNameViewGONEViewVISIBLE = ((shuttleDtoHasLastName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // Mask 0xe is hasPhone, shuttleDto or a full bind; the bit chosen here decides whether
            // the cancelled-status check below runs.
            if((dirtyFlags & 0xeL) != 0) {
                if(hasPhone) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {


            if((dirtyFlags & 0x20L) != 0) {
                // The status is read again from the DTO rather than from the local variable,
                // because the DTO block above is skipped when only hasPhone changed.
                if((shuttleDto != null ? shuttleDto.getShuttleStatusEnum() : null) == com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus.Cancelled) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read (shuttleDto != null ? shuttleDto.getShuttleStatusEnum() : null) == Cancelled
                hasPhoneShuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE = ((shuttleDto != null ? shuttleDto.getShuttleStatusEnum() : null) == com.ralvoza.shuttle_transfer.models.PickupShuttleDto.enShuttleStatus.Cancelled) ? 8 : 0;
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {


                // read hasPhone ? hasPhoneShuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE : View.GONE
                hasPhoneShuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE = ((hasPhone) ? (hasPhoneShuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.dialIcon.setOnClickListener(mCallback1);
        }
        // Runs on a DTO change or a full bind; the DTO's colorInt is wrapped in a ColorDrawable
        // for the gate layout's background, so a null DTO gives colour 0.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.dialIcon, shuttleDtoShuttleStatusEnumPickedUpImageViewAndroidDialIconGetContextDrawableIcPhoneGrayImageViewAndroidDialIconGetContextDrawableIcPhoneBlue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gateNumberTextView, shuttleDtoGate);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutUserAnswersGateLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(shuttleDtoColorInt));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberOfPeopleTextView, persons);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personFirstNameTextView, shuttleDtoFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personLastNameTextView, shuttleDtoLastName);
            // The last-name view is set to VISIBLE or GONE from hasLastName, so it takes no space
            // when there is no last name.
            this.personLastNameTextView.setVisibility(shuttleDtoHasLastNameViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickupScenarioTextView, javaLangStringShuttleDtoScenarioTitle);
        }
        // The combined result: with hasPhone true and status Cancelled the icon is GONE; with
        // hasPhone true and any other status, or a null DTO, it is VISIBLE; with hasPhone false it
        // is GONE.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            this.dialIcon.setVisibility(hasPhoneShuttleDtoShuttleStatusEnumCancelledViewGONEViewVISIBLE);
        }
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



        // Both fields are copied to locals first, so a concurrent setter cannot change them
        // between the null check and the call.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            // The DTO is passed as is and may be null if no DTO has been set.
            listener.onDialIconClick(shuttleDto);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): shuttleDto
        flag 2 (0x4L): hasPhone
        flag 3 (0x8L): null
        flag 4 (0x10L): hasPhone
        flag 5 (0x20L): hasPhone
        flag 6 (0x40L): shuttleDto.hasLastName
        flag 7 (0x80L): shuttleDto.hasLastName
        flag 8 (0x100L): shuttleDto.shuttleStatusEnum == PickupShuttleDto.enShuttleStatus.PickedUp
        flag 9 (0x200L): shuttleDto.shuttleStatusEnum == PickupShuttleDto.enShuttleStatus.PickedUp
        flag 10 (0x400L): shuttleDto.shuttleStatusEnum == PickupShuttleDto.enShuttleStatus.Cancelled
        flag 11 (0x800L): shuttleDto.shuttleStatusEnum == PickupShuttleDto.enShuttleStatus.Cancelled
    flag mapping end*/
}
