/*
 * Maps this app's layout resources to their generated binding classes for the data binding
 * library. A layout id is first turned into a local code from 1 to 5 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding is built. getLayoutId goes the other way,
 * from tag to layout id, and convertBrIdToString turns a variable id into its name. The two nested
 * tables load only on first use, because a nested class is initialized on first access.
 */
package com.ralvoza.shuttle_transfer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvoza.shuttle_transfer.databinding.ActivityTransferringBindingImpl;
import com.ralvoza.shuttle_transfer.databinding.IncludeLayoutUserAnswersBindingImpl;
import com.ralvoza.shuttle_transfer.databinding.ListPersonBindingImpl;
import com.ralvoza.shuttle_transfer.databinding.PickupReceivedCustomDialogBindingImpl;
import com.ralvoza.shuttle_transfer.databinding.UserPhoneCustomDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYTRANSFERRING = 1;

  private static final int LAYOUT_INCLUDELAYOUTUSERANSWERS = 2;

  private static final int LAYOUT_LISTPERSON = 3;

  private static final int LAYOUT_PICKUPRECEIVEDCUSTOMDIALOG = 4;

  private static final int LAYOUT_USERPHONECUSTOMDIALOG = 5;

  /**
   * Keys are R.layout ids and values are the local codes; it is sized for the five layouts
   * registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transferring, LAYOUT_ACTIVITYTRANSFERRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_user_answers, LAYOUT_INCLUDELAYOUTUSERANSWERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_person, LAYOUT_LISTPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pickup_received_custom_dialog, LAYOUT_PICKUPRECEIVEDCUSTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_phone_custom_dialog, LAYOUT_USERPHONECUSTOMDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id not in the table, so a layout not listed here skips
    // the switch and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the layout id has matched, a missing tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only its exact tag; for example, a list_person root tagged anything
        // else throws IllegalArgumentException with the received tag in the message.
        case  LAYOUT_ACTIVITYTRANSFERRING: {
          if ("layout/activity_transferring_0".equals(tag)) {
            return new ActivityTransferringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transferring is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELAYOUTUSERANSWERS: {
          if ("layout/include_layout_user_answers_0".equals(tag)) {
            return new IncludeLayoutUserAnswersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_user_answers is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTPERSON: {
          if ("layout/list_person_0".equals(tag)) {
            return new ListPersonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_person is invalid. Received: " + tag);
        }
        case  LAYOUT_PICKUPRECEIVEDCUSTOMDIALOG: {
          if ("layout/pickup_received_custom_dialog_0".equals(tag)) {
            return new PickupReceivedCustomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pickup_received_custom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_USERPHONECUSTOMDIALOG: {
          if ("layout/user_phone_custom_dialog_0".equals(tag)) {
            return new UserPhoneCustomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_phone_custom_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, and only the first view's tag is
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a case, so even a known layout id returns null after the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value the SparseIntArray lookup uses for an id
    // it does not hold.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for an id outside 0 to 9, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the library's own mapper, so bindings from the base adapters package resolve alongside
    // these five.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Must stay in step with BR: entry n here is the name of the BR field whose value is n.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "distanceFromParking");
      sKeys.put(3, "hasPhone");
      sKeys.put(4, "hasPickups");
      sKeys.put(5, "hasScenarios");
      sKeys.put(6, "listener");
      sKeys.put(7, "okText");
      sKeys.put(8, "shuttle");
      sKeys.put(9, "shuttleDto");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag; each key is the same tag getDataBinder
   * checks for that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_transferring_0", R.layout.activity_transferring);
      sKeys.put("layout/include_layout_user_answers_0", R.layout.include_layout_user_answers);
      sKeys.put("layout/list_person_0", R.layout.list_person);
      sKeys.put("layout/pickup_received_custom_dialog_0", R.layout.pickup_received_custom_dialog);
      sKeys.put("layout/user_phone_custom_dialog_0", R.layout.user_phone_custom_dialog);
    }
  }
}
