/*
 * Connects this app's layout resources to their data-binding classes. getDataBinder first turns an
 * R.layout id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that
 * the root view's tag is the matching "layout/<name>_0" string before it builds the binding.
 * getLayoutId goes the other way, from tag string to R.layout id, through InnerLayoutIdLookup.
 * convertBrIdToString turns binding variable ids into names, and collectDependencies hands back
 * the base adapters library mapper. The tables are static and filled during class initialisation.
 * Each of the 18 layouts must appear with the same tag string in InnerLayoutIdLookup and in the
 * switch.
 */
package com.telnovan.logisticsdriver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnovan.logisticsdriver.databinding.ActivityInvoiceBindingImpl;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceNumberListBindingImpl;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceSignBindingImpl;
import com.telnovan.logisticsdriver.databinding.ActivityInvoiceUncompleteListBindingImpl;
import com.telnovan.logisticsdriver.databinding.ActivitySignBindingImpl;
import com.telnovan.logisticsdriver.databinding.BottomMainBindingImpl;
import com.telnovan.logisticsdriver.databinding.DialogDriveEndAndConfirmBindingImpl;
import com.telnovan.logisticsdriver.databinding.DialogDriveStartAndSignBindingImpl;
import com.telnovan.logisticsdriver.databinding.DialogEditCommentBindingImpl;
import com.telnovan.logisticsdriver.databinding.DialogEditReceiveValueBindingImpl;
import com.telnovan.logisticsdriver.databinding.DialogInvoiceSignBindingImpl;
import com.telnovan.logisticsdriver.databinding.DialogUnshippedItemsAndConfirmBindingImpl;
import com.telnovan.logisticsdriver.databinding.ItemInvoiceListBindingImpl;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildBindingImpl;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildCompleteBindingImpl;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildOddBindingImpl;
import com.telnovan.logisticsdriver.databinding.ItemMainExpandlvChildOddCompleteBindingImpl;
import com.telnovan.logisticsdriver.databinding.TitleActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 18 and never use 0, because SparseIntArray.get returns 0 for
   * a missing key. The check in getDataBinder treats 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYINVOICE = 1;

  private static final int LAYOUT_ACTIVITYINVOICENUMBERLIST = 2;

  private static final int LAYOUT_ACTIVITYINVOICESIGN = 3;

  private static final int LAYOUT_ACTIVITYINVOICEUNCOMPLETELIST = 4;

  private static final int LAYOUT_ACTIVITYSIGN = 5;

  private static final int LAYOUT_BOTTOMMAIN = 6;

  private static final int LAYOUT_DIALOGDRIVEENDANDCONFIRM = 7;

  private static final int LAYOUT_DIALOGDRIVESTARTANDSIGN = 8;

  private static final int LAYOUT_DIALOGEDITCOMMENT = 9;

  private static final int LAYOUT_DIALOGEDITRECEIVEVALUE = 10;

  private static final int LAYOUT_DIALOGINVOICESIGN = 11;

  private static final int LAYOUT_DIALOGUNSHIPPEDITEMSANDCONFIRM = 12;

  private static final int LAYOUT_ITEMINVOICELIST = 13;

  private static final int LAYOUT_ITEMMAINEXPANDLVCHILD = 14;

  private static final int LAYOUT_ITEMMAINEXPANDLVCHILDCOMPLETE = 15;

  private static final int LAYOUT_ITEMMAINEXPANDLVCHILDODD = 16;

  private static final int LAYOUT_ITEMMAINEXPANDLVCHILDODDCOMPLETE = 17;

  private static final int LAYOUT_TITLEACTIVITY = 18;

  /**
   * Maps each R.layout id (key) to its local constant (value), with a capacity of 18 to match the
   * entries. Adding a layout needs four things: a new constant, a put here, a switch case and a
   * tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice, LAYOUT_ACTIVITYINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice_number_list, LAYOUT_ACTIVITYINVOICENUMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice_sign, LAYOUT_ACTIVITYINVOICESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice_uncomplete_list, LAYOUT_ACTIVITYINVOICEUNCOMPLETELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign, LAYOUT_ACTIVITYSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_main, LAYOUT_BOTTOMMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_drive_end_and_confirm, LAYOUT_DIALOGDRIVEENDANDCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_drive_start_and_sign, LAYOUT_DIALOGDRIVESTARTANDSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_comment, LAYOUT_DIALOGEDITCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_receive_value, LAYOUT_DIALOGEDITRECEIVEVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_invoice_sign, LAYOUT_DIALOGINVOICESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unshipped_items_and_confirm, LAYOUT_DIALOGUNSHIPPEDITEMSANDCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_list, LAYOUT_ITEMINVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_expandlv_child, LAYOUT_ITEMMAINEXPANDLVCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_expandlv_child_complete, LAYOUT_ITEMMAINEXPANDLVCHILDCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_expandlv_child_odd, LAYOUT_ITEMMAINEXPANDLVCHILDODD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_expandlv_child_odd_complete, LAYOUT_ITEMMAINEXPANDLVCHILDODDCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_activity, LAYOUT_TITLEACTIVITY);
  }

  /**
   * Returns null for a layout id missing from the table. It throws RuntimeException when the root
   * view has no tag and IllegalArgumentException when the tag is wrong for that layout. For
   * example, R.layout.bottom_main looks up to 6, and the tag "layout/bottom_main_0" then gives a
   * new BottomMainBindingImpl. Any other tag for that layout throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id not put in the static block comes back as 0 here and skips straight to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the tag on the view passed in is read. It is compared with String.equals, so a tag
      // that is not a String never matches and reaches the throw in its case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts just the "_0" tag string of its own layout. These strings are the same
      // keys stored in InnerLayoutIdLookup, so getLayoutId and this switch agree on every tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINVOICE: {
          if ("layout/activity_invoice_0".equals(tag)) {
            return new ActivityInvoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invoice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVOICENUMBERLIST: {
          if ("layout/activity_invoice_number_list_0".equals(tag)) {
            return new ActivityInvoiceNumberListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invoice_number_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVOICESIGN: {
          if ("layout/activity_invoice_sign_0".equals(tag)) {
            return new ActivityInvoiceSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invoice_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVOICEUNCOMPLETELIST: {
          if ("layout/activity_invoice_uncomplete_list_0".equals(tag)) {
            return new ActivityInvoiceUncompleteListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invoice_uncomplete_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGN: {
          if ("layout/activity_sign_0".equals(tag)) {
            return new ActivitySignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMMAIN: {
          if ("layout/bottom_main_0".equals(tag)) {
            return new BottomMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDRIVEENDANDCONFIRM: {
          if ("layout/dialog_drive_end_and_confirm_0".equals(tag)) {
            return new DialogDriveEndAndConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_drive_end_and_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDRIVESTARTANDSIGN: {
          if ("layout/dialog_drive_start_and_sign_0".equals(tag)) {
            return new DialogDriveStartAndSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_drive_start_and_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITCOMMENT: {
          if ("layout/dialog_edit_comment_0".equals(tag)) {
            return new DialogEditCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITRECEIVEVALUE: {
          if ("layout/dialog_edit_receive_value_0".equals(tag)) {
            return new DialogEditReceiveValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_receive_value is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINVOICESIGN: {
          if ("layout/dialog_invoice_sign_0".equals(tag)) {
            return new DialogInvoiceSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_invoice_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUNSHIPPEDITEMSANDCONFIRM: {
          if ("layout/dialog_unshipped_items_and_confirm_0".equals(tag)) {
            return new DialogUnshippedItemsAndConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_unshipped_items_and_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVOICELIST: {
          if ("layout/item_invoice_list_0".equals(tag)) {
            return new ItemInvoiceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invoice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINEXPANDLVCHILD: {
          if ("layout/item_main_expandlv_child_0".equals(tag)) {
            return new ItemMainExpandlvChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_expandlv_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINEXPANDLVCHILDCOMPLETE: {
          if ("layout/item_main_expandlv_child_complete_0".equals(tag)) {
            return new ItemMainExpandlvChildCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_expandlv_child_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINEXPANDLVCHILDODD: {
          if ("layout/item_main_expandlv_child_odd_0".equals(tag)) {
            return new ItemMainExpandlvChildOddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_expandlv_child_odd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINEXPANDLVCHILDODDCOMPLETE: {
          if ("layout/item_main_expandlv_child_odd_complete_0".equals(tag)) {
            return new ItemMainExpandlvChildOddCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_expandlv_child_odd_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEACTIVITY: {
          if ("layout/title_activity_0".equals(tag)) {
            return new TitleActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_activity is invalid. Received: " + tag);
        }
      }
    }
    // All 18 local constants have a case that either returns or throws. So this line is reached
    // only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * The variant for a layout spread over several root views. A null or empty array returns null at
   * once. For a known layout id, a missing tag on the first view throws, and otherwise the method
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Returns the R.layout id for a tag string, or 0 when the tag is null or not in the table. 0
   * follows the same "not found" rule as the SparseIntArray lookup. For example,
   * "layout/title_activity_0" returns R.layout.title_activity, and "layout/unknown_0" returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get gives null for a missing key. Unboxing that null straight into an int would
    // throw NullPointerException, so the null is mapped to 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding variable id in InnerBrLookup. 0 gives "_all", 1 gives "vo", and any other
   * id gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on every call, holding a new instance of the base adapters
   * library's mapper. The data-binding framework consults that mapper alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so Java initialises this table only when convertBrIdToString first touches
   * it. It holds two entries keyed by binding variable id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vo");
    }
  }

  /**
   * The inverse of the switch in getDataBinder: each tag string maps back to its R.layout id. It
   * is initialised only on the first getLayoutId call, and its capacity of 18 matches the entry
   * count.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_invoice_0", R.layout.activity_invoice);
      sKeys.put("layout/activity_invoice_number_list_0", R.layout.activity_invoice_number_list);
      sKeys.put("layout/activity_invoice_sign_0", R.layout.activity_invoice_sign);
      sKeys.put("layout/activity_invoice_uncomplete_list_0", R.layout.activity_invoice_uncomplete_list);
      sKeys.put("layout/activity_sign_0", R.layout.activity_sign);
      sKeys.put("layout/bottom_main_0", R.layout.bottom_main);
      sKeys.put("layout/dialog_drive_end_and_confirm_0", R.layout.dialog_drive_end_and_confirm);
      sKeys.put("layout/dialog_drive_start_and_sign_0", R.layout.dialog_drive_start_and_sign);
      sKeys.put("layout/dialog_edit_comment_0", R.layout.dialog_edit_comment);
      sKeys.put("layout/dialog_edit_receive_value_0", R.layout.dialog_edit_receive_value);
      sKeys.put("layout/dialog_invoice_sign_0", R.layout.dialog_invoice_sign);
      sKeys.put("layout/dialog_unshipped_items_and_confirm_0", R.layout.dialog_unshipped_items_and_confirm);
      sKeys.put("layout/item_invoice_list_0", R.layout.item_invoice_list);
      sKeys.put("layout/item_main_expandlv_child_0", R.layout.item_main_expandlv_child);
      sKeys.put("layout/item_main_expandlv_child_complete_0", R.layout.item_main_expandlv_child_complete);
      sKeys.put("layout/item_main_expandlv_child_odd_0", R.layout.item_main_expandlv_child_odd);
      sKeys.put("layout/item_main_expandlv_child_odd_complete_0", R.layout.item_main_expandlv_child_odd_complete);
      sKeys.put("layout/title_activity_0", R.layout.title_activity);
    }
  }
}
