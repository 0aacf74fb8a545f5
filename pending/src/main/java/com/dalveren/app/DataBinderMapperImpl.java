/*
 * Maps three layout resources to their generated binding classes. A static table turns a layout
 * resource id into a case number from 1 to 3. b() uses that number, together with the root view's
 * tag, to build the matching binding for a single root view. a() returns two other mapper
 * instances, one from the androidx base adapters package and one from the dynamictranslation
 * package. c() takes an array of root views and checks only the first view's tag.
 */
package com.dalveren.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.view.f;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e;

import com.dalveren.app.databinding.DeviceInfoViewBinding;
import com.dalveren.app.databinding.MeTabOptionRowBinding;
import com.dalveren.app.databinding.MyAccountView2Binding;
import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends e {

  private static final int LAYOUT_DEVICEINFOVIEW = 1;

  private static final int LAYOUT_METABOPTIONROW = 2;

  private static final int LAYOUT_MYACCOUNTVIEW2 = 3;

  /**
   * Keys are layout resource ids and values are the case numbers 1 to 3. SparseIntArray.get yields
   * 0 for an absent key, which is why both lookups below test for a value above zero.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.device_info_view, LAYOUT_DEVICEINFOVIEW);
    layoutIds.put(R.layout.me_tab_option_row, LAYOUT_METABOPTIONROW);
    layoutIds.put(R.layout.my_account_view_2, LAYOUT_MYACCOUNTVIEW2);
  }

  @Override
  public final List<e> a() {
    ArrayList<e> result = new ArrayList<e>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalveren.dynamictranslation.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding b(View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // An unknown layout id maps to 0, skips the tag checks and falls through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICEINFOVIEW: {
          // The tag must match exactly. For example, a device_info_view root must be tagged
          // "layout/device_info_view_0". Any other non-null tag raises IllegalArgumentException
          // naming the layout and the tag received.
          if ("layout/device_info_view_0".equals(tag)) {
            return new DeviceInfoViewBinding(view);
          }
          throw new IllegalArgumentException(f.c("The tag for device_info_view is invalid. Received: ", tag));
        }
        case  LAYOUT_METABOPTIONROW: {
          if ("layout/me_tab_option_row_0".equals(tag)) {
            return new MeTabOptionRowBinding(view);
          }
          throw new IllegalArgumentException(f.c("The tag for me_tab_option_row is invalid. Received: ", tag));
        }
        case  LAYOUT_MYACCOUNTVIEW2: {
          if ("layout/my_account_view_2_0".equals(tag)) {
            return new MyAccountView2Binding(view);
          }
          throw new IllegalArgumentException(f.c("The tag for my_account_view_2 is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // An empty array returns null before any lookup, so views[0] below is never read out of range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
