/*
 * Turns a view inflated from one of four QR layouts into its binding class. getDataBinder maps the
 * resource id to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root
 * view's tag before constructing the matching binding. getLayoutId works the other way, from a tag
 * string to a resource id, and convertBrIdToString maps variable ids 0 to 3 to names. Layout ids
 * it does not know give null or 0, leaving them to other mappers such as the one returned by
 * collectDependencies.
 */
package com.velsalin.library.camera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velsalin.library.camera.databinding.FragmentQrcodeBindingImpl;
import com.velsalin.library.camera.databinding.FragmentQrcodeCannotReadStateBindingImpl;
import com.velsalin.library.camera.databinding.FragmentQrcodeInvalidStateBindingImpl;
import com.velsalin.library.camera.databinding.FragmentQrcodeNormalStateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this library's data-binding layouts (the QR screen and its three state layouts) and root view tags to
 * binding classes, and variable ids to their names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not
   * one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTQRCODE = 1;

  private static final int LAYOUT_FRAGMENTQRCODECANNOTREADSTATE = 2;

  private static final int LAYOUT_FRAGMENTQRCODEINVALIDSTATE = 3;

  private static final int LAYOUT_FRAGMENTQRCODENORMALSTATE = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velsalin.library.camera.R.layout.fragment_qrcode, LAYOUT_FRAGMENTQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velsalin.library.camera.R.layout.fragment_qrcode_cannot_read_state, LAYOUT_FRAGMENTQRCODECANNOTREADSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velsalin.library.camera.R.layout.fragment_qrcode_invalid_state, LAYOUT_FRAGMENTQRCODEINVALIDSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velsalin.library.camera.R.layout.fragment_qrcode_normal_state, LAYOUT_FRAGMENTQRCODENORMALSTATE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an unknown layout id yields 0 and falls through to return null, while
    // fragment_qrcode yields 1 and reaches the first case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tag is required for all four layouts, because without one no variant can be chosen, so a
      // missing tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTQRCODE: {
          // Each layout accepts only its _0 tag. Any other tag on a known layout means the view
          // and the layout disagree, so the call throws IllegalArgumentException naming the tag it
          // received.
          if ("layout/fragment_qrcode_0".equals(tag)) {
            return new FragmentQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODECANNOTREADSTATE: {
          if ("layout/fragment_qrcode_cannot_read_state_0".equals(tag)) {
            return new FragmentQrcodeCannotReadStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrcode_cannot_read_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODEINVALIDSTATE: {
          if ("layout/fragment_qrcode_invalid_state_0".equals(tag)) {
            return new FragmentQrcodeInvalidStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrcode_invalid_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQRCODENORMALSTATE: {
          if ("layout/fragment_qrcode_normal_state_0".equals(tag)) {
            return new FragmentQrcodeNormalStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qrcode_normal_state is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This is the multi-root variant. For a known layout it checks the first view's tag, but it
   * builds no binding, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 3 give null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lookups that miss here can be answered by the base adapters' mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class it is initialised on first access, so its table is built only when a name is
   * first asked for. Its ids match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "captureViewModel");
      sKeys.put(2, "qrCodeState");
      sKeys.put(3, "qrCodeViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Each key pairs a layout's _0 tag with its resource id, the inverse of the tag checks in
      // getDataBinder.
      sKeys.put("layout/fragment_qrcode_0", com.velsalin.library.camera.R.layout.fragment_qrcode);
      sKeys.put("layout/fragment_qrcode_cannot_read_state_0", com.velsalin.library.camera.R.layout.fragment_qrcode_cannot_read_state);
      sKeys.put("layout/fragment_qrcode_invalid_state_0", com.velsalin.library.camera.R.layout.fragment_qrcode_invalid_state);
      sKeys.put("layout/fragment_qrcode_normal_state_0", com.velsalin.library.camera.R.layout.fragment_qrcode_normal_state);
    }
  }
}
