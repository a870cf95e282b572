/*
 * Maps layout resources to their generated data-binding classes. getLayoutId turns a root view's
 * tag string into a layout id, and getDataBinder turns that id plus a view into the matching
 * binding by calling that binding class's static bind. convertBrIdToString turns a
 * bindable-property id back into its name. Unknown tags, layout ids or property ids yield 0 or
 * null instead of an exception, so callers must check the result.
 */
package android.databinding;

import android.view.View;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.databinding.LayoutActivityArticleListBinding;
import com.cyravan.superstudent.databinding.LayoutActivityUserinfoBinding;
import com.cyravan.superstudent.databinding.LayoutArticleItemBinding;
import com.cyravan.superstudent.databinding.LayoutDialogExamBinding;
import com.cyravan.superstudent.databinding.LayoutEmptyViewBinding;
import com.ymr.common.databinding.CommonDialogBinding;
import com.ymr.common.databinding.LayoutBaseListViewBinding;
import com.ymr.common.databinding.LayoutListContainerBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Each case hands the view and component to the static bind of the binding class for that
   * layout. The base list view id comes from the com.ymr.common R class, while the rest come from
   * the app's R. Any other id falls out of the switch and returns null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
                case R.layout.common_dialog: return CommonDialogBinding.bind(view, bindingComponent);
                case R.layout.layout_activity_article_list: return LayoutActivityArticleListBinding.bind(view, bindingComponent);
                case R.layout.layout_activity_userinfo: return LayoutActivityUserinfoBinding.bind(view, bindingComponent);
                case R.layout.layout_article_item: return LayoutArticleItemBinding.bind(view, bindingComponent);
                case com.ymr.common.R.layout.layout_base_list_view: return LayoutBaseListViewBinding.bind(view, bindingComponent);
                case R.layout.layout_dialog_exam: return LayoutDialogExamBinding.bind(view, bindingComponent);
                case R.layout.layout_empty_view: return LayoutEmptyViewBinding.bind(view, bindingComponent);
                case R.layout.layout_list_container: return LayoutListContainerBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * Always returns null, for every layout id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the tag's hashCode narrows the tag to one candidate cheaply. The equals check
    // in each case is still needed because different strings can share a hash. A tag that matches
    // a hash but not the text breaks out and returns 0. Tags must carry the _0 suffix, so
    // "layout/common_dialog" without it returns 0.
    final int code = tag.hashCode();
    switch(code) {
      case -37094936: {
        if(tag.equals("layout/common_dialog_0")) {
          return R.layout.common_dialog;
        }
        break;
      }
      case -411861800: {
        if(tag.equals("layout/layout_activity_article_list_0")) {
          return R.layout.layout_activity_article_list;
        }
        break;
      }
      case 1043305738: {
        if(tag.equals("layout/layout_activity_userinfo_0")) {
          return R.layout.layout_activity_userinfo;
        }
        break;
      }
      case -1508804099: {
        if(tag.equals("layout/layout_article_item_0")) {
          return R.layout.layout_article_item;
        }
        break;
      }
      case 973118457: {
        if(tag.equals("layout/layout_base_list_view_0")) {
          return com.ymr.common.R.layout.layout_base_list_view;
        }
        break;
      }
      case 767608919: {
        if(tag.equals("layout/layout_dialog_exam_0")) {
          return R.layout.layout_dialog_exam;
        }
        break;
      }
      case -12515112: {
        if(tag.equals("layout/layout_empty_view_0")) {
          return R.layout.layout_empty_view;
        }
        break;
      }
      case -1099430303: {
        if(tag.equals("layout/layout_list_container_0")) {
          return R.layout.layout_list_container;
        }
        break;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // Ids index InnerBrLookup.sKeys directly: id 0 gives "_all", while -1 or 1 fail the bounds
    // check and give null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Property names indexed by id; only index 0 exists here.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
