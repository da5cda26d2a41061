package com.gmail.mrt.another;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AdListBinding;
import app.binding.BottomSheetBindingImpl;
import app.binding.CharmEffectiveDialogBindingImpl;
import app.binding.FortuneCookieBinding;
import app.binding.FoxButtonsBindingImpl;
import app.binding.HomeFortuneBinding;
import app.binding.ItemDetailBindingImpl;
import app.binding.MessageDialogBindingImpl;
import app.binding.MessageInputBindingImpl;
import app.binding.MoonFortuneBinding;
import app.binding.OverlayBindingImpl;
import app.binding.PasscodeBinding;
import app.binding.PhotoItemBindingImpl;
import app.binding.RewardDialogBindingImpl;
import app.binding.TitleExplainBindingImpl;
import app.binding.TodoEditBinding;
import app.binding.TravelListBindingImpl;

/**
 * Maps each data-bound layout of the app to its binding class. The root view of such a layout is
 * tagged "layout/<name>_0", and a binding is only built for a root that carries its layout's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private interface Factory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
  private static final SparseArray<String> TAGS = new SparseArray<>();

  static {
    add(R.layout.activity_character, "activity_character", HomeFortuneBinding::new);
    add(R.layout.activity_character_item, "activity_character_item", AdListBinding::new);
    add(R.layout.activity_fortune_cookie, "activity_fortune_cookie", FortuneCookieBinding::new);
    add(R.layout.activity_travel_album, "activity_travel_album", TravelListBindingImpl::new);
    add(R.layout.dialog_bell_reward, "dialog_bell_reward", RewardDialogBindingImpl::new);
    add(R.layout.dialog_charm, "dialog_charm", CharmEffectiveDialogBindingImpl::new);
    add(R.layout.dialog_explain_backoffice, "dialog_explain_backoffice", TitleExplainBindingImpl::new);
    add(R.layout.dialog_todo_editor, "dialog_todo_editor", MessageInputBindingImpl::new);
    add(R.layout.dialog_travel_detail, "dialog_travel_detail", PhotoItemBindingImpl::new);
    add(R.layout.fragment_brivoro, "fragment_brivoro", MoonFortuneBinding::new);
    add(R.layout.fragment_cafe_owl, "fragment_cafe_owl", MessageDialogBindingImpl::new);
    add(R.layout.fragment_diary_format_list, "fragment_diary_format_list", BottomSheetBindingImpl::new);
    add(R.layout.fragment_gift_item_rest, "fragment_gift_item_rest", OverlayBindingImpl::new);
    add(R.layout.fragment_lock, "fragment_lock", PasscodeBinding::new);
    add(R.layout.fragment_mywish_editor, "fragment_mywish_editor", TodoEditBinding::new);
    add(R.layout.fragment_tic_tac_toe, "fragment_tic_tac_toe", FoxButtonsBindingImpl::new);
    add(R.layout.item_brivoro, "item_brivoro", ItemDetailBindingImpl::new);
  }

  private static void add(int layoutId, String name, Factory factory) {
    FACTORIES.put(layoutId, factory);
    TAGS.put(layoutId, "layout/" + name + "_0");
  }

  /**
   * Null for a layout that is not data-bound; a bound layout whose root lacks its tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Factory factory = FACTORIES.get(layoutId);
    if (factory == null) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!TAGS.get(layoutId).equals(tag)) {
      throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + tag);
    }
    return factory.create(component, view);
  }

  /**
   * No layout of the app has a merge root, so there is never a binding over several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    for (int i = 0; i < TAGS.size(); i++) {
      if (tag.equals(TAGS.valueAt(i))) {
        return TAGS.keyAt(i);
      }
    }
    return 0;
  }

  /**
   * The bindings pass their variables by bare ids and declare no names for them, so no id has a
   * name here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
