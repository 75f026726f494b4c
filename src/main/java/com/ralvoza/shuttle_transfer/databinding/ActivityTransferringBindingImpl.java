/*
 * Implements the activity_transferring binding by keeping a bit mask of the bound values that
 * changed and, on each rebind, updating only the views that depend on them. Setters and
 * setVariable store a value, set its bit under a lock and schedule a rebind. executeBindings then
 * copies and clears the mask and applies visibility, text and the van image. The shuttle drives
 * the van panel, the distance text's visibility and the no-van message; distanceFromParking drives
 * the distance text; hasPickups drives the included layout.
 */
package com.ralvoza.shuttle_transfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvoza.shuttle_transfer.R;

public class ActivityTransferringBindingImpl extends ActivityTransferringBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bound expressions, each mapped to its slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_transferring_activity, 6);
        sViewsWithIds.put(R.id.no_internet_alert_ll, 7);
        sViewsWithIds.put(R.id.transferring_activity_van_subtitle_textView, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ActivityTransferringBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root's views into a 9-slot array, which the private constructor
        // hands out to fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTransferringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are 0 root, 1 no-van text, 2 linearLayout, 3 van image, 4 van name, 5 distance
        // text, and 6 to 8 the id-only views; the 0 before them is the count of observed local
        // fields.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Clearing the tags removes the markers mapBindings used to find each bound view.
        this.linearLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.noVanFoundTextView.setTag(null);
        this.transferringActivityVanImageView.setTag(null);
        this.transferringActivityVanNameTextView.setTag(null);
        // Links the root to this binding so later lookups on that view return it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 appears in every mask executeBindings tests (0x9, 0xc and 0xa), so on its own it makes
     * the next pass update all views; the constructor calls this for the first pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 8, 2 and 4 are the ones the matching setters pass to notifyPropertyChanged. Any
        // other id returns false, meaning this layout has no such variable. The hasPickups value
        // must be a non-null Boolean, because the cast unboxes it.
        if (8 == variableId) {
            setShuttle((com.ralvoza.shuttle_transfer.models.ShuttleVehicleDto) variable);
        }
        else if (2 == variableId) {
            setDistanceFromParking((java.lang.String) variable);
        }
        else if (4 == variableId) {
            setHasPickups((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the bit inside the lock keeps it from being lost between executeBindings' read and
     * its clear of the mask; requestRebind then schedules that pass.
     */
    public void setShuttle(@Nullable com.ralvoza.shuttle_transfer.models.ShuttleVehicleDto Shuttle) {
        this.mShuttle = Shuttle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setDistanceFromParking(@Nullable java.lang.String DistanceFromParking) {
        this.mDistanceFromParking = DistanceFromParking;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setHasPickups(boolean HasPickups) {
        this.mHasPickups = HasPickups;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so field changes never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask in one locked step means a setter called while the views
        // update marks a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvoza.shuttle_transfer.models.ShuttleVehicleDto shuttle = mShuttle;
        java.lang.String distanceFromParking = mDistanceFromParking;
        boolean hasPickups = mHasPickups;
        java.lang.String shuttleDisplayName = null;
        int shuttleJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String shuttleImageUrl = null;
        int shuttleJavaLangObjectNullViewGONEViewVISIBLE = 0;
        int hasPickupsViewVISIBLEViewGONE = 0;
        boolean shuttleJavaLangObjectNull = false;

        // Trace: after setShuttle(null) the mask is 0x1. 0x1 & 0x9 is nonzero, so this branch
        // hides linearLayout and the distance text and shows noVanFoundTextView. 0x1 & 0xc and 0x1
        // & 0xa are zero, so the included layout and the distance string are left alone.
        if ((dirtyFlags & 0x9L) != 0) {

                // read shuttle != null
                shuttleJavaLangObjectNull = (shuttle) != (null);
            if((dirtyFlags & 0x9L) != 0) {
                if(shuttleJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // Without a shuttle, the name and URL stay null and are still passed to the name
                // text and to ShuttleVehicleDto.loadImage below.
                if (shuttle != null) {
                    // read shuttle.DisplayName
                    shuttleDisplayName = shuttle.getDisplayName();
                    // read shuttle.imageUrl
                    shuttleImageUrl = shuttle.getImageUrl();
                }

                // read shuttle != null ? View.VISIBLE : View.GONE
                shuttleJavaLangObjectNullViewVISIBLEViewGONE = ((shuttleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read shuttle != null ? View.GONE : View.VISIBLE
                shuttleJavaLangObjectNullViewGONEViewVISIBLE = ((shuttleJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                if(hasPickups) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read hasPickups ? View.VISIBLE : View.GONE
                hasPickupsViewVISIBLEViewGONE = ((hasPickups) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0xcL) != 0) {

                this.includeTransferringActivity.setVisibility(hasPickupsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.linearLayout.setVisibility(shuttleJavaLangObjectNullViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(shuttleJavaLangObjectNullViewVISIBLEViewGONE);
            this.noVanFoundTextView.setVisibility(shuttleJavaLangObjectNullViewGONEViewVISIBLE);
            com.ralvoza.shuttle_transfer.models.ShuttleVehicleDto.loadImage(this.transferringActivityVanImageView, shuttleImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.transferringActivityVanNameTextView, shuttleDisplayName);
        }
        // The distance string follows distanceFromParking alone, while its visibility follows the
        // shuttle.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, distanceFromParking);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shuttle
        flag 1 (0x2L): distanceFromParking
        flag 2 (0x4L): hasPickups
        flag 3 (0x8L): null
        flag 4 (0x10L): shuttle != null ? View.VISIBLE : View.GONE
        flag 5 (0x20L): shuttle != null ? View.VISIBLE : View.GONE
        flag 6 (0x40L): shuttle != null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): shuttle != null ? View.GONE : View.VISIBLE
        flag 8 (0x100L): hasPickups ? View.VISIBLE : View.GONE
        flag 9 (0x200L): hasPickups ? View.VISIBLE : View.GONE
    flag mapping end*/
}
