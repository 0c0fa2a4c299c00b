/*
 * Maps the layout resource ids and root-view tags of 32 layouts to their data binding classes, so
 * that the Android data binding library can build a ViewDataBinding for an inflated view. A
 * request first turns the resource id into a local id from 1 to 32 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag and constructs the matching
 * binding class in a switch. InnerLayoutIdLookup maps the other way, from a tag string back to the
 * resource id, and InnerBrLookup turns binding-variable ids into names. The tables and the switch
 * are filled in statically and only read afterwards, so they must be changed together when a
 * layout is added or renamed.
 */
package com.baijiahulian.vellelor.base;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.base.binding.TXASelectCityBindingImpl;
import com.baijiahulian.tianxiao.base.binding.TXImagePickerBindingImpl;
import com.baijiahulian.tianxiao.base.binding.TXImagePreviewActivityBindingImpl;
import com.baijiahulian.vellelor.base.binding.TXImagePreviewFragmentBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityAddressAddEditBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityAddressListBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityAudioPreviewBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityImageBrowserBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityRepoFileBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityRepoFileSearchBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityRepoIndexBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivitySelectAddressBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivitySharePosterBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityVideoPickerBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxActivityVideoPlayerBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxCellMapAddressBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxCellRepoBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxCellRepoFileBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxCellRepoFileSelectedBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxCellSelectAddressBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxCellSimplePickerBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxDialogMultiPickerBindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxDialogSinglePickerBindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentDialogBubbleProgressBindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentSelectAddressSuggestionBindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentShareDialogBindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentSharePoster1BindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentSharePoster2BindingImpl;
import com.baijiahulian.tianxiao.base.databinding.TxItemImageBrowserBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxLayoutCommentViewBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxLayoutPosterTemplate1ImageRowBindingImpl;
import com.baijiahulian.vellelor.base.databinding.TxLayoutPosterTemplate2ImageRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;

