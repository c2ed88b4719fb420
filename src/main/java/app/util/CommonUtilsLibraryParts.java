/*
 * Static helpers and interface methods for several separate jobs, linked mostly by the constant
 * tables declared at the top. Two MPEG audio header readers apply the same sync and field checks
 * and index the bitrate and sample-rate tables. postJson writes a JSON request and hands the open
 * connection to readJsonResponse, which reads the reply, reports it to the callback and always
 * disconnects. The HPKE factories each pick an implementation from a numeric id on their
 * parameters and throw on an unknown id, and both camera helpers read the static
 * cameraUpdateFactory on every call. applyChainConstraints first walks each chain once to record
 * its widgets, then turns that record into solver calls, while the node-size estimators recurse
 * over a tree of nodes.
 */
package app.util;


import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.c_2;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.activity.j_2;

import ads.ce2;
import ads.eb2;
import ads.f8;
import ads.ge0;
import ads.ie0;
import ads.jx;
import ads.ke;
import ads.l20;
import ads.le;
import ads.ln0;
import ads.r80;
import ads.sr0;
import ads.su;
import ads.tc0;
import ads.uc0;
import ads.uj2;
import ads.ve;
import ads.vk0;
import ads.vm0;
import ads.wd0;
import ads.yj2;
import ads.zk0;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzvg;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.common.base.VerifyException;

import e6.f_2;

import g7.d_2;
import g7.h_2;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k5.j6_2;
import k5.k6_2;
import k5.l6_2;
import k5.lb_2;
import k5.mf;
import k5.nf;
import k5.o6_2;
import k5.of;
import k5.qf;
import k5.u6_2;
import k5.vf;

import k9.k_2;
import k9.l_2;
import k9.m_2;
import k9.n_2;
import k9.r_2;

import m0.c0_2;
import m0.o0_2;

import n5.m8_2;
import n5.n8_2;
import n5.p9_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qc.u_2;

import s4.o_2;

import u.e_2;

import app.schedule.g_2;

import w1.i_2;

import y5.v1_2;
import y5.x1_2;

import z7.b_2;

/**
 * CommonUtils' library-internal parts, moved here unchanged and kept out of the build (pom.xml
 * excludes this file). No job of the app reaches them: merged interface implementations and
 * singletons of Play services, Firebase and ads internals, appcompat styleable arrays, maps camera
 * update internals, material shape code, the constraint-chain solver, kotlin ranges, Guava verify,
 * Tink HPKE factories, Firebase Auth network calls and MPEG audio header maths.
 */