/**
 * Acts as this module's DataBinderMapper for the 32 layouts listed below, and names one more
 * mapper as a dependency through collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids for the layouts, numbered 1 to 32 in alphabetical order of layout name. They start
   * at 1 because getDataBinder reads a lookup result of 0 as an unknown layout, so no constant may
   * be 0 or negative. Each must also be unique, since all of them serve as case labels in one
   * switch.
   */
  private static final int LAYOUT_TXACTIVITYADDRESSADDEDIT = 1;

  private static final int LAYOUT_TXACTIVITYADDRESSLIST = 2;

  private static final int LAYOUT_TXACTIVITYAUDIOPREVIEW = 3;

  private static final int LAYOUT_TXACTIVITYIMAGEBROWSER = 4;

  /**
   * Binding class names do not always follow the layout name: this layout builds
   * TXImagePickerBindingImpl. To find what a layout produces, read its case in getDataBinder
   * rather than inferring it from the name.
   */
  private static final int LAYOUT_TXACTIVITYIMAGEPICKER = 5;

  private static final int LAYOUT_TXACTIVITYIMAGEPREVIEW = 6;

  private static final int LAYOUT_TXACTIVITYREPOFILE = 7;

  private static final int LAYOUT_TXACTIVITYREPOFILESEARCH = 8;

  private static final int LAYOUT_TXACTIVITYREPOINDEX = 9;

  private static final int LAYOUT_TXACTIVITYSELECTADDRESS = 10;

  private static final int LAYOUT_TXACTIVITYSELECTCITY = 11;

  private static final int LAYOUT_TXACTIVITYSHAREPOSTER = 12;

  private static final int LAYOUT_TXACTIVITYVIDEOPICKER = 13;

  private static final int LAYOUT_TXACTIVITYVIDEOPLAYER = 14;

  private static final int LAYOUT_TXCELLMAPADDRESS = 15;

  private static final int LAYOUT_TXCELLREPO = 16;

  private static final int LAYOUT_TXCELLREPOFILE = 17;

  private static final int LAYOUT_TXCELLREPOFILESELECTED = 18;

  private static final int LAYOUT_TXCELLSELECTADDRESS = 19;

  private static final int LAYOUT_TXCELLSIMPLEPICKER = 20;

  private static final int LAYOUT_TXDIALOGMULTIPICKER = 21;

  private static final int LAYOUT_TXDIALOGSINGLEPICKER = 22;

  private static final int LAYOUT_TXFRAGMENTDIALOGBUBBLEPROGRESS = 23;

  /**
   * Shares the image-preview name with LAYOUT_TXACTIVITYIMAGEPREVIEW but is a separate layout with
   * its own tag and its own binding class.
   */
  private static final int LAYOUT_TXFRAGMENTIMAGEPREVIEW = 24;

  private static final int LAYOUT_TXFRAGMENTSELECTADDRESSSUGGESTION = 25;

  private static final int LAYOUT_TXFRAGMENTSHAREDIALOG = 26;

  private static final int LAYOUT_TXFRAGMENTSHAREPOSTER1 = 27;

  private static final int LAYOUT_TXFRAGMENTSHAREPOSTER2 = 28;

  private static final int LAYOUT_TXITEMIMAGEBROWSER = 29;

  private static final int LAYOUT_TXLAYOUTCOMMENTVIEW = 30;

  private static final int LAYOUT_TXLAYOUTPOSTERTEMPLATE1IMAGEROW = 31;

  private static final int LAYOUT_TXLAYOUTPOSTERTEMPLATE2IMAGEROW = 32;

  /**
   * Table from resource id to local id, read by both getDataBinder overloads. SparseIntArray.get
   * returns 0 for a key that is absent, which is why 0 works as the not-found value here. The
   * capacity of 32 equals the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Each put pairs an R.layout id with its local constant. A layout left out of this block is
    // never reached by the switch, and getDataBinder returns null for it even if a case for it
    // exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_address_add_edit, LAYOUT_TXACTIVITYADDRESSADDEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_address_list, LAYOUT_TXACTIVITYADDRESSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_audio_preview, LAYOUT_TXACTIVITYAUDIOPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_image_browser, LAYOUT_TXACTIVITYIMAGEBROWSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_image_picker, LAYOUT_TXACTIVITYIMAGEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_image_preview, LAYOUT_TXACTIVITYIMAGEPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_repo_file, LAYOUT_TXACTIVITYREPOFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_repo_file_search, LAYOUT_TXACTIVITYREPOFILESEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_repo_index, LAYOUT_TXACTIVITYREPOINDEX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_select_address, LAYOUT_TXACTIVITYSELECTADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_select_city, LAYOUT_TXACTIVITYSELECTCITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_share_poster, LAYOUT_TXACTIVITYSHAREPOSTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_video_picker, LAYOUT_TXACTIVITYVIDEOPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_activity_video_player, LAYOUT_TXACTIVITYVIDEOPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_cell_map_address, LAYOUT_TXCELLMAPADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_cell_repo, LAYOUT_TXCELLREPO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_cell_repo_file, LAYOUT_TXCELLREPOFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_cell_repo_file_selected, LAYOUT_TXCELLREPOFILESELECTED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_cell_select_address, LAYOUT_TXCELLSELECTADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_cell_simple_picker, LAYOUT_TXCELLSIMPLEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_dialog_multi_picker, LAYOUT_TXDIALOGMULTIPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_dialog_single_picker, LAYOUT_TXDIALOGSINGLEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_fragment_dialog_bubble_progress, LAYOUT_TXFRAGMENTDIALOGBUBBLEPROGRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_fragment_image_preview, LAYOUT_TXFRAGMENTIMAGEPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_fragment_select_address_suggestion, LAYOUT_TXFRAGMENTSELECTADDRESSSUGGESTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_fragment_share_dialog, LAYOUT_TXFRAGMENTSHAREDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_fragment_share_poster1, LAYOUT_TXFRAGMENTSHAREPOSTER1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_fragment_share_poster2, LAYOUT_TXFRAGMENTSHAREPOSTER2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_item_image_browser, LAYOUT_TXITEMIMAGEBROWSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_layout_comment_view, LAYOUT_TXLAYOUTCOMMENTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_layout_poster_template1_image_row, LAYOUT_TXLAYOUTPOSTERTEMPLATE1IMAGEROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tx_layout_poster_template2_image_row, LAYOUT_TXLAYOUTPOSTERTEMPLATE2IMAGEROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id: for example, R.layout.tx_cell_repo gives 16, and an id missing
    // from the table gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts are examined. For any other id the method goes straight to return null
    // without reading the view's tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // This check comes before the switch, so a known layout whose root view has no tag always
      // ends in a RuntimeException, never in the IllegalArgumentException of its case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the exact string for its layout, in the form
      // "layout/<layout name>_0", and builds the binding from the given component and view. Any
      // other non-null tag throws an IllegalArgumentException that names the layout. For example,
      // local id 16 with the tag "layout/tx_cell_repo_0" returns a new TxCellRepoBindingImpl,
      // while the tag "layout/tx_cell_repo" throws because the match is exact.
      switch(localizedLayoutId) {
        case  LAYOUT_TXACTIVITYADDRESSADDEDIT: {
          if ("layout/tx_activity_address_add_edit_0".equals(tag)) {
            return new TxActivityAddressAddEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_address_add_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYADDRESSLIST: {
          if ("layout/tx_activity_address_list_0".equals(tag)) {
            return new TxActivityAddressListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_address_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYAUDIOPREVIEW: {
          if ("layout/tx_activity_audio_preview_0".equals(tag)) {
            return new TxActivityAudioPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_audio_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYIMAGEBROWSER: {
          if ("layout/tx_activity_image_browser_0".equals(tag)) {
            return new TxActivityImageBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_image_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYIMAGEPICKER: {
          if ("layout/tx_activity_image_picker_0".equals(tag)) {
            // This class is imported from the tianxiao package, not vellelor. The imports draw
            // binding classes from both package trees, so check the import when moving or renaming
            // one.
            return new TXImagePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_image_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYIMAGEPREVIEW: {
          if ("layout/tx_activity_image_preview_0".equals(tag)) {
            // The activity preview layout builds TXImagePreviewActivityBindingImpl, while
            // tx_fragment_image_preview further down builds TXImagePreviewFragmentBindingImpl.
            return new TXImagePreviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_image_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYREPOFILE: {
          if ("layout/tx_activity_repo_file_0".equals(tag)) {
            return new TxActivityRepoFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_repo_file is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYREPOFILESEARCH: {
          if ("layout/tx_activity_repo_file_search_0".equals(tag)) {
            return new TxActivityRepoFileSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_repo_file_search is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYREPOINDEX: {
          if ("layout/tx_activity_repo_index_0".equals(tag)) {
            return new TxActivityRepoIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_repo_index is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYSELECTADDRESS: {
          if ("layout/tx_activity_select_address_0".equals(tag)) {
            return new TxActivitySelectAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_select_address is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYSELECTCITY: {
          if ("layout/tx_activity_select_city_0".equals(tag)) {
            // The select-city layout maps to TXASelectCityBindingImpl, whose name differs from the
            // layout name.
            return new TXASelectCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_select_city is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYSHAREPOSTER: {
          if ("layout/tx_activity_share_poster_0".equals(tag)) {
            return new TxActivitySharePosterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_share_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYVIDEOPICKER: {
          if ("layout/tx_activity_video_picker_0".equals(tag)) {
            return new TxActivityVideoPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_video_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_TXACTIVITYVIDEOPLAYER: {
          if ("layout/tx_activity_video_player_0".equals(tag)) {
            return new TxActivityVideoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_activity_video_player is invalid. Received: " + tag);
        }
        case  LAYOUT_TXCELLMAPADDRESS: {
          if ("layout/tx_cell_map_address_0".equals(tag)) {
            return new TxCellMapAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_cell_map_address is invalid. Received: " + tag);
        }
        case  LAYOUT_TXCELLREPO: {
          if ("layout/tx_cell_repo_0".equals(tag)) {
            return new TxCellRepoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_cell_repo is invalid. Received: " + tag);
        }
        case  LAYOUT_TXCELLREPOFILE: {
          if ("layout/tx_cell_repo_file_0".equals(tag)) {
            return new TxCellRepoFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_cell_repo_file is invalid. Received: " + tag);
        }
        case  LAYOUT_TXCELLREPOFILESELECTED: {
          if ("layout/tx_cell_repo_file_selected_0".equals(tag)) {
            return new TxCellRepoFileSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_cell_repo_file_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_TXCELLSELECTADDRESS: {
          if ("layout/tx_cell_select_address_0".equals(tag)) {
            return new TxCellSelectAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_cell_select_address is invalid. Received: " + tag);
        }
        case  LAYOUT_TXCELLSIMPLEPICKER: {
          if ("layout/tx_cell_simple_picker_0".equals(tag)) {
            return new TxCellSimplePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_cell_simple_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_TXDIALOGMULTIPICKER: {
          if ("layout/tx_dialog_multi_picker_0".equals(tag)) {
            // The multi picker binding comes from the vellelor databinding package, while the
            // single picker in the next case comes from the tianxiao one.
            return new TxDialogMultiPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_dialog_multi_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_TXDIALOGSINGLEPICKER: {
          if ("layout/tx_dialog_single_picker_0".equals(tag)) {
            return new TxDialogSinglePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_dialog_single_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_TXFRAGMENTDIALOGBUBBLEPROGRESS: {
          if ("layout/tx_fragment_dialog_bubble_progress_0".equals(tag)) {
            return new TxFragmentDialogBubbleProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_fragment_dialog_bubble_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_TXFRAGMENTIMAGEPREVIEW: {
          if ("layout/tx_fragment_image_preview_0".equals(tag)) {
            // Built from TXImagePreviewFragmentBindingImpl in the vellelor binding package, unlike
            // the activity preview class, which comes from the tianxiao package.
            return new TXImagePreviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_fragment_image_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_TXFRAGMENTSELECTADDRESSSUGGESTION: {
          if ("layout/tx_fragment_select_address_suggestion_0".equals(tag)) {
            return new TxFragmentSelectAddressSuggestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_fragment_select_address_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_TXFRAGMENTSHAREDIALOG: {
          if ("layout/tx_fragment_share_dialog_0".equals(tag)) {
            return new TxFragmentShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_fragment_share_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TXFRAGMENTSHAREPOSTER1: {
          if ("layout/tx_fragment_share_poster1_0".equals(tag)) {
            return new TxFragmentSharePoster1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_fragment_share_poster1 is invalid. Received: " + tag);
        }
        case  LAYOUT_TXFRAGMENTSHAREPOSTER2: {
          if ("layout/tx_fragment_share_poster2_0".equals(tag)) {
            return new TxFragmentSharePoster2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_fragment_share_poster2 is invalid. Received: " + tag);
        }
        case  LAYOUT_TXITEMIMAGEBROWSER: {
          if ("layout/tx_item_image_browser_0".equals(tag)) {
            return new TxItemImageBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_item_image_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_TXLAYOUTCOMMENTVIEW: {
          if ("layout/tx_layout_comment_view_0".equals(tag)) {
            return new TxLayoutCommentViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_layout_comment_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TXLAYOUTPOSTERTEMPLATE1IMAGEROW: {
          if ("layout/tx_layout_poster_template1_image_row_0".equals(tag)) {
            return new TxLayoutPosterTemplate1ImageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_layout_poster_template1_image_row is invalid. Received: " + tag);
        }
        // This is the last case. The switch has no default branch, so a local id without a case
        // would leave the switch and return null. Every constant put into
        // INTERNAL_LAYOUT_ID_LOOKUP therefore needs a case here.
        case  LAYOUT_TXLAYOUTPOSTERTEMPLATE2IMAGEROW: {
          if ("layout/tx_layout_poster_template2_image_row_0".equals(tag)) {
            return new TxLayoutPosterTemplate2ImageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tx_layout_poster_template2_image_row is invalid. Received: " + tag);
        }
      }
    }
    // Every case either returns or throws, so with the current tables this line is reached only
    // for resource ids missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for a layout with several root views, which reads the tag of the first view only. A
   * null or empty array gives null. A known layout whose first view has no tag throws a
   * RuntimeException. Any other input reaches return null, because no layout here has a case in
   * this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload. An id missing from the table skips the tag
    // check and gives null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, using InnerLayoutIdLookup. A null
   * tag and an unknown tag both give 0. For example, "layout/tx_cell_repo_0" gives
   * R.layout.tx_cell_repo, while "layout/tx_cell_repo" gives 0 because HashMap keys are matched
   * with String.equals.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map stores Integer values, so the null test on the next line keeps a missing entry from
    // being unboxed into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a binding-variable id. Only id 0 is registered, as "_all", and
   * SparseArray.get returns null for any other id, so callers receive null there.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on: a single mapper from the data binding base adapters
   * library, in a list sized for one entry. Each call creates a new list and a new mapper
   * instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table of binding-variable names. The private constructor prevents instances, and the
   * static block runs when sKeys is first used, which in the code shown is in convertBrIdToString.
   */
  static class InnerBrLookup {
    /**
     * Capacity 2, though the static block below puts only one entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {}
  }

  /**
   * Maps each tag string to its layout resource id, the inverse of the tag comparisons in
   * getDataBinder's switch. Every key here must equal the string that the matching case compares
   * against, or getLayoutId and getDataBinder will disagree about the tag of that layout. The
   * table is filled when getLayoutId first touches sKeys.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // One entry per layout, in the same order as the local constants. Keys are full strings
      // including the "layout/" prefix and the "_0" suffix.
      sKeys.put("layout/tx_activity_address_add_edit_0", R.layout.tx_activity_address_add_edit);
      sKeys.put("layout/tx_activity_address_list_0", R.layout.tx_activity_address_list);
      sKeys.put("layout/tx_activity_audio_preview_0", R.layout.tx_activity_audio_preview);
      sKeys.put("layout/tx_activity_image_browser_0", R.layout.tx_activity_image_browser);
      sKeys.put("layout/tx_activity_image_picker_0", R.layout.tx_activity_image_picker);
      sKeys.put("layout/tx_activity_image_preview_0", R.layout.tx_activity_image_preview);
      sKeys.put("layout/tx_activity_repo_file_0", R.layout.tx_activity_repo_file);
      sKeys.put("layout/tx_activity_repo_file_search_0", R.layout.tx_activity_repo_file_search);
      sKeys.put("layout/tx_activity_repo_index_0", R.layout.tx_activity_repo_index);
      sKeys.put("layout/tx_activity_select_address_0", R.layout.tx_activity_select_address);
      sKeys.put("layout/tx_activity_select_city_0", R.layout.tx_activity_select_city);
      sKeys.put("layout/tx_activity_share_poster_0", R.layout.tx_activity_share_poster);
      sKeys.put("layout/tx_activity_video_picker_0", R.layout.tx_activity_video_picker);
      sKeys.put("layout/tx_activity_video_player_0", R.layout.tx_activity_video_player);
      sKeys.put("layout/tx_cell_map_address_0", R.layout.tx_cell_map_address);
      sKeys.put("layout/tx_cell_repo_0", R.layout.tx_cell_repo);
      sKeys.put("layout/tx_cell_repo_file_0", R.layout.tx_cell_repo_file);
      sKeys.put("layout/tx_cell_repo_file_selected_0", R.layout.tx_cell_repo_file_selected);
      sKeys.put("layout/tx_cell_select_address_0", R.layout.tx_cell_select_address);
      sKeys.put("layout/tx_cell_simple_picker_0", R.layout.tx_cell_simple_picker);
      sKeys.put("layout/tx_dialog_multi_picker_0", R.layout.tx_dialog_multi_picker);
      sKeys.put("layout/tx_dialog_single_picker_0", R.layout.tx_dialog_single_picker);
      sKeys.put("layout/tx_fragment_dialog_bubble_progress_0", R.layout.tx_fragment_dialog_bubble_progress);
      sKeys.put("layout/tx_fragment_image_preview_0", R.layout.tx_fragment_image_preview);
      sKeys.put("layout/tx_fragment_select_address_suggestion_0", R.layout.tx_fragment_select_address_suggestion);
      sKeys.put("layout/tx_fragment_share_dialog_0", R.layout.tx_fragment_share_dialog);
      sKeys.put("layout/tx_fragment_share_poster1_0", R.layout.tx_fragment_share_poster1);
      sKeys.put("layout/tx_fragment_share_poster2_0", R.layout.tx_fragment_share_poster2);
      sKeys.put("layout/tx_item_image_browser_0", R.layout.tx_item_image_browser);
      sKeys.put("layout/tx_layout_comment_view_0", R.layout.tx_layout_comment_view);
      sKeys.put("layout/tx_layout_poster_template1_image_row_0", R.layout.tx_layout_poster_template1_image_row);
      sKeys.put("layout/tx_layout_poster_template2_image_row_0", R.layout.tx_layout_poster_template2_image_row);
    }

    /**
     * The private constructor keeps this holder from being instantiated, so the table is reached
     * only through the static sKeys field.
     */
    private InnerLayoutIdLookup() {}
  }
}