public class CommonUtilsLibraryParts implements le, vm0, jx, sr0, ce2, uj2, b_2, f_2, u_2, v1_2 {
    /**
     * Read anew by newCameraPosition and newLatLngBounds on every call; this class never assigns
     * it, so both helpers use whatever value it holds at the moment of the call.
     */
    public static u5.a_2 cameraUpdateFactory;
    /**
     * Ordered Layer I, Layer II, then the plain MPEG audio type.
     */
    public static final String[] MPEG_MIME_TYPES = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    /**
     * MPEG-1 sample rates, indexed by header bits 10 and 11; index 3 is rejected before any
     * lookup. getMpegFrameSize halves the value for MPEG-2 and quarters it for MPEG-2.5, so index
     * 1 in an MPEG-2.5 header gives 12000.
     */
    public static final int[] MPEG_SAMPLE_RATES = {44100, 48000, 32000};
    /**
     * Each bitrate table holds 14 values in bits per second and is read at bitrateIndex - 1,
     * because header indexes 0 and 15 are rejected first; header index 1 therefore maps to element
     * 0. This table serves MPEG-1 Layer I.
     */
    public static final int[] MPEG1_L1_BITRATES = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000,
            320000, 352000, 384000, 416000, 448000};
    public static final int[] MPEG2_L1_BITRATES = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000,
            160000, 176000, 192000, 224000, 256000};
    /**
     * MPEG-1 Layer II, layer field 2.
     */
    public static final int[] MPEG1_L2_BITRATES = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000,
            192000, 224000, 256000, 320000, 384000};
    /**
     * MPEG-1 Layer III, layer field 1; header index 9 reads element 8, which is 128000.
     */
    public static final int[] MPEG1_L3_BITRATES = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000,
            160000, 192000, 224000, 256000, 320000};
    /**
     * Shared by Layer II and Layer III of both MPEG-2 and MPEG-2.5, so a version-2 Layer III
     * header with index 1 gets 8000.
     */
    public static final int[] MPEG2_L2_L3_BITRATES = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000,
            96000, 112000, 128000, 144000, 160000};
    /**
     * Created once when the class loads, and the same object is returned to every reader of the
     * field.
     */
    public static final su defaultTimer = new su(0);
    /**
     * Each sharedInstance field gets its own CommonUtils made with new at class load, so no two of
     * these fields refer to the same object.
     */
    public static final CommonUtils sharedInstanceI = new CommonUtils();
    /**
     * Built once at class load with the constructor arguments shown; as with the shared instances,
     * each field refers to a distinct object.
     */
    public static final ie0 sharedConverterJ = new ie0(0);
    public static final ge0 sharedConverterK = new ge0(1);
    public static final CommonUtils sharedInstanceL = new CommonUtils();
    public static final tc0 sharedConverterM = new tc0(4);
    public static final CommonUtils sharedInstanceN = new CommonUtils();
    public static final uc0 sharedConverterO = new uc0(5);
    public static final CommonUtils sharedInstanceP = new CommonUtils();
    public static final CommonUtils sharedInstanceQ = new CommonUtils();
    public static final CommonUtils sharedInstanceR = new CommonUtils();
    /**
     * Attribute ids in a fixed order. A TypedArray obtained with an array like this returns values
     * by position, so inserting or reordering an id shifts the index of every later entry; the
     * same holds for each attribute array below.
     */
    public static final int[] ACTION_BAR_ATTRS = {com.weldalin.uztrains.R.attr.background,
            com.weldalin.uztrains.R.attr.backgroundSplit, com.weldalin.uztrains.R.attr.backgroundStacked,
            com.weldalin.uztrains.R.attr.contentInsetEnd,
            com.weldalin.uztrains.R.attr.contentInsetEndWithActions,
            com.weldalin.uztrains.R.attr.contentInsetLeft, com.weldalin.uztrains.R.attr.contentInsetRight,
            com.weldalin.uztrains.R.attr.contentInsetStart,
            com.weldalin.uztrains.R.attr.contentInsetStartWithNavigation,
            com.weldalin.uztrains.R.attr.customNavigationLayout, com.weldalin.uztrains.R.attr.displayOptions,
            com.weldalin.uztrains.R.attr.divider, com.weldalin.uztrains.R.attr.elevation,
            com.weldalin.uztrains.R.attr.height, com.weldalin.uztrains.R.attr.hideOnContentScroll,
            com.weldalin.uztrains.R.attr.homeAsUpIndicator, com.weldalin.uztrains.R.attr.homeLayout,
            com.weldalin.uztrains.R.attr.icon, com.weldalin.uztrains.R.attr.indeterminateProgressStyle,
            com.weldalin.uztrains.R.attr.itemPadding, com.weldalin.uztrains.R.attr.logo,
            com.weldalin.uztrains.R.attr.navigationMode, com.weldalin.uztrains.R.attr.popupTheme,
            com.weldalin.uztrains.R.attr.progressBarPadding, com.weldalin.uztrains.R.attr.progressBarStyle,
            com.weldalin.uztrains.R.attr.subtitle, com.weldalin.uztrains.R.attr.subtitleTextStyle,
            com.weldalin.uztrains.R.attr.title, com.weldalin.uztrains.R.attr.titleTextStyle};
    /**
     * A one-element array, so its single value sits at index 0 of any TypedArray read with it.
     */
    public static final int[] LAYOUT_GRAVITY_ATTRS = {android.R.attr.layout_gravity};
    public static final int[] MIN_WIDTH_ATTRS = {android.R.attr.minWidth};
    /**
     * Shares several ids with ACTION_BAR_ATTRS but at other positions: height is index 3 here and
     * index 13 there, so an index valid for one array does not carry over to the other.
     */
    public static final int[] ACTION_MODE_ATTRS = {com.weldalin.uztrains.R.attr.background,
            com.weldalin.uztrains.R.attr.backgroundSplit, com.weldalin.uztrains.R.attr.closeItemLayout,
            com.weldalin.uztrains.R.attr.height, com.weldalin.uztrains.R.attr.subtitleTextStyle,
            com.weldalin.uztrains.R.attr.titleTextStyle};
    /**
     * Mixes the platform layout id, placed first, with app-defined ids; both kinds are plain ints
     * in one array and are told apart only by value.
     */
    public static final int[] ALERT_DIALOG_ATTRS = {android.R.attr.layout,
            com.weldalin.uztrains.R.attr.buttonIconDimen,
            com.weldalin.uztrains.R.attr.buttonPanelSideLayout, com.weldalin.uztrains.R.attr.listItemLayout,
            com.weldalin.uztrains.R.attr.listLayout, com.weldalin.uztrains.R.attr.multiChoiceItemLayout,
            com.weldalin.uztrains.R.attr.showTitle, com.weldalin.uztrains.R.attr.singleChoiceItemLayout};
    /**
     * The platform src id comes first, followed by app-defined ids for the compat source and its
     * tint.
     */
    public static final int[] IMAGE_VIEW_ATTRS = {android.R.attr.src, com.weldalin.uztrains.R.attr.srcCompat,
            com.weldalin.uztrains.R.attr.tint, com.weldalin.uztrains.R.attr.tintMode};
    public static final int[] SEEK_BAR_ATTRS = {android.R.attr.thumb, com.weldalin.uztrains.R.attr.tickMark,
            com.weldalin.uztrains.R.attr.tickMarkTint, com.weldalin.uztrains.R.attr.tickMarkTintMode};
    public static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance, android.R.attr.drawableTop,
            android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight,
            android.R.attr.drawableStart, android.R.attr.drawableEnd};
    public static final int[] AUTO_SIZE_TEXT_ATTRS = {android.R.attr.textAppearance,
            com.weldalin.uztrains.R.attr.autoSizeMaxTextSize, com.weldalin.uztrains.R.attr.autoSizeMinTextSize,
            com.weldalin.uztrains.R.attr.autoSizePresetSizes,
            com.weldalin.uztrains.R.attr.autoSizeStepGranularity, com.weldalin.uztrains.R.attr.autoSizeTextType,
            com.weldalin.uztrains.R.attr.drawableBottomCompat, com.weldalin.uztrains.R.attr.drawableEndCompat,
            com.weldalin.uztrains.R.attr.drawableLeftCompat, com.weldalin.uztrains.R.attr.drawableRightCompat,
            com.weldalin.uztrains.R.attr.drawableStartCompat, com.weldalin.uztrains.R.attr.drawableTint,
            com.weldalin.uztrains.R.attr.drawableTintMode, com.weldalin.uztrains.R.attr.drawableTopCompat,
            com.weldalin.uztrains.R.attr.emojiCompatEnabled,
            com.weldalin.uztrains.R.attr.firstBaselineToTopHeight, com.weldalin.uztrains.R.attr.fontFamily,
            com.weldalin.uztrains.R.attr.fontVariationSettings,
            com.weldalin.uztrains.R.attr.lastBaselineToBottomHeight, com.weldalin.uztrains.R.attr.lineHeight,
            com.weldalin.uztrains.R.attr.textAllCaps, com.weldalin.uztrains.R.attr.textLocale};
    /**
     * The two platform ids come first, so the app-defined theme ids start at index 2.
     */
    public static final int[] THEME_ATTRS = {android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle,
            com.weldalin.uztrains.R.attr.actionBarDivider, com.weldalin.uztrains.R.attr.actionBarItemBackground,
            com.weldalin.uztrains.R.attr.actionBarPopupTheme, com.weldalin.uztrains.R.attr.actionBarSize,
            com.weldalin.uztrains.R.attr.actionBarSplitStyle, com.weldalin.uztrains.R.attr.actionBarStyle,
            com.weldalin.uztrains.R.attr.actionBarTabBarStyle, com.weldalin.uztrains.R.attr.actionBarTabStyle,
            com.weldalin.uztrains.R.attr.actionBarTabTextStyle, com.weldalin.uztrains.R.attr.actionBarTheme,
            com.weldalin.uztrains.R.attr.actionBarWidgetTheme, com.weldalin.uztrains.R.attr.actionButtonStyle,
            com.weldalin.uztrains.R.attr.actionDropDownStyle,
            com.weldalin.uztrains.R.attr.actionMenuTextAppearance,
            com.weldalin.uztrains.R.attr.actionMenuTextColor, com.weldalin.uztrains.R.attr.actionModeBackground,
            com.weldalin.uztrains.R.attr.actionModeCloseButtonStyle,
            com.weldalin.uztrains.R.attr.actionModeCloseContentDescription,
            com.weldalin.uztrains.R.attr.actionModeCloseDrawable,
            com.weldalin.uztrains.R.attr.actionModeCopyDrawable,
            com.weldalin.uztrains.R.attr.actionModeCutDrawable,
            com.weldalin.uztrains.R.attr.actionModeFindDrawable,
            com.weldalin.uztrains.R.attr.actionModePasteDrawable,
            com.weldalin.uztrains.R.attr.actionModePopupWindowStyle,
            com.weldalin.uztrains.R.attr.actionModeSelectAllDrawable,
            com.weldalin.uztrains.R.attr.actionModeShareDrawable,
            com.weldalin.uztrains.R.attr.actionModeSplitBackground,
            com.weldalin.uztrains.R.attr.actionModeStyle, com.weldalin.uztrains.R.attr.actionModeTheme,
            com.weldalin.uztrains.R.attr.actionModeWebSearchDrawable,
            com.weldalin.uztrains.R.attr.actionOverflowButtonStyle,
            com.weldalin.uztrains.R.attr.actionOverflowMenuStyle,
            com.weldalin.uztrains.R.attr.activityChooserViewStyle,
            com.weldalin.uztrains.R.attr.alertDialogButtonGroupStyle,
            com.weldalin.uztrains.R.attr.alertDialogCenterButtons,
            com.weldalin.uztrains.R.attr.alertDialogStyle, com.weldalin.uztrains.R.attr.alertDialogTheme,
            com.weldalin.uztrains.R.attr.autoCompleteTextViewStyle,
            com.weldalin.uztrains.R.attr.borderlessButtonStyle,
            com.weldalin.uztrains.R.attr.buttonBarButtonStyle,
            com.weldalin.uztrains.R.attr.buttonBarNegativeButtonStyle,
            com.weldalin.uztrains.R.attr.buttonBarNeutralButtonStyle,
            com.weldalin.uztrains.R.attr.buttonBarPositiveButtonStyle,
            com.weldalin.uztrains.R.attr.buttonBarStyle, com.weldalin.uztrains.R.attr.buttonStyle,
            com.weldalin.uztrains.R.attr.buttonStyleSmall, com.weldalin.uztrains.R.attr.checkboxStyle,
            com.weldalin.uztrains.R.attr.checkedTextViewStyle, com.weldalin.uztrains.R.attr.colorAccent,
            com.weldalin.uztrains.R.attr.colorBackgroundFloating,
            com.weldalin.uztrains.R.attr.colorButtonNormal, com.weldalin.uztrains.R.attr.colorControlActivated,
            com.weldalin.uztrains.R.attr.colorControlHighlight, com.weldalin.uztrains.R.attr.colorControlNormal,
            com.weldalin.uztrains.R.attr.colorError, com.weldalin.uztrains.R.attr.colorPrimary,
            com.weldalin.uztrains.R.attr.colorPrimaryDark, com.weldalin.uztrains.R.attr.colorSwitchThumbNormal,
            com.weldalin.uztrains.R.attr.controlBackground, com.weldalin.uztrains.R.attr.dialogCornerRadius,
            com.weldalin.uztrains.R.attr.dialogPreferredPadding, com.weldalin.uztrains.R.attr.dialogTheme,
            com.weldalin.uztrains.R.attr.dividerHorizontal, com.weldalin.uztrains.R.attr.dividerVertical,
            com.weldalin.uztrains.R.attr.dropDownListViewStyle,
            com.weldalin.uztrains.R.attr.dropdownListPreferredItemHeight,
            com.weldalin.uztrains.R.attr.editTextBackground, com.weldalin.uztrains.R.attr.editTextColor,
            com.weldalin.uztrains.R.attr.editTextStyle, com.weldalin.uztrains.R.attr.homeAsUpIndicator,
            com.weldalin.uztrains.R.attr.imageButtonStyle,
            com.weldalin.uztrains.R.attr.listChoiceBackgroundIndicator,
            com.weldalin.uztrains.R.attr.listChoiceIndicatorMultipleAnimated,
            com.weldalin.uztrains.R.attr.listChoiceIndicatorSingleAnimated,
            com.weldalin.uztrains.R.attr.listDividerAlertDialog, com.weldalin.uztrains.R.attr.listMenuViewStyle,
            com.weldalin.uztrains.R.attr.listPopupWindowStyle,
            com.weldalin.uztrains.R.attr.listPreferredItemHeight,
            com.weldalin.uztrains.R.attr.listPreferredItemHeightLarge,
            com.weldalin.uztrains.R.attr.listPreferredItemHeightSmall,
            com.weldalin.uztrains.R.attr.listPreferredItemPaddingEnd,
            com.weldalin.uztrains.R.attr.listPreferredItemPaddingLeft,
            com.weldalin.uztrains.R.attr.listPreferredItemPaddingRight,
            com.weldalin.uztrains.R.attr.listPreferredItemPaddingStart,
            com.weldalin.uztrains.R.attr.panelBackground, com.weldalin.uztrains.R.attr.panelMenuListTheme,
            com.weldalin.uztrains.R.attr.panelMenuListWidth, com.weldalin.uztrains.R.attr.popupMenuStyle,
            com.weldalin.uztrains.R.attr.popupWindowStyle, com.weldalin.uztrains.R.attr.radioButtonStyle,
            com.weldalin.uztrains.R.attr.ratingBarStyle, com.weldalin.uztrains.R.attr.ratingBarStyleIndicator,
            com.weldalin.uztrains.R.attr.ratingBarStyleSmall, com.weldalin.uztrains.R.attr.searchViewStyle,
            com.weldalin.uztrains.R.attr.seekBarStyle, com.weldalin.uztrains.R.attr.selectableItemBackground,
            com.weldalin.uztrains.R.attr.selectableItemBackgroundBorderless,
            com.weldalin.uztrains.R.attr.spinnerDropDownItemStyle, com.weldalin.uztrains.R.attr.spinnerStyle,
            com.weldalin.uztrains.R.attr.switchStyle, com.weldalin.uztrains.R.attr.textAppearanceLargePopupMenu,
            com.weldalin.uztrains.R.attr.textAppearanceListItem,
            com.weldalin.uztrains.R.attr.textAppearanceListItemSecondary,
            com.weldalin.uztrains.R.attr.textAppearanceListItemSmall,
            com.weldalin.uztrains.R.attr.textAppearancePopupMenuHeader,
            com.weldalin.uztrains.R.attr.textAppearanceSearchResultSubtitle,
            com.weldalin.uztrains.R.attr.textAppearanceSearchResultTitle,
            com.weldalin.uztrains.R.attr.textAppearanceSmallPopupMenu,
            com.weldalin.uztrains.R.attr.textColorAlertDialogListItem,
            com.weldalin.uztrains.R.attr.textColorSearchUrl,
            com.weldalin.uztrains.R.attr.toolbarNavigationButtonStyle,
            com.weldalin.uztrains.R.attr.toolbarStyle, com.weldalin.uztrains.R.attr.tooltipForegroundColor,
            com.weldalin.uztrains.R.attr.tooltipFrameBackground, com.weldalin.uztrains.R.attr.viewInflaterClass,
            com.weldalin.uztrains.R.attr.windowActionBar, com.weldalin.uztrains.R.attr.windowActionBarOverlay,
            com.weldalin.uztrains.R.attr.windowActionModeOverlay,
            com.weldalin.uztrains.R.attr.windowFixedHeightMajor,
            com.weldalin.uztrains.R.attr.windowFixedHeightMinor,
            com.weldalin.uztrains.R.attr.windowFixedWidthMajor,
            com.weldalin.uztrains.R.attr.windowFixedWidthMinor,
            com.weldalin.uztrains.R.attr.windowMinWidthMajor, com.weldalin.uztrains.R.attr.windowMinWidthMinor,
            com.weldalin.uztrains.R.attr.windowNoTitle};
    /**
     * One element, read at index 0.
     */
    public static final int[] ALLOW_STACKING_ATTRS = {com.weldalin.uztrains.R.attr.allowStacking};
    public static final int[] CHECK_MARK_ATTRS = {android.R.attr.checkMark,
            com.weldalin.uztrains.R.attr.checkMarkCompat,
            com.weldalin.uztrains.R.attr.checkMarkTint, com.weldalin.uztrains.R.attr.checkMarkTintMode};
    public static final int[] COMPOUND_BUTTON_ATTRS = {android.R.attr.button,
            com.weldalin.uztrains.R.attr.buttonCompat,
            com.weldalin.uztrains.R.attr.buttonTint, com.weldalin.uztrains.R.attr.buttonTintMode};
    /**
     * Five platform ids lead, so the first app-defined id, divider, sits at index 5.
     */
    public static final int[] LINEAR_LAYOUT_ATTRS = {android.R.attr.gravity, android.R.attr.orientation,
            android.R.attr.baselineAligned,
            android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum,
            com.weldalin.uztrains.R.attr.divider, com.weldalin.uztrains.R.attr.dividerPadding,
            com.weldalin.uztrains.R.attr.measureWithLargestChild, com.weldalin.uztrains.R.attr.showDividers};
    public static final int[] LIST_POPUP_WINDOW_ATTRS = {android.R.attr.dropDownHorizontalOffset,
            android.R.attr.dropDownVerticalOffset};
    public static final int[] MENU_GROUP_ATTRS = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible,
            android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
    /**
     * Thirteen platform ids come before the app-defined ones, so actionLayout is at index 13.
     */
    public static final int[] MENU_ITEM_ATTRS = {android.R.attr.icon, android.R.attr.enabled, android.R.attr.id,
            android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
            android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
            android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
            com.weldalin.uztrains.R.attr.actionLayout, com.weldalin.uztrains.R.attr.actionProviderClass,
            com.weldalin.uztrains.R.attr.actionViewClass, com.weldalin.uztrains.R.attr.alphabeticModifiers,
            com.weldalin.uztrains.R.attr.contentDescription, com.weldalin.uztrains.R.attr.iconTint,
            com.weldalin.uztrains.R.attr.iconTintMode, com.weldalin.uztrains.R.attr.numericModifiers,
            com.weldalin.uztrains.R.attr.showAsAction, com.weldalin.uztrains.R.attr.tooltipText};
    public static final int[] MENU_VIEW_ATTRS = {android.R.attr.windowAnimationStyle,
            android.R.attr.itemTextAppearance,
            android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
            android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha,
            com.weldalin.uztrains.R.attr.preserveIconSpacing, com.weldalin.uztrains.R.attr.subMenuArrow};
    public static final int[] POPUP_WINDOW_ATTRS = {android.R.attr.popupBackground, android.R.attr.popupAnimationStyle,
            com.weldalin.uztrains.R.attr.overlapAnchor};
    public static final int[] BUTTON_BAR_LAYOUT_ATTRS = {com.weldalin.uztrains.R.attr.paddingBottomNoButtons,
            com.weldalin.uztrains.R.attr.paddingTopNoTitle};
    public static final int[] SEARCH_VIEW_ATTRS = {android.R.attr.focusable, android.R.attr.maxWidth,
            android.R.attr.inputType,
            android.R.attr.imeOptions, com.weldalin.uztrains.R.attr.closeIcon,
            com.weldalin.uztrains.R.attr.commitIcon, com.weldalin.uztrains.R.attr.defaultQueryHint,
            com.weldalin.uztrains.R.attr.goIcon, com.weldalin.uztrains.R.attr.iconifiedByDefault,
            com.weldalin.uztrains.R.attr.layout, com.weldalin.uztrains.R.attr.queryBackground,
            com.weldalin.uztrains.R.attr.queryHint, com.weldalin.uztrains.R.attr.searchHintIcon,
            com.weldalin.uztrains.R.attr.searchIcon, com.weldalin.uztrains.R.attr.submitBackground,
            com.weldalin.uztrains.R.attr.suggestionRowLayout, com.weldalin.uztrains.R.attr.voiceIcon};
    public static final int[] SPINNER_ATTRS = {android.R.attr.entries, android.R.attr.popupBackground,
            android.R.attr.prompt,
            android.R.attr.dropDownWidth, com.weldalin.uztrains.R.attr.popupTheme};
    public static final int[] SWITCH_ATTRS = {android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb,
            com.weldalin.uztrains.R.attr.showText, com.weldalin.uztrains.R.attr.splitTrack,
            com.weldalin.uztrains.R.attr.switchMinWidth, com.weldalin.uztrains.R.attr.switchPadding,
            com.weldalin.uztrains.R.attr.switchTextAppearance, com.weldalin.uztrains.R.attr.thumbTextPadding,
            com.weldalin.uztrains.R.attr.thumbTint, com.weldalin.uztrains.R.attr.thumbTintMode,
            com.weldalin.uztrains.R.attr.track, com.weldalin.uztrains.R.attr.trackTint,
            com.weldalin.uztrains.R.attr.trackTintMode};
    /**
     * Holds the platform fontFamily id at index 10 and the app fontFamily id at index 12 as
     * separate entries, so each can be read on its own.
     */
    public static final int[] TEXT_STYLE_ATTRS = {android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius,
            android.R.attr.fontFamily, android.R.attr.textFontWeight, com.weldalin.uztrains.R.attr.fontFamily,
            com.weldalin.uztrains.R.attr.fontVariationSettings, com.weldalin.uztrains.R.attr.textAllCaps,
            com.weldalin.uztrains.R.attr.textLocale};
    public static final int[] TOOLBAR_ATTRS = {android.R.attr.gravity, android.R.attr.minHeight,
            com.weldalin.uztrains.R.attr.buttonGravity, com.weldalin.uztrains.R.attr.collapseContentDescription,
            com.weldalin.uztrains.R.attr.collapseIcon, com.weldalin.uztrains.R.attr.contentInsetEnd,
            com.weldalin.uztrains.R.attr.contentInsetEndWithActions,
            com.weldalin.uztrains.R.attr.contentInsetLeft, com.weldalin.uztrains.R.attr.contentInsetRight,
            com.weldalin.uztrains.R.attr.contentInsetStart,
            com.weldalin.uztrains.R.attr.contentInsetStartWithNavigation, com.weldalin.uztrains.R.attr.logo,
            com.weldalin.uztrains.R.attr.logoDescription, com.weldalin.uztrains.R.attr.maxButtonHeight,
            com.weldalin.uztrains.R.attr.menu, com.weldalin.uztrains.R.attr.navigationContentDescription,
            com.weldalin.uztrains.R.attr.navigationIcon, com.weldalin.uztrains.R.attr.popupTheme,
            com.weldalin.uztrains.R.attr.subtitle, com.weldalin.uztrains.R.attr.subtitleTextAppearance,
            com.weldalin.uztrains.R.attr.subtitleTextColor, com.weldalin.uztrains.R.attr.title,
            com.weldalin.uztrains.R.attr.titleMargin, com.weldalin.uztrains.R.attr.titleMarginBottom,
            com.weldalin.uztrains.R.attr.titleMarginEnd, com.weldalin.uztrains.R.attr.titleMarginStart,
            com.weldalin.uztrains.R.attr.titleMarginTop, com.weldalin.uztrains.R.attr.titleMargins,
            com.weldalin.uztrains.R.attr.titleTextAppearance, com.weldalin.uztrains.R.attr.titleTextColor};
    /**
     * Like TEXT_STYLE_ATTRS, lists a platform and an app theme id separately, the platform one at
     * index 0 and the app one at index 4.
     */
    public static final int[] VIEW_ATTRS = {android.R.attr.theme, android.R.attr.focusable,
            com.weldalin.uztrains.R.attr.paddingEnd, com.weldalin.uztrains.R.attr.paddingStart,
            com.weldalin.uztrains.R.attr.theme};
    public static final int[] BACKGROUND_TINT_ATTRS = {android.R.attr.background,
            com.weldalin.uztrains.R.attr.backgroundTint,
            com.weldalin.uztrains.R.attr.backgroundTintMode};
    /**
     * Platform ids only, with no app-defined entries.
     */
    public static final int[] VIEW_STUB_ATTRS = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
    public static final CommonUtils sharedInstanceU0 = new CommonUtils();
    /**
     * Separate objects made at class load, in the same way as the earlier shared instances and
     * converters.
     */
    public static final m8_2 factoryV0 = new m8_2();
    public static final n8_2 factoryW0 = new n8_2();
    public static final CommonUtils sharedInstanceY0 = new CommonUtils();

    /**
     * Type 1 yields a d_2; 0 and every other value, such as 2 or -1, yield an h_2, so only 1
     * selects the second kind.
     */
    public static zk0 createCornerTreatment(int type) {
        if (type != 0) {
            if (type != 1) {
                return new h_2();
            }
            return new d_2();
        }
        return new h_2();
    }

    /**
     * Sizes a chain of nodes: instances of k9.f_2 or l_2 count 8, k9.a_2 counts 4, r_2 counts the
     * length of its String value plus 2, and any other type throws IllegalArgumentException naming
     * the class.
     */
    public static long estimateLeafNodeSize(k_2 node) {
        long size = 8L;
        if (!(node instanceof k9.f_2) && !(node instanceof l_2)) {
            if (node instanceof k9.a_2) {
                size = 4L;
            } else {
                if (!(node instanceof r_2)) {
                    throw new IllegalArgumentException(c_2.f("Unknown leaf node type: ").append(node.getClass())
                            .toString());
                }
                // The cast assumes an r_2 holds a String value; a value of another type throws
                // ClassCastException here.
                size = ((String) node.getValue()).length() + 2L;
            }
        }
        // Recursion follows node.z while it is non-empty, adding 24 on top of each node's own size
        // at every step. Example: an r_2 holding "abc" with an empty z gives 5; if its z were
        // another such node, the total would be 5 + 24 + 5 = 34.
        if (node.z.isEmpty()) {
            return size;
        }
        return estimateLeafNodeSize((k_2) node.z) + (size + 24L);
    }

    /**
     * Sums a size over a node tree: an empty node counts 4, a node whose o0() is true is sized as
     * a leaf chain, and any other node goes through the per-entry loop below.
     */
    public static long estimateSerializedNodeSize(n_2 node) {
        if (node.isEmpty()) {
            return 4L;
        }
        if (node.o0()) {
            return estimateLeafNodeSize((k_2) node);
        }
        boolean isChildrenNode = node instanceof k9.c_2;
        f9.k_2.b(c_2.f("Unexpected node type: ").append(node.getClass()).toString(), isChildrenNode);
        // Starts at 1 and adds, for each entry, the length of its key a.z plus 4 plus the
        // recursive size of its value b. Example: one entry with key "ab" whose value is empty
        // gives 1 + 2 + 4 + 4 = 11.
        long size = 1L;
        for (m_2 child : node) {
            size = size + child.a.z.length() + 4L + estimateSerializedNodeSize(child.b);
        }
        // A non-empty p() adds 12 plus its leaf-chain size after all entries. p() is cast to k_2,
        // so it must be one of the types estimateLeafNodeSize accepts, or that method throws.
        return !node.p().isEmpty() ? size + 12L + estimateLeafNodeSize((k_2) node.p()) : size;
    }

    /**
     * The factory is read once into a local, so the check and the remote call use the same
     * reference even if the static field changes in between. A checked RemoteException is rethrown
     * as the unchecked RuntimeRemoteException, so callers need no try block, but an unhandled
     * failure still propagates up their stack.
     */
    public static i_2 newCameraPosition(CameraPosition position) {
        try {
            u5.a_2 delegate = cameraUpdateFactory;
            o_2.j(delegate, "CameraUpdateFactory is not initialized");
            a5.b_2 wrapper = delegate.s3(position);
            return new i_2(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Same pattern as newCameraPosition, with H0 given the bounds and the padding exactly as
     * received; this method does no range check on the padding.
     */
    public static i_2 newLatLngBounds(LatLngBounds bounds, int padding) {
        try {
            u5.a_2 delegate = cameraUpdateFactory;
            o_2.j(delegate, "CameraUpdateFactory is not initialized");
            a5.b_2 wrapper = delegate.H0(bounds, padding);
            return new i_2(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Acts only when the drawable's z.b is non-null and has its flag a set; otherwise the drawable
     * is left untouched. It walks up every View ancestor and sums c0_2.i_2.i over them, starting
     * at the parent, so the view itself adds nothing.
     */
    public static void setParentAbsoluteElevation(View view, g7.f_2 drawable) {
        v6.a_2 overlayProvider = drawable.z.b;
        if (overlayProvider != null && overlayProvider.a) {
            ViewParent parent = view.getParent();
            float elevation = 0.0F;
            for (; parent instanceof View; parent = parent.getParent()) {
                View ancestor = (View) parent;
                WeakHashMap<View, o0_2> viewMap = c0_2.a;
                elevation += c0_2.i_2.i(ancestor);
            }
            g7.f_2.b_2 state = drawable.z;
            // Stores the sum and calls n() only when it differs from the stored value, so repeated
            // calls on an unchanged hierarchy do no further work. Example: ancestors giving 2 and
            // 4 store 6; a second call with the same ancestors finds 6 already stored and returns.
            if (state.m != elevation) {
                state.m = elevation;
                drawable.n();
            }
        }
    }

    /**
     * Rejects zero and negative steps with IllegalArgumentException. The returned progression
     * keeps the range's z and A as its bounds and takes its sign from range.B: with step 2, a B of
     * 1 gives 2, while a B of 0 or -1 gives -2.
     */
    public static final zb.a_2 step(zb.c_2 range, int step) {
        boolean isPositive = step > 0;
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int first = range.z;
        int last = range.A;
        int progressionStep = range.B <= 0 ? -step : step;
        return new zb.a_2(first, last, progressionStep);
    }

    // Lays out the chains of a container along one orientation.
    public static void applyChainConstraints(e_2 container, s.c_2 system, ArrayList widgets, int orientation) {
        // Orientation 0 reads the chain count B0 and the array E0 with anchor offset 0; any other
        // orientation reads C0 and D0 with offset 2. The offset is the begin anchor's slot in each
        // widget's S array and offset + 1 is the end anchor's slot, so orientation 1 uses S[2] and
        // S[3].
        int offset;
        int chainsSize;
        u.b_2[] chainsArray;
        if (orientation == 0) {
            chainsSize = container.B0;
            chainsArray = container.E0;
            offset = 0;
        } else {
            chainsSize = container.C0;
            chainsArray = container.D0;
            offset = 2;
        }
        // Each chain runs in two phases: a walk that records its widgets, done only while chain.q
        // is false, and then a constraint pass whenever widgets is null or holds the chain's first
        // widget.
        for (int chainIndex = 0; chainIndex < chainsSize; chainIndex++) {
            u.b_2 chain = chainsArray[chainIndex];
            boolean defined = chain.q;
            // Reset to null for each chain; only the final spread block may assign it, from the
            // last widget's end target.
            s.g_2 endVariable = null;
            if (!defined) {
                // The walk picks anchors from chain.l rather than from the orientation argument:
                // an l of 1 gives anchorIndex 2.
                int anchorIndex = chain.l * 2;
                u.d_2 widget = chain.a;
                u.d_2 previous = widget;
                boolean done = false;
                while (!done) {
                    // chain.i counts every widget walked, including those whose j0 is 8. The p0
                    // and o0 slots for the chain's orientation are cleared before relinking, so
                    // links left by an earlier walk cannot survive.
                    chain.i++;
                    u.d_2[] nextWidgets = widget.p0;
                    int chainOrientation = chain.l;
                    nextWidgets[chainOrientation] = null;
                    widget.o0[chainOrientation] = null;
                    // Only widgets whose j0 is not 8 take part in this block: the first such
                    // widget becomes chain.b and keeps that role, while chain.d is overwritten
                    // each time and ends at the last such widget.
                    if (widget.j0 != 8) {
                        widget.h(chainOrientation);
                        widget.S[anchorIndex].d();
                        u.c_2[] anchors = widget.S;
                        int nextAnchorIndex = anchorIndex + 1;
                        anchors[nextAnchorIndex].d();
                        widget.S[anchorIndex].d();
                        widget.S[nextAnchorIndex].d();
                        if (chain.b == null) {
                            chain.b = widget;
                        }
                        chain.d = widget;
                        int[] behaviours = widget.V;
                        int currentOrientation = chain.l;
                        int behaviour = behaviours[currentOrientation];
                        // Widgets with V of 3 and u_3 of 0, 2 or 3 are counted in chain.j, and
                        // their positive n0 weights are summed in chain.k. For u_3 of 0 or 3, a
                        // negative weight sets chain.n, any other sets chain.o, and the widget
                        // joins list h; a widget with u_3 of 2 is counted but never listed.
                        if (behaviour == 3) {
                            int matchConstraint = widget.u_3[currentOrientation];
                            if (matchConstraint == 0 || matchConstraint == 3 || matchConstraint == 2) {
                                chain.j++;
                                float weight = widget.n0[currentOrientation];
                                if (weight > 0.0F) {
                                    chain.k += weight;
                                }
                                if (widget.j0 != 8 && behaviour == 3 && (matchConstraint == 0 || matchConstraint == 3)) {
                                    if (weight < 0.0F) {
                                        chain.n = true;
                                    } else {
                                        chain.o = true;
                                    }
                                    if (chain.h == null) {
                                        chain.h = new ArrayList<>();
                                    }
                                    chain.h.add(widget);
                                }
                                // chain.f keeps the first counted widget and chain.g the latest,
                                // and each new one is linked from the previous one through o0,
                                // giving a forward list of counted widgets.
                                if (chain.f == null) {
                                    chain.f = widget;
                                }
                                u.d_2 lastMatched = chain.g;
                                if (lastMatched != null) {
                                    lastMatched.o0[chain.l] = widget;
                                }
                                chain.g = widget;
                            }
                        }
                    }
                    // Links the previous widget to this one through p0, including widgets whose j0
                    // is 8; the spread loops later follow these links.
                    if (previous != widget) {
                        previous.p0[chain.l] = widget;
                    }
                    // The next widget is accepted only when the link is mutual: this widget's end
                    // anchor targets it, and its begin anchor targets this widget back. Any
                    // one-way link ends the chain.
                    u.c_2 target = widget.S[anchorIndex + 1].f;
                    u.d_2 next;
                    if (target != null) {
                        next = target.d;
                        u.c_2 backTarget = next.S[anchorIndex].f;
                        if (backTarget == null || backTarget.d != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    // When no next widget exists, widget stays on the current one, so after the
                    // loop it holds the chain's last widget whatever its j0.
                    if (next == null) {
                        next = widget;
                        done = true;
                    }
                    previous = widget;
                    widget = next;
                }
                // Once the walk ends, chain.b's begin anchor and chain.d's end anchor get d()
                // called; anchorIndex is incremented only for this final use, after it is no
                // longer needed as the begin slot.
                u.d_2 firstVisible = chain.b;
                if (firstVisible != null) {
                    firstVisible.S[anchorIndex].d();
                }
                u.d_2 lastVisible = chain.d;
                if (lastVisible != null) {
                    u.c_2[] anchors = lastVisible.S;
                    anchorIndex++;
                    anchors[anchorIndex].d();
                }
                // chain.e, whose style and bias the pass reads, is the last widget only for a
                // chain.l of 0 with chain.m set; otherwise it is the first widget, chain.a.
                chain.c = widget;
                if (chain.l == 0 && chain.m) {
                    chain.e = widget;
                } else {
                    chain.e = chain.a;
                }
                // chain.p is set only when both negative and non-negative weights were seen among
                // the listed widgets.
                chain.p = chain.o && chain.n;
            }
            // Marking the chain as walked makes a later call skip straight to the constraint pass,
            // using the fields recorded here.
            chain.q = true;
            // A null widgets list means every chain is constrained; otherwise only chains whose
            // first widget is in the list are.
            if (widgets == null || widgets.contains(chain.a)) {
                u.d_2 first = chain.a;
                u.d_2 last = chain.c;
                u.d_2 firstVisible = chain.b;
                u.d_2 lastVisible = chain.d;
                u.d_2 head = chain.e;
                float totalWeights = chain.k;
                // Wrap content here means the container's V value for this orientation is 2; it
                // enables the container-edge calls further down.
                boolean isWrapContent = container.V[orientation] == 2;
                boolean isChainSpread;
                boolean isChainSpreadInside;
                boolean isChainPacked;
                // Style comes from the head widget, l0 for orientation 0 and m0 otherwise. A style
                // other than 0, 1 or 2 leaves all three flags false, so the spread and
                // spread-inside blocks are skipped.
                if (orientation == 0) {
                    int style = head.l0;
                    isChainSpread = style == 0;
                    isChainSpreadInside = style == 1;
                    isChainPacked = style == 2;
                } else {
                    int style = head.m0;
                    isChainSpread = style == 0;
                    isChainSpreadInside = style == 1;
                    isChainPacked = style == 2;
                }
                u.d_2 widget = first;
                boolean done = false;
                // Per-widget pass over the same mutual links the walk used. The margin is the
                // begin anchor's d(), plus its target's d() for every widget after the first;
                // strength starts at 4, or 1 when packed, and becomes 8 for packed widgets other
                // than the first and the first visible.
                while (!done) {
                    u.c_2 begin = widget.S[offset];
                    int strength = isChainPacked ? 1 : 4;
                    int margin = begin.d();
                    boolean isSpreadOnly = widget.V[orientation] == 3 && widget.u_3[orientation] == 0;
                    u.c_2 beginTarget = begin.f;
                    if (beginTarget != null && widget != first) {
                        margin = beginTarget.d() + margin;
                    }
                    if (isChainPacked && widget != first && widget != firstVisible) {
                        strength = 8;
                    }
                    u.c_2 currentTarget = begin.f;
                    // Widgets with a begin target get two calls: system.f with strength 6 for the
                    // first visible widget and 8 for the rest, then system.e with the computed
                    // strength. Example: the second visible widget of a packed chain, with margins
                    // 8 and 4, gets margin 12 and strength 8, while an unpacked widget with V 3
                    // and u_3 0 gets strength 5.
                    if (currentTarget != null) {
                        if (widget == firstVisible) {
                            system.f(begin.i, currentTarget.i, margin, 6);
                        } else {
                            system.f(begin.i, currentTarget.i, margin, 8);
                        }
                        if (isSpreadOnly && !isChainPacked) {
                            strength = 5;
                        }
                        // The first visible widget of a packed chain gets 5 instead when its U
                        // flag for this orientation is set.
                        int finalStrength = widget == firstVisible && isChainPacked && widget.U[orientation] ? 5 : strength;
                        system.e(begin.i, begin.f.i, margin, finalStrength);
                    }
                    // Under wrap content, every widget's begin is tied to the container's begin
                    // with margin 0 and strength 8, and a widget whose j0 is not 8 and whose V is
                    // 3 also gets its end tied to its begin with strength 5.
                    if (isWrapContent) {
                        if (widget.j0 != 8 && widget.V[orientation] == 3) {
                            u.c_2[] anchors = widget.S;
                            system.f(anchors[offset + 1].i, anchors[offset].i, 0, 5);
                        }
                        system.f(widget.S[offset].i, container.S[offset].i, 0, 8);
                    }
                    // Stops at the first widget without a mutual link, the same point where the
                    // walk stopped.
                    u.c_2 nextTarget = widget.S[offset + 1].f;
                    u.d_2 next;
                    if (nextTarget != null) {
                        next = nextTarget.d;
                        u.c_2 backTarget = next.S[offset].f;
                        if (backTarget == null || backTarget.d != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next != null) {
                        widget = next;
                    } else {
                        done = true;
                    }
                }
                // The end side is handled only when the last widget has an end target. An extra
                // system.e call with the negated end margin is made when that target is the
                // container: strength 5 for an unpacked lastVisible with V 3 and u_3 0, or
                // strength 4 for a packed chain; endTarget is assigned inside the condition only
                // once the earlier tests pass.
                if (lastVisible != null) {
                    u.c_2[] lastAnchors = last.S;
                    int endIndex = offset + 1;
                    if (lastAnchors[endIndex].f != null) {
                        u.c_2 end = lastVisible.S[endIndex];
                        u.c_2 endTarget;
                        if (lastVisible.V[orientation] == 3 && lastVisible.u_3[orientation] == 0 && !isChainPacked
                                && (endTarget = end.f).d == container) {
                            system.e(end.i, endTarget.i, -end.d(), 5);
                        } else if (isChainPacked) {
                            u.c_2 target = end.f;
                            if (target.d == container) {
                                system.e(end.i, target.i, -end.d(), 4);
                            }
                        }
                        // Runs on every path through this block, tying lastVisible's end to the
                        // last widget's end target with the negated margin and strength 6.
                        system.g(end.i, last.S[endIndex].f.i, -end.d(), 6);
                    }
                }
                // Wrap content also ties the container's end to the last widget's end, using that
                // anchor's margin and strength 8.
                if (isWrapContent) {
                    u.c_2[] containerAnchors = container.S;
                    int endIndex = offset + 1;
                    s.g_2 containerEnd = containerAnchors[endIndex].i;
                    u.c_2 lastEnd = last.S[endIndex];
                    system.f(containerEnd, lastEnd.i, lastEnd.d(), 8);
                }
                // Weights are distributed only when at least two widgets were listed in chain.h.
                // If negative weights were seen but never mixed with others, totalWeights switches
                // from the summed weights to the count chain.j.
                ArrayList<u.d_2> weighted = chain.h;
                if (weighted != null) {
                    int size = weighted.size();
                    if (size > 1) {
                        if (chain.n && !chain.p) {
                            totalWeights = chain.j;
                        }
                        u.d_2 lastMatch = null;
                        float lastWeight = 0.0F;
                        for (int index = 0; index < size; index++) {
                            u.d_2 match = weighted.get(index);
                            float weight = match.n0[orientation];
                            // In a mixed chain, a negative weight gets its own strength-4 call and
                            // is left out of pairing; in an unmixed chain it is treated as weight
                            // 1. A zero weight gets a strength-8 call and is also left out, since
                            // lastMatch and lastWeight are not updated for it.
                            if (weight < 0.0F) {
                                if (chain.p) {
                                    u.c_2[] anchors = match.S;
                                    system.e(anchors[offset + 1].i, anchors[offset].i, 0, 4);
                                    continue;
                                }
                                weight = 1.0F;
                            }
                            if (weight == 0.0F) {
                                u.c_2[] anchors = match.S;
                                system.e(anchors[offset + 1].i, anchors[offset].i, 0, 8);
                            } else {
                                // Each weighted widget after the first builds one row together
                                // with the previous weighted widget, and the row is added through
                                // system.c.
                                if (lastMatch != null) {
                                    u.c_2[] lastAnchors = lastMatch.S;
                                    s.g_2 begin = lastAnchors[offset].i;
                                    int endIndex = offset + 1;
                                    s.g_2 end = lastAnchors[endIndex].i;
                                    u.c_2[] nextAnchors = match.S;
                                    s.g_2 nextBegin = nextAnchors[offset].i;
                                    s.g_2 nextEnd = nextAnchors[endIndex].i;
                                    s.b_2 row = system.l();
                                    row.b = 0.0F;
                                    // Differing weights scale the next widget's terms by
                                    // (lastWeight / total) / (weight / total): weights 1 and 2
                                    // with total 3 give 0.5, so the row holds begin +1, end -1,
                                    // nextEnd +0.5 and nextBegin -0.5. Equal weights, or a total
                                    // of 0, use coefficients of 1 throughout, which also avoids a
                                    // division by zero.
                                    if (totalWeights != 0.0F && lastWeight != weight) {
                                        if (lastWeight == 0.0F) {
                                            row.d.a(begin, 1.0F);
                                            row.d.a(end, -1.0F);
                                        } else if (weight == 0.0F) {
                                            row.d.a(nextBegin, 1.0F);
                                            row.d.a(nextEnd, -1.0F);
                                        } else {
                                            float ratio = lastWeight / totalWeights / (weight / totalWeights);
                                            row.d.a(begin, 1.0F);
                                            row.d.a(end, -1.0F);
                                            row.d.a(nextEnd, ratio);
                                            row.d.a(nextBegin, -ratio);
                                        }
                                    } else {
                                        row.d.a(begin, 1.0F);
                                        row.d.a(end, -1.0F);
                                        row.d.a(nextEnd, 1.0F);
                                        row.d.a(nextBegin, -1.0F);
                                    }
                                    system.c(row);
                                }
                                lastWeight = weight;
                                lastMatch = match;
                            }
                        }
                    }
                }
                // A chain with one visible widget, or any packed chain, is placed as a block. The
                // first widget's begin target and the last widget's end target bound the first
                // visible begin and last visible end, using the head's bias (g0 for orientation 0,
                // h0 otherwise) and strength 7; nothing is added when either target is missing.
                if (firstVisible != null && (firstVisible == lastVisible || isChainPacked)) {
                    u.c_2 begin = first.S[offset];
                    u.c_2[] lastAnchors = last.S;
                    int endIndex = offset + 1;
                    u.c_2 end = lastAnchors[endIndex];
                    u.c_2 beginAnchorTarget = begin.f;
                    s.g_2 beginTarget;
                    if (beginAnchorTarget != null) {
                        beginTarget = beginAnchorTarget.i;
                    } else {
                        beginTarget = null;
                    }
                    u.c_2 endAnchorTarget = end.f;
                    s.g_2 endTarget;
                    if (endAnchorTarget != null) {
                        endTarget = endAnchorTarget.i;
                    } else {
                        endTarget = null;
                    }
                    u.c_2 firstBegin = firstVisible.S[offset];
                    if (lastVisible != null) {
                        end = lastVisible.S[endIndex];
                    }
                    if (beginTarget != null && endTarget != null) {
                        float bias = orientation == 0 ? head.g0 : head.h0;
                        int beginMargin = firstBegin.d();
                        int endMargin = end.d();
                        system.b(firstBegin.i, beginTarget, beginMargin, bias, endTarget, end.i, endMargin, 7);
                    }
                } else if (isChainSpread && firstVisible != null) {
                    // Spread: applyFixedEquality holds when chain.j is above 0 and equals chain.i,
                    // the count of all walked widgets, and it raises each call's strength from 5
                    // to 8. Example: j 3 and i 3 give 8, while j 3 and i 4 give 5.
                    int matchCount = chain.j;
                    boolean applyFixedEquality = matchCount > 0 && chain.i == matchCount;
                    u.d_2 previousVisible = firstVisible;
                    u.d_2 next;
                    for (u.d_2 current = previousVisible; current != null; current = next) {
                        // Skips widgets whose j0 is 8 to find the next one; previousVisible
                        // likewise advances only past widgets whose j0 is not 8.
                        for (next = current.p0[orientation]; next != null && next.j0 == 8; next = next.p0[orientation]) {}
                        if (next != null || current == lastVisible) {
                            u.c_2 beginAnchor = current.S[offset];
                            s.g_2 begin = beginAnchor.i;
                            u.c_2 target = beginAnchor.f;
                            s.g_2 beginTarget;
                            if (target != null) {
                                beginTarget = target.i;
                            } else {
                                beginTarget = null;
                            }
                            // The begin target is the previous visible widget's end, or, for the
                            // first visible widget, the first widget's begin target, so any
                            // widgets before it are bridged.
                            if (previousVisible != current) {
                                beginTarget = previousVisible.S[offset + 1].i;
                            } else if (current == firstVisible) {
                                u.c_2 firstTarget = first.S[offset].f;
                                if (firstTarget != null) {
                                    beginTarget = firstTarget.i;
                                } else {
                                    beginTarget = null;
                                }
                            }
                            int beginMargin = beginAnchor.d();
                            u.c_2[] anchors = current.S;
                            int endIndex = offset + 1;
                            int endMargin = anchors[endIndex].d();
                            u.c_2 nextAnchor;
                            s.g_2 nextBegin;
                            // The far side is the next widget's begin, or for the last widget, the
                            // last widget's end target, which may be null.
                            if (next != null) {
                                nextAnchor = next.S[offset];
                                nextBegin = nextAnchor.i;
                            } else {
                                nextAnchor = last.S[endIndex].f;
                                if (nextAnchor != null) {
                                    nextBegin = nextAnchor.i;
                                } else {
                                    nextBegin = null;
                                }
                            }
                            s.g_2 end = current.S[endIndex].i;
                            if (nextAnchor != null) {
                                endMargin += nextAnchor.d();
                            }
                            // The margin adds the previous widget's end margin to this begin
                            // margin, except that the first visible widget uses only its own begin
                            // margin. The end margin adds the next anchor's margin, except for the
                            // last visible widget, and the call is made at bias 0.5 only when all
                            // four variables exist.
                            int margin = previousVisible.S[endIndex].d() + beginMargin;
                            if (begin != null && beginTarget != null && nextBegin != null && end != null) {
                                if (current == firstVisible) {
                                    margin = firstVisible.S[offset].d();
                                }
                                system.b(begin, beginTarget, margin, 0.5F, nextBegin, end,
                                        current == lastVisible ? lastVisible.S[endIndex].d() : endMargin,
                                        applyFixedEquality ? 8 : 5);
                            }
                        }
                        if (current.j0 != 8) {
                            previousVisible = current;
                        }
                    }
                } else if (isChainSpreadInside && firstVisible != null) {
                    // Spread inside: only widgets strictly between the first and last visible ones
                    // are placed in this loop, at bias 0.5 and strength 8 or 4. A next widget
                    // equal to lastVisible is treated as absent, so the final inner widget pairs
                    // with lastVisible's begin anchor.
                    int matchCount = chain.j;
                    boolean applyFixedEquality = matchCount > 0 && chain.i == matchCount;
                    u.d_2 current = firstVisible;
                    u.d_2 previousVisible = current;
                    u.d_2 next;
                    for (; current != null; current = next) {
                        for (next = current.p0[orientation]; next != null && next.j0 == 8; next = next.p0[orientation]) {}
                        if (current != firstVisible && current != lastVisible && next != null) {
                            if (next == lastVisible) {
                                next = null;
                            }
                            u.c_2 beginAnchor = current.S[offset];
                            s.g_2 begin = beginAnchor.i;
                            u.c_2[] previousAnchors = previousVisible.S;
                            int endIndex = offset + 1;
                            s.g_2 beginTarget = previousAnchors[endIndex].i;
                            int beginMargin = beginAnchor.d();
                            int endMargin = current.S[endIndex].d();
                            u.c_2 nextAnchor;
                            s.g_2 nextBegin;
                            s.g_2 end;
                            if (next != null) {
                                nextAnchor = next.S[offset];
                                nextBegin = nextAnchor.i;
                                u.c_2 nextTarget = nextAnchor.f;
                                if (nextTarget != null) {
                                    end = nextTarget.i;
                                } else {
                                    end = null;
                                }
                            } else {
                                nextAnchor = lastVisible.S[offset];
                                if (nextAnchor != null) {
                                    nextBegin = nextAnchor.i;
                                } else {
                                    nextBegin = null;
                                }
                                end = current.S[endIndex].i;
                            }
                            int nextMargin = nextAnchor != null ? nextAnchor.d() + endMargin : endMargin;
                            int margin = previousVisible.S[endIndex].d() + beginMargin;
                            int strength = applyFixedEquality ? 8 : 4;
                            if (begin != null && beginTarget != null && nextBegin != null && end != null) {
                                system.b(begin, beginTarget, margin, 0.5F, nextBegin, end, nextMargin, strength);
                            }
                        }
                        if (current.j0 != 8) {
                            previousVisible = current;
                        }
                    }
                    // The outer widgets are handled after the loop. With two or more visible
                    // widgets, the first one's begin is tied to the first widget's begin target
                    // and the last one's end to the last widget's end target, each at strength 5;
                    // a single visible widget is instead centred between both targets at 0.5.
                    u.c_2 begin = firstVisible.S[offset];
                    u.c_2 beginTarget = first.S[offset].f;
                    u.c_2[] lastAnchors = lastVisible.S;
                    int endIndex = offset + 1;
                    u.c_2 end = lastAnchors[endIndex];
                    u.c_2 endTarget = last.S[endIndex].f;
                    if (beginTarget != null) {
                        if (firstVisible != lastVisible) {
                            system.e(begin.i, beginTarget.i, begin.d(), 5);
                        } else if (endTarget != null) {
                            system.b(begin.i, beginTarget.i, begin.d(), 0.5F, end.i, endTarget.i, end.d(), 5);
                        }
                    }
                    if (endTarget != null && firstVisible != lastVisible) {
                        system.e(end.i, endTarget.i, -end.d(), 5);
                    }
                }
                // Spread and spread inside with distinct first and last visible widgets add one
                // more call spanning them, at bias 0.5 and strength 5. When widgets follow
                // lastVisible, the end target comes from the last widget instead, and a missing
                // target leaves it null, so nothing is added.
                if ((isChainSpread || isChainSpreadInside) && firstVisible != null && firstVisible != lastVisible) {
                    u.c_2[] firstAnchors = firstVisible.S;
                    u.c_2 begin = firstAnchors[offset];
                    if (lastVisible == null) {
                        lastVisible = firstVisible;
                    }
                    u.c_2[] lastAnchors = lastVisible.S;
                    int endIndex = offset + 1;
                    u.c_2 end = lastAnchors[endIndex];
                    u.c_2 beginAnchorTarget = begin.f;
                    s.g_2 beginTarget;
                    if (beginAnchorTarget != null) {
                        beginTarget = beginAnchorTarget.i;
                    } else {
                        beginTarget = null;
                    }
                    u.c_2 endAnchorTarget = end.f;
                    s.g_2 endTarget;
                    if (endAnchorTarget != null) {
                        endTarget = endAnchorTarget.i;
                    } else {
                        endTarget = null;
                    }
                    if (last != lastVisible) {
                        u.c_2 lastEndTarget = last.S[endIndex].f;
                        if (lastEndTarget != null) {
                            endVariable = lastEndTarget.i;
                        }
                        endTarget = endVariable;
                    }
                    if (firstVisible == lastVisible) {
                        end = firstAnchors[endIndex];
                    }
                    if (beginTarget != null && endTarget != null) {
                        int beginMargin = begin.d();
                        int endMargin = lastVisible.S[endIndex].d();
                        system.b(begin.i, beginTarget, beginMargin, 0.5F, endTarget, end.i, endMargin, 5);
                    }
                }
            }
        }
    }

    /**
     * Returns the range from start through end - 1. An end of Integer.MIN_VALUE returns the
     * constant zb.c_2.C instead, because end - 1 would wrap around to Integer.MAX_VALUE. Example:
     * until(0, 5) covers 0 to 4.
     */
    public static final zb.c_2 until(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return zb.c_2.C;
        }
        return new zb.c_2(start, end - 1);
    }

    /**
     * Does nothing when expression is true; otherwise it throws VerifyException with a message
     * built from template and arg.
     */
    public static void verify(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new VerifyException(androidx.activity.k_2.u(template, arg));
        }
    }

    /**
     * Picks an implementation from params.w(): 3 and 4 give a j6_2 built with 16 and 32
     * respectively, 5 gives a k6_2, and any other value throws IllegalArgumentException.
     */
    public static l6_2 createAead(lb_2 params) throws InvalidAlgorithmParameterException {
        if (params.w() == 3) {
            return new j6_2(16);
        }
        if (params.w() == 4) {
            return new j6_2(32);
        }
        if (params.w() != 5) {
            throw new IllegalArgumentException("Unrecognized HPKE AEAD identifier");
        }
        return new k6_2();
    }

    /**
     * The request body is request.q() encoded in the platform's default charset, and its byte
     * length fixes the streaming size, so exactly that many bytes must be written. The connect
     * timeout is 60 seconds.
     */
    public static void postJson(String urlStr, nf request, vf callback, Class responseClass, qf connectionConfigurator) {
        try {
            o_2.i(request);
            HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setDoOutput(true);
            byte[] requestData = request.q().getBytes(Charset.defaultCharset());
            int requestDataLength = requestData.length;
            connection.setFixedLengthStreamingMode(requestDataLength);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(60000);
            // connectionConfigurator runs before getOutputStream opens the connection, so any
            // request properties it sets still apply; HttpURLConnection refuses new request
            // properties once it is connected.
            connectionConfigurator.a(connection);
            // The buffer is sized to the body, and try-with-resources closes the stream before the
            // reply is read.
            try (OutputStream output = new BufferedOutputStream(connection.getOutputStream(), requestDataLength)) {
                output.write(requestData, 0, requestDataLength);
            }
            // readJsonResponse reports the reply and disconnects; exceptions it does not catch
            // itself, such as a NullPointerException, reach the catches below.
            readJsonResponse(connection, callback, responseClass);
        } catch (SocketTimeoutException e) {
            callback.t("TIMEOUT");
        } catch (UnknownHostException e) {
            callback.t("<<Network Error>>");
        } catch (IOException | JSONException | NullPointerException e) {
            callback.t(e.getMessage());
        }
    }

    /**
     * Returns the frame length in bytes for a 32-bit MPEG audio header, or -1 when the header is
     * unusable. The mask keeps the top 11 bits, which must all be 1, since -2097152 is 0xFFE00000;
     * reserved version 1, reserved layer 0, bitrate index 0 or 15, and sample-rate index 3 are all
     * rejected.
     */
    public static int getMpegFrameSize(int header) {
        if ((header & ~0x1fffff) != -2097152) {
            return -1;
        }
        // In the header fields, version 3 is MPEG-1, 2 is MPEG-2 and 0 is MPEG-2.5, while layer 3
        // is Layer I, 2 is Layer II and 1 is Layer III.
        int version = header >>> 19 & 3;
        if (version == 1) {
            return -1;
        }
        int layer = header >>> 17 & 3;
        if (layer == 0) {
            return -1;
        }
        int bitrateIndex = header >>> 12 & 0xf;
        if (bitrateIndex != 0 && bitrateIndex != 15) {
            int sampleRateIndex = header >>> 10 & 3;
            if (sampleRateIndex == 3) {
                return -1;
            }
            int sampleRate = MPEG_SAMPLE_RATES[sampleRateIndex];
            if (version == 2) {
                sampleRate /= 2;
            } else if (version == 0) {
                sampleRate /= 4;
            }
            int padding = header >>> 9 & 1;
            if (layer == 3) {
                return ((version == 3 ? MPEG1_L1_BITRATES[bitrateIndex - 1] : MPEG2_L1_BITRATES[bitrateIndex - 1])
                        * 12 / sampleRate + padding) * 4;
            }
            int bitrate;
            if (version == 3) {
                if (layer == 2) {
                    bitrate = MPEG1_L2_BITRATES[bitrateIndex - 1];
                } else {
                    bitrate = MPEG1_L3_BITRATES[bitrateIndex - 1];
                }
            } else {
                bitrate = MPEG2_L2_L3_BITRATES[bitrateIndex - 1];
            }
            // Layers II and III pass their values to a9.b_2.h. For MPEG-1 it receives the bitrate,
            // 144, the sample rate and the padding; for MPEG-2 and 2.5 it receives 72 for Layer
            // III or 144 for Layer II first, then the bitrate. Example: header 0xFFFB9000 is
            // MPEG-1 Layer III at index 9, 44100 Hz and no padding, so the call is h(128000, 144,
            // 44100, 0).
            int coefficient = 144;
            if (version == 3) {
                return a9.b_2.h(bitrate, 144, sampleRate, padding);
            }
            return a9.b_2.h(layer == 1 ? 72 : coefficient, bitrate, sampleRate, padding);
        }
        return -1;
    }

    /**
     * Returns a new list in every case: a null or empty input gives an empty list. Otherwise each
     * element, cast to k5.a_2, becomes an h8.l_2 built from its C, A, B and z fields; elements
     * that are null or have an empty z are dropped, and an element of another type throws
     * ClassCastException.
     */
    public static ArrayList toMultiFactorInfoList(List list) {
        if (list != null && !list.isEmpty()) {
            ArrayList result = new ArrayList<>();
            for (k5.a_2 info : (List<k5.a_2>) list) {
                h8.l_2 factor = null;
                if (info != null && !TextUtils.isEmpty(info.z)) {
                    String displayName = info.A;
                    String phoneNumber = info.B;
                    long enrollmentTime = info.C;
                    String uid = info.z;
                    o_2.f(uid);
                    factor = new h8.l_2(enrollmentTime, displayName, phoneNumber, uid);
                }
                if (factor != null) {
                    result.add(factor);
                }
            }
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Chooses by params.y(): 3 builds a wd0 with 17 and an HmacSha256 ln0, while 4, 5 and 6 call
     * u6_2.b with 1, 2 and 3. Any other value throws IllegalArgumentException.
     */
    public static o6_2 createKem(lb_2 params) {
        if (params.y() == 3) {
            return new wd0(17, new ln0("HmacSha256", 2));
        }
        if (params.y() == 4) {
            return u6_2.b(1);
        }
        if (params.y() == 5) {
            return u6_2.b(2);
        }
        if (params.y() != 6) {
            throw new IllegalArgumentException("Unrecognized HPKE KEM identifier");
        }
        return u6_2.b(3);
    }

    /**
     * Status codes 200 to 299 read the input stream and any other code reads the error stream. If
     * that stream is null, the reader constructor throws a NullPointerException that this method
     * does not catch; when the call comes from postJson, postJson's handler receives it.
     */
    public static void readJsonResponse(HttpURLConnection connection, vf callback, Class responseClass) {
        try {
            int responseCode = connection.getResponseCode();
            InputStream responseStream = responseCode >= 200 && responseCode < 300
                    ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder builder = new StringBuilder();
            // Lines are joined with no separator, since readLine drops line ends, and the reply is
            // decoded as UTF-8, whereas postJson encodes the request in the default charset.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            }
            String responseData = builder.toString();
            // An error body is parsed as a String and sent to callback.t. A success body is parsed
            // into responseClass, cast to of and sent to callback.h, so responseClass must produce
            // an of.
            if (responseCode < 200 || responseCode >= 300) {
                callback.t((String) mf.a(responseData, String.class));
            } else {
                callback.h((of) mf.a(responseData, responseClass));
            }
        } catch (SocketTimeoutException e) {
            callback.t("TIMEOUT");
        } catch (IOException | zzvg e) {
            callback.t(e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * params.x() values 3, 4 and 5 select HmacSha256, HmacSha384 and HmacSha512, each with 2 as
     * the second argument; any other value throws IllegalArgumentException.
     */
    public static ln0 createHkdf(lb_2 params) {
        if (params.x() == 3) {
            return new ln0("HmacSha256", 2);
        }
        if (params.x() == 4) {
            return new ln0("HmacSha384", 2);
        }
        if (params.x() != 5) {
            throw new IllegalArgumentException("Unrecognized HPKE KDF identifier");
        }
        return new ln0("HmacSha512", 2);
    }

    /**
     * Wraps the given container in a new g8.c_2 on every call.
     */
    @Override
    public z7.a_2 c(v7.d_2 binderContainer) {
        return new g8.c_2(binderContainer);
    }

    /**
     * Casts the listener to vk0 and calls m(); any other type throws ClassCastException.
     */
    @Override
    public void e(Object listener) {
        ((vk0) listener).m();
    }

    /**
     * Ignores its argument and returns e6.j_2.e(Boolean.TRUE) on every call.
     */
    @Override
    public e6.g_2 g(Object result) {
        return e6.j_2.e(Boolean.TRUE);
    }

    /**
     * Returns the result of m() on whatever p9_2.A.zza() returns.
     */
    @Override
    public Object zza_2() {
        List list = x1_2.a;
        return p9_2.A.zza().m();
    }

    /**
     * Loads the class by name and requires it to extend yj2. An absent class throws
     * ClassNotFoundException, a class of another type throws ClassCastException, and a class
     * without a public no-argument constructor throws NoSuchMethodException.
     */
    @Override
    public Constructor zza_3() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(yj2.class).getConstructor();
    }

    /**
     * Builds a fresh two-element array on each call, holding a c5.of followed by a ve.
     */
    @Override
    public ke[] zza() {
        int value = r80.V;
        return new ke[]{new c5.of(), new ve()};
    }

    public static int getMpegSamplesPerFrame(int header) {
        if ((header & ~0x1fffff) != -2097152) {
            return -1;
        }
        int version = header >>> 19 & 3;
        if (version == 1) {
            return -1;
        }
        int layer = header >>> 17 & 3;
        if (layer == 0) {
            return -1;
        }
        int bitrateIndex = header >>> 12 & 0xf;
        if (bitrateIndex != 0 && bitrateIndex != 15 && (header >>> 10 & 3) != 3) {
            int samples = 1152;
            if (layer != 1) {
                if (layer != 2) {
                    samples = 384;
                }
            } else if (version != 3) {
                samples = 576;
            }
            return samples;
        }
        return -1;
    }

    /**
     * Wraps the object in a new l20 on each call.
     */
    @Override
    public Object b(JSONObject object) {
        return new l20(object);
    }

    /**
     * Takes no action for any target or listener.
     */
    @Override
    public void n(Object target, c5.a_2 listener) {
    }
}
