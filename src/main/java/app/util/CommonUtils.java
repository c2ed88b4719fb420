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

public class CommonUtils implements le, vm0, jx, sr0, ce2, uj2, b_2, f_2, u_2, v1_2 {
    /**
     * Shared by every caller of isDebounceElapsed, so one tap anywhere delays the next accepted
     * tap everywhere.
     */
    public static long lastClickTime;
    /**
     * Must be set before newCameraPosition or newLatLngBounds are called.
     */
    public static u5.a_2 cameraUpdateFactory;
    /**
     * Index order follows the MPEG layer value, so the table and the layer bits must stay aligned.
     */
    public static final String[] MPEG_MIME_TYPES = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    /**
     * These are the MPEG-1 rates for sample rate index 0 to 2. Lower versions divide them in
     * getMpegFrameSize.
     */
    public static final int[] MPEG_SAMPLE_RATES = {44100, 48000, 32000};
    /**
     * Each bitrate table covers header bitrate indices 1 to 14 and is read at index - 1. Keep
     * exactly 14 entries in order.
     */
    public static final int[] MPEG1_L1_BITRATES = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000,
            320000, 352000, 384000, 416000, 448000};
    public static final int[] MPEG2_L1_BITRATES = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000,
            160000, 176000, 192000, 224000, 256000};
    public static final int[] MPEG1_L2_BITRATES = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000,
            192000, 224000, 256000, 320000, 384000};
    public static final int[] MPEG1_L3_BITRATES = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000,
            160000, 192000, 224000, 256000, 320000};
    public static final int[] MPEG2_L2_L3_BITRATES = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000,
            96000, 112000, 128000, 144000, 160000};
    public static final su defaultTimer = new su(0);
    public static final CommonUtils sharedInstanceI = new CommonUtils();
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
     * Each attribute array is read by position through TypedArray, so entries must not be
     * reordered or removed.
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
    public static final int[] LAYOUT_GRAVITY_ATTRS = {android.R.attr.layout_gravity};
    public static final int[] MIN_WIDTH_ATTRS = {android.R.attr.minWidth};
    public static final int[] ACTION_MODE_ATTRS = {com.weldalin.uztrains.R.attr.background,
            com.weldalin.uztrains.R.attr.backgroundSplit, com.weldalin.uztrains.R.attr.closeItemLayout,
            com.weldalin.uztrains.R.attr.height, com.weldalin.uztrains.R.attr.subtitleTextStyle,
            com.weldalin.uztrains.R.attr.titleTextStyle};
    public static final int[] ALERT_DIALOG_ATTRS = {android.R.attr.layout,
            com.weldalin.uztrains.R.attr.buttonIconDimen,
            com.weldalin.uztrains.R.attr.buttonPanelSideLayout, com.weldalin.uztrains.R.attr.listItemLayout,
            com.weldalin.uztrains.R.attr.listLayout, com.weldalin.uztrains.R.attr.multiChoiceItemLayout,
            com.weldalin.uztrains.R.attr.showTitle, com.weldalin.uztrains.R.attr.singleChoiceItemLayout};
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
    public static final int[] ALLOW_STACKING_ATTRS = {com.weldalin.uztrains.R.attr.allowStacking};
    public static final int[] CHECK_MARK_ATTRS = {android.R.attr.checkMark,
            com.weldalin.uztrains.R.attr.checkMarkCompat,
            com.weldalin.uztrains.R.attr.checkMarkTint, com.weldalin.uztrains.R.attr.checkMarkTintMode};
    public static final int[] COMPOUND_BUTTON_ATTRS = {android.R.attr.button,
            com.weldalin.uztrains.R.attr.buttonCompat,
            com.weldalin.uztrains.R.attr.buttonTint, com.weldalin.uztrains.R.attr.buttonTintMode};
    public static final int[] LINEAR_LAYOUT_ATTRS = {android.R.attr.gravity, android.R.attr.orientation,
            android.R.attr.baselineAligned,
            android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum,
            com.weldalin.uztrains.R.attr.divider, com.weldalin.uztrains.R.attr.dividerPadding,
            com.weldalin.uztrains.R.attr.measureWithLargestChild, com.weldalin.uztrains.R.attr.showDividers};
    public static final int[] LIST_POPUP_WINDOW_ATTRS = {android.R.attr.dropDownHorizontalOffset,
            android.R.attr.dropDownVerticalOffset};
    public static final int[] MENU_GROUP_ATTRS = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible,
            android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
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
    public static final int[] VIEW_ATTRS = {android.R.attr.theme, android.R.attr.focusable,
            com.weldalin.uztrains.R.attr.paddingEnd, com.weldalin.uztrains.R.attr.paddingStart,
            com.weldalin.uztrains.R.attr.theme};
    public static final int[] BACKGROUND_TINT_ATTRS = {android.R.attr.background,
            com.weldalin.uztrains.R.attr.backgroundTint,
            com.weldalin.uztrains.R.attr.backgroundTintMode};
    public static final int[] VIEW_STUB_ATTRS = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
    public static final CommonUtils sharedInstanceU0 = new CommonUtils();
    public static final m8_2 factoryV0 = new m8_2();
    public static final n8_2 factoryW0 = new n8_2();
    public static final CommonUtils sharedInstanceY0 = new CommonUtils();

    public CommonUtils() {}

    /**
     * Type 1 gives d_2. Every other value, including 0, gives h_2.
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
     * Returns true at most once per 500 ms. elapsedRealtime keeps counting through wall-clock
     * changes and sleep.
     */
    public static boolean isDebounceElapsed() {
        long lastClick = CommonUtils.lastClickTime;
        if (SystemClock.elapsedRealtime() - lastClick > 500L) {
            // lastClickTime changes only when the check passes, so rapid taps do not keep pushing
            // the window forward.
            CommonUtils.lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    /**
     * With ignoreCase, both upper and lower case forms are compared. Some characters' case
     * mappings are not one-to-one, so one pass alone can miss a match.
     */
    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond
                || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Adds up a rough byte count for a leaf node. Types f_2 and l_2 count 8, a_2 counts 4, and r_2
     * counts its string length plus 2. Any other type throws.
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
                // The r_2 value must be a String, or the cast throws ClassCastException.
                size = ((String) node.getValue()).length() + 2L;
            }
        }
        // A non-empty z adds its own estimate plus 24. For example, an r_2 of "abc" with an f_2 in
        // z comes to 8 + (5 + 24) = 37.
        if (node.z.isEmpty()) {
            return size;
        }
        return estimateLeafNodeSize((k_2) node.z) + (size + 24L);
    }

    /**
     * An empty node counts 4. Leaves go to estimateLeafNodeSize, and every other node must be a
     * k9.c_2 or the check below fails.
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
        long size = 1L;
        for (m_2 child : node) {
            // Each child adds its key length, 4 for framing, and its own estimate. The recursion
            // depth equals the tree depth. One child "ab" with an empty value gives 1 + 2 + 4 + 4
            // = 11.
            size = size + child.a.z.length() + 4L + estimateSerializedNodeSize(child.b);
        }
        // A non-empty p() adds 12 plus its leaf estimate on top of the children.
        return !node.p().isEmpty() ? size + 12L + estimateLeafNodeSize((k_2) node.p()) : size;
    }

    /**
     * ResolvableApiException extends ApiException, so callers catching ApiException still receive
     * both kinds.
     */
    public static ApiException fromStatus(Status status) {
        if (status.C != null) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    // Builds the display name of a train from its class and traction type.
    public static String getTrainClassName(Context context, TRN train) {
        // getClas() must not be null, since every comparison below calls equals on it.
        String trainClass = train.getClas();
        // Unknown classes keep the same name as "sub".
        String name = context.getString(com.weldalin.uztrains.R.string.v1);
        if (trainClass.equals("esub")) {
            name = context.getString(com.weldalin.uztrains.R.string.asf);
        }
        if (trainClass.equals("sub")) {
            name = context.getString(com.weldalin.uztrains.R.string.v1);
        }
        if (trainClass.equals("exp")) {
            name = context.getString(com.weldalin.uztrains.R.string.v2);
        }
        if (trainClass.equals("reg")) {
            name = context.getString(com.weldalin.uztrains.R.string.v3);
        }
        if (trainClass.equals("cargo")) {
            name = context.getString(com.weldalin.uztrains.R.string.v4);
        }
        if (trainClass.equals("pass")) {
            name = context.getString(com.weldalin.uztrains.R.string.v5);
        }
        if (trainClass.equals("pass-fast")) {
            name = context.getString(com.weldalin.uztrains.R.string.v6);
        }
        if (trainClass.equals("pass-reg")) {
            name = context.getString(com.weldalin.uztrains.R.string.v7);
        }
        if (trainClass.equals("pass-inter")) {
            name = context.getString(com.weldalin.uztrains.R.string.v8);
        }
        if (trainClass.equals("service")) {
            name = context.getString(com.weldalin.uztrains.R.string.v9);
        }
        if (trainClass.equals("aero")) {
            name = context.getString(com.weldalin.uztrains.R.string.v11);
        }
        if (trainClass.equals("city")) {
            name = context.getString(com.weldalin.uztrains.R.string.v10);
        }
        String kind = context.getString(com.weldalin.uztrains.R.string.c4);
        // Only the listed classes get a kind. "pass" and "pass-fast" keep the R.string.c4 default.
        if (trainClass.equals("pass-inter") || trainClass.equals("pass-reg") || trainClass.equals("sub")
                || trainClass.equals("esub") || trainClass.equals("reg") || trainClass.equals("exp")
                || trainClass.equals("aero") || trainClass.equals("cargo") || trainClass.equals("city")
                || trainClass.equals("service")) {
            // Types 0 and 1 share one label, and 2, 3 and 9 share the other. Any other type keeps
            // the c4 default.
            if (train.getType() == 0) {
                kind = context.getString(com.weldalin.uztrains.R.string.eltrain);
            }
            if (train.getType() == 1) {
                kind = context.getString(com.weldalin.uztrains.R.string.eltrain);
            }
            if (train.getType() == 2 || train.getType() == 9) {
                kind = context.getString(com.weldalin.uztrains.R.string.c3);
            }
            if (train.getType() == 3) {
                kind = context.getString(com.weldalin.uztrains.R.string.c3);
            }
            // These three classes never show a kind, whatever their type.
            if (trainClass.equals("city") || trainClass.equals("aero") || trainClass.equals("esub")) {
                kind = "";
            }
        }
        // An empty kind returns the name alone, with no trailing space.
        return !kind.equals("") ? androidx.fragment.app.n_2.n(name, " ", kind) : name;
    }

    // Resolves the name of a railway division from the railway code and division number.
    public static String getRailwayDivisionName(Context context, String railway, String division) {
        // An unknown railway or division number gives an empty string. "dn" has no division 3.
        boolean isLviv = railway.equals("lw");
        String name = "";
        if (isLviv) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw4);
            }
            if (division.equals("5")) {
                name = context.getString(com.weldalin.uztrains.R.string.lw5);
            }
        }
        if (railway.equals("pd")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.pd4);
            }
        }
        if (railway.equals("p")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.p1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.p2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.p3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.p4);
            }
        }
        if (railway.equals("pz")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz4);
            }
            if (division.equals("5")) {
                name = context.getString(com.weldalin.uztrains.R.string.pz5);
            }
        }
        if (railway.equals("od")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.od1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.od2);
            }
            if (division.equals("3")) {
                name = context.getString(com.weldalin.uztrains.R.string.od3);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.od4);
            }
        }
        if (railway.equals("dn")) {
            if (division.equals("1")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn1);
            }
            if (division.equals("2")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn2);
            }
            if (division.equals("4")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn4);
            }
            if (division.equals("5")) {
                name = context.getString(com.weldalin.uztrains.R.string.dn5);
            }
        }
        return name;
    }

    public static String getRailwayName(Context context, String railway) {
        // A null railway throws NullPointerException here, before the switch.
        railway.getClass();
        switch (railway) {
            case "p":
                return context.getString(com.weldalin.uztrains.R.string.p);
            case "au":
                return context.getString(com.weldalin.uztrains.R.string.au);
            case "dn":
                return context.getString(com.weldalin.uztrains.R.string.dn);
            case "hg":
                return context.getString(com.weldalin.uztrains.R.string.hg);
            case "kc":
                return context.getString(com.weldalin.uztrains.R.string.kc);
            case "lw":
                return context.getString(com.weldalin.uztrains.R.string.lw);
            case "md":
                return context.getString(com.weldalin.uztrains.R.string.md);
            case "ns":
                return context.getString(com.weldalin.uztrains.R.string.ns);
            case "od":
                return context.getString(com.weldalin.uztrains.R.string.od);
            case "pd":
                return context.getString(com.weldalin.uztrains.R.string.pd);
            case "pl":
                return context.getString(com.weldalin.uztrains.R.string.pl);
            case "pz":
                return context.getString(com.weldalin.uztrains.R.string.pz);
            case "sk":
                return context.getString(com.weldalin.uztrains.R.string.sk);
            case "uz":
                return context.getString(com.weldalin.uztrains.R.string.uz);
            case "lwo":
                return context.getString(com.weldalin.uztrains.R.string.lwo);
            // Unknown codes give an empty string, never null.
            default:
                return "";
        }
    }

    // Picks the large or the small station image at random, falling back to the other one.
    public static String getStationImageUrl(STN station) {
        String image;
        // A null station yields null.
        if (station != null) {
            // A new Random each call picks the large or small image with equal chance. The other
            // size is used only when the chosen one is null or empty.
            int variant = new Random().nextInt(2);
            if (variant == 0) {
                image = station.getImage();
                if (image == null || image.equals("")) {
                    image = station.getImageSmall();
                }
            } else {
                image = "";
            }
            if (variant == 1) {
                image = station.getImageSmall();
                if (image == null || image.equals("")) {
                    image = station.getImage();
                }
            }
        } else {
            image = "";
        }
        // The $wikit and $wikis markers are expanded to Wikimedia upload base URLs. Any other text
        // is returned unchanged.
        if (image != null && !image.equals("")) {
            image = image.replace("$wikit", "https://upload.wikimedia.org/wikipedia/commons/thumb/")
                    .replace("$wikis", "https://upload.wikimedia.org/wikipedia/");
        }
        // An empty result is returned as null, so callers only need a null check.
        return image != null && image.equals("") ? null : image;
    }

    /**
     * The checks run in order and the last match wins. So "pass-reg" overrides the general "pass"
     * colour, and "exp" is checked last. Any class not listed keeps the sub colour.
     */
    public static int getTrainColor(Context context, TRN train) {
        int subColor = g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainSub_i);
        int passColor = train.getClas().contains("pass")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainPass_i) : subColor;
        int interColor = train.getClas().equals("pass-reg")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainInter_i) : passColor;
        int expressColor = train.getClas().equals("reg")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainExpress_i) : interColor;
        int serviceColor = train.getClas().equals("service")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainCity_i) : expressColor;
        int aeroColor = train.getClas().equals("aero")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainAero_i) : serviceColor;
        int cargoColor = train.getClas().equals("cargo")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainCargo_i) : aeroColor;
        int cityColor = train.getClas().equals("city")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainCity_i) : cargoColor;
        return train.getClas().equals("exp")
                ? g_2.f(context, com.weldalin.uztrains.R.attr.colorTrainFast_i) : cityColor;
    }

    /**
     * The checks run in order and each can override the one before. A firm name equal to
     * R.string.vag wins over everything else.
     */
    public static int getTrainIcon(Context context, TRN train) {
        int icon = train.getType() != 0 && train.getType() != 1
                ? com.weldalin.uztrains.R.drawable.ic_baseline_train_24
                : com.weldalin.uztrains.R.drawable.ic_baseline_train_el;
        // Type 3 overrides the electric and diesel split above.
        int typeIcon = train.getType() == 3 ? com.weldalin.uztrains.R.drawable.ic_sm : icon;
        // Any class containing "pass" resets to the plain train icon, whatever the type.
        int passIcon = !train.getClas().contains("pass") ? typeIcon
                : com.weldalin.uztrains.R.drawable.ic_baseline_train_24;
        // Only "pass-reg" with type 0 or 1 gets the electric icon back.
        int regionalIcon = !train.getClas().equals("pass-reg") || train.getType() != 0 && train.getType() != 1
                ? passIcon : com.weldalin.uztrains.R.drawable.ic_baseline_train_el;
        // The urban electric icon needs both class "city" and railway "kc".
        int cityIcon = train.getClas().equals("city") && train.getRailway().equals("kc")
                ? com.weldalin.uztrains.R.drawable.ic_kyiv_urban_electric_train : regionalIcon;
        // getFirmName may be null. Only an exact match of the localized R.string.vag text picks
        // the wagon icon.
        return train.getFirmName() != null
                && train.getFirmName().equals(context.getString(com.weldalin.uztrains.R.string.vag))
                ? com.weldalin.uztrains.R.drawable.ic_wagon : cityIcon;
    }

    /**
     * Null elements count as 0 and overflow wraps, so {1, 2} gives 3. This follows the
     * Set.hashCode rule, so equal sets hash alike whatever their iteration order.
     */
    public static int estimateNestedSetHashCode(Set<?> entries) {
        int sum = 0;
        for (Object element : entries) {
            sum += element != null ? element.hashCode() : 0;
        }
        return sum;
    }

    /**
     * Also counts Unicode space separators such as the no-break space, which
     * Character.isWhitespace alone rejects.
     */
    public static final boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    // True when the data set was never synced or its last sync is too old.
    public static boolean isDataStale(String key) {
        // Stale when the stored value is 0 (never saved) or lies 240 or more away from g_2.o() in
        // either direction. Math.abs makes a stored value ahead of g_2.o() count as well.
        return Math.abs(g_2.o() - g_2.j(f8.d("data_s_", key), g_2.o())) >= 240 || g_2.j("data_s_" + key, 0L) == 0L;
    }

    public static i_2 newCameraPosition(CameraPosition position) {
        try {
            u5.a_2 delegate = CommonUtils.cameraUpdateFactory;
            // cameraUpdateFactory must be assigned before this is called. The message passed to
            // o_2.j names that case.
            o_2.j(delegate, "CameraUpdateFactory is not initialized");
            a5.b_2 wrapper = delegate.s3(position);
            return new i_2(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static i_2 newLatLngBounds(LatLngBounds bounds, int padding) {
        try {
            u5.a_2 delegate = CommonUtils.cameraUpdateFactory;
            o_2.j(delegate, "CameraUpdateFactory is not initialized");
            a5.b_2 wrapper = delegate.H0(bounds, padding);
            return new i_2(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Empty or null input gives null, but unparsable input gives an empty map. Callers can tell
     * "nothing given" from "bad JSON".
     */
    public static Map parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object != JSONObject.NULL) {
                return jsonObjectToMap(object);
            }
            return null;
        } catch (Exception e) {
            String message = "Failed to parse JSONObject into Map:\n" + e;
            // Level 3 is Log.DEBUG, so the parse failure is logged only when debug logging is on
            // for this tag.
            if (Log.isLoggable("FirebaseAppCheck", 3)) {
                Log.d("FirebaseAppCheck", message, null);
            }
            return Collections.emptyMap();
        }
    }

    /**
     * Reads the claims from the second dot-separated section of the token. Too few sections, or a
     * decode charset error, give an empty map rather than null.
     */
    public static Map parseTokenClaims(String token) {
        o_2.f(token);
        // A limit of -1 keeps trailing empty sections, so "a.b." splits into three parts.
        String[] sections = token.split("\\.", -1);
        if (sections.length < 2) {
            Log.e("FirebaseAppCheck", "Invalid token (too few subsections)", null);
            return Collections.emptyMap();
        }
        String payload = sections[1];
        try {
            // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), as the token sections use
            // the URL-safe alphabet with no padding.
            Map claims = parseJsonToMap(new String(Base64.decode(payload, 11), "UTF-8"));
            // parseJsonToMap returns null for empty input, and that is turned into an empty map
            // here.
            return claims == null ? Collections.emptyMap() : claims;
        } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseAppCheck", "Unable to decode token (charset unknown):\n" + e, null);
            return Collections.emptyMap();
        }
    }

    // Maps the sub-stations of Lviv and Kyiv onto their main station.
    public static void normalizeStation(STN station) {
        // getCodeSub() must not be null. The code is read once before any setter runs, so the
        // rewrites below cannot trigger another branch.
        String codeSub = station.getCodeSub();
        // "37401", "37402" and "3740" all become the same record, so running this again on a
        // normalized station changes nothing.
        if (codeSub.equals("37401")) {
            station.setId("370006");
            station.setCodeSub("3740");
            station.setCodeExpress("2218000");
            station.setName("\u041b\u044c\u0432\u0456\u0432");
            station.setNameEng("Lviv");
            station.setNameR("\u041b\u044c\u0432\u043e\u0432");
        }
        if (codeSub.equals("37402")) {
            station.setId("370006");
            station.setCodeSub("3740");
            station.setCodeExpress("2218000");
            station.setName("\u041b\u044c\u0432\u0456\u0432");
            station.setNameEng("Lviv");
            station.setNameR("\u041b\u044c\u0432\u043e\u0432");
        }
        if (codeSub.equals("3740")) {
            station.setId("370006");
            station.setCodeSub("3740");
            station.setCodeExpress("2218000");
            station.setName("\u041b\u044c\u0432\u0456\u0432");
            station.setNameEng("Lviv");
            station.setNameR("\u041b\u044c\u0432\u043e\u0432");
        }
        // "1", "2" and "24" all collapse into one record, so the method can run on an already
        // normalized station without changing it.
        if (codeSub.equals("1")) {
            station.setId("320308");
            station.setCodeSub("24");
            station.setCodeExpress("2200001");
            station.setName("\u041a\u0438\u0457\u0432");
            station.setNameEng("Kyiv");
            station.setNameR("\u041a\u0438\u0435\u0432");
        }
        if (codeSub.equals("2")) {
            station.setId("320308");
            station.setCodeSub("24");
            station.setCodeExpress("2200001");
            station.setName("\u041a\u0438\u0457\u0432");
            station.setNameEng("Kyiv");
            station.setNameR("\u041a\u0438\u0435\u0432");
        }
        if (codeSub.equals("24")) {
            station.setId("320308");
            station.setCodeSub("24");
            station.setCodeExpress("2200001");
            station.setName("\u041a\u0438\u0457\u0432");
            station.setNameEng("Kyiv");
            station.setNameR("\u041a\u0438\u0435\u0432");
        }
    }

    /**
     * Sums c0_2.i_2.i over every View ancestor up to the root. It does this only when the overlay
     * provider exists and its flag a is set.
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
            // n() is called only when the summed value changed, so an unchanged hierarchy causes
            // no extra redraw.
            if (state.m != elevation) {
                state.m = elevation;
                drawable.n();
            }
        }
    }

    // Applies a preset of train class filters to the first or second list.
    public static void applyFilterPreset(int preset, int list) {
        // Presets 0 to 2 set the ten class flags for list 0 (suffix 1) or list 1 (suffix 2) and
        // always switch show_work off. Any other list value changes only show_work.
        if (preset == 0) {
            if (list == 0) {
                g_2.w("show_sub1", true);
                g_2.w("show_exp1", true);
                g_2.w("show_reg1", true);
                g_2.w("show_cargo1", true);
                g_2.w("show_pass1", false);
                g_2.w("show_passf1", false);
                g_2.w("show_passr1", false);
                g_2.w("show_serv1", true);
                g_2.w("show_city1", true);
                g_2.w("show_aero1", true);
            }
            if (list == 1) {
                g_2.w("show_sub2", true);
                g_2.w("show_exp2", true);
                g_2.w("show_reg2", true);
                g_2.w("show_cargo2", true);
                g_2.w("show_pass2", false);
                g_2.w("show_passf2", false);
                g_2.w("show_passr2", false);
                g_2.w("show_serv2", true);
                g_2.w("show_city2", true);
                g_2.w("show_aero2", true);
            }
            // Preset 0 hides the three pass classes and shows the rest. Preset 1 shows only reg,
            // the pass classes and aero. Preset 2 shows all.
            g_2.w("show_work", false);
        }
        if (preset == 1) {
            if (list == 0) {
                g_2.w("show_sub1", false);
                g_2.w("show_exp1", false);
                g_2.w("show_reg1", true);
                g_2.w("show_cargo1", false);
                g_2.w("show_pass1", true);
                g_2.w("show_passf1", true);
                g_2.w("show_passr1", true);
                g_2.w("show_serv1", false);
                g_2.w("show_city1", false);
                g_2.w("show_aero1", true);
            }
            if (list == 1) {
                g_2.w("show_sub2", false);
                g_2.w("show_exp2", false);
                g_2.w("show_reg2", true);
                g_2.w("show_cargo2", false);
                g_2.w("show_pass2", true);
                g_2.w("show_passf2", true);
                g_2.w("show_passr2", true);
                g_2.w("show_serv2", false);
                g_2.w("show_city2", false);
                g_2.w("show_aero2", true);
            }
            g_2.w("show_work", false);
        }
        if (preset == 2) {
            if (list == 0) {
                g_2.w("show_sub1", true);
                g_2.w("show_exp1", true);
                g_2.w("show_reg1", true);
                g_2.w("show_cargo1", true);
                g_2.w("show_pass1", true);
                g_2.w("show_passf1", true);
                g_2.w("show_passr1", true);
                g_2.w("show_serv1", true);
                g_2.w("show_city1", true);
                g_2.w("show_aero1", true);
            }
            if (list == 1) {
                g_2.w("show_sub2", true);
                g_2.w("show_exp2", true);
                g_2.w("show_reg2", true);
                g_2.w("show_cargo2", true);
                g_2.w("show_pass2", true);
                g_2.w("show_passf2", true);
                g_2.w("show_passr2", true);
                g_2.w("show_serv2", true);
                g_2.w("show_city2", true);
                g_2.w("show_aero2", true);
            }
            g_2.w("show_work", false);
        }
        // Preset 3 only turns show_work on and leaves the class flags as they were.
        if (preset == 3) {
            g_2.w("show_work", true);
        }
    }

    /**
     * Writes the entry that isDataStale reads. Both must build the same key from "data_s_" and
     * key.
     */
    public static void saveSyncTime(String key) {
        g_2.u(f8.d("data_s_", key), g_2.o());
    }

    /**
     * step must be greater than 0. The sign of the result follows range.B: when it is 0 or below,
     * the step is negated, so step 2 becomes -2.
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

    // Formats "yyyy-MM-dd" or "dd.MM.yyyy" dates with localized month names.
    public static String formatDate(Context context, String date) {
        // Input matching neither pattern gives the localized R.string.unk text.
        String result = context.getString(com.weldalin.uztrains.R.string.unk);
        // Flag 32 is Pattern.DOTALL. The lazy groups split at the first two separators, and
        // everything after the second goes into the last group.
        Matcher dashMatcher = Pattern.compile("(.*?)-(.*?)-(.*?)$", 32).matcher(date);
        if (dashMatcher.find()) {
            String year = dashMatcher.group(1);
            String month = dashMatcher.group(2);
            String day = dashMatcher.group(3);
            // The month number becomes its localized name. A month written without a leading zero,
            // such as "3", is left unchanged.
            if (month != null) {
                month = month.replace("01", context.getString(com.weldalin.uztrains.R.string.q1))
                        .replace("02", context.getString(com.weldalin.uztrains.R.string.q2))
                        .replace("03", context.getString(com.weldalin.uztrains.R.string.q3))
                        .replace("04", context.getString(com.weldalin.uztrains.R.string.q4))
                        .replace("05", context.getString(com.weldalin.uztrains.R.string.q5))
                        .replace("06", context.getString(com.weldalin.uztrains.R.string.q6))
                        .replace("07", context.getString(com.weldalin.uztrains.R.string.q7))
                        .replace("08", context.getString(com.weldalin.uztrains.R.string.q8))
                        .replace("09", context.getString(com.weldalin.uztrains.R.string.q9))
                        .replace("10", context.getString(com.weldalin.uztrains.R.string.q10))
                        .replace("11", context.getString(com.weldalin.uztrains.R.string.q11))
                        .replace("12", context.getString(com.weldalin.uztrains.R.string.q12));
            }
            String formatted = j_2.f(day, " ", month, " ", year);
            // English puts the month first with a comma before the year. Other languages use day,
            // month, year.
            result = Core.language.equals("en") ? j_2.f(month, " ", day, ", ", year) : formatted;
        }
        // Both patterns are tried. Text containing dots and dashes takes the dot result, since it
        // is assigned last.
        Matcher dotMatcher = Pattern.compile("(.*?)\\.(.*?)\\.(.*?)$", 32).matcher(date);
        if (dotMatcher.find()) {
            String year = dotMatcher.group(3);
            String month = dotMatcher.group(2);
            String day = dotMatcher.group(1);
            if (month != null) {
                month = month.replace("01", context.getString(com.weldalin.uztrains.R.string.q1))
                        .replace("02", context.getString(com.weldalin.uztrains.R.string.q2))
                        .replace("03", context.getString(com.weldalin.uztrains.R.string.q3))
                        .replace("04", context.getString(com.weldalin.uztrains.R.string.q4))
                        .replace("05", context.getString(com.weldalin.uztrains.R.string.q5))
                        .replace("06", context.getString(com.weldalin.uztrains.R.string.q6))
                        .replace("07", context.getString(com.weldalin.uztrains.R.string.q7))
                        .replace("08", context.getString(com.weldalin.uztrains.R.string.q8))
                        .replace("09", context.getString(com.weldalin.uztrains.R.string.q9))
                        .replace("10", context.getString(com.weldalin.uztrains.R.string.q10))
                        .replace("11", context.getString(com.weldalin.uztrains.R.string.q11))
                        .replace("12", context.getString(com.weldalin.uztrains.R.string.q12));
            }
            String formatted = j_2.f(day, " ", month, " ", year);
            result = Core.language.equals("en") ? j_2.f(month, " ", day, ", ", year) : formatted;
        }
        return result;
    }

    public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            // Array elements equal to JSONObject.NULL are kept as that sentinel. Only object
            // values are turned into null by jsonObjectToMap.
            Object value = array.get(index);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    // Lays out the chains of a container along one orientation.
    public static void applyChainConstraints(e_2 container, s.c_2 system, ArrayList widgets, int orientation) {
        // Builds the solver constraints for every chain of the container along one orientation.
        // The first pass per chain also fills the chain's cached counters and end widgets.
        int offset;
        int chainsSize;
        u.b_2[] chainsArray;
        // Orientation 0 reads B0 and E0 with anchor offset 0. Any other value reads C0 and D0 with
        // offset 2. A widget's begin anchor is S[offset] and its end anchor is S[offset + 1].
        if (orientation == 0) {
            chainsSize = container.B0;
            chainsArray = container.E0;
            offset = 0;
        } else {
            chainsSize = container.C0;
            chainsArray = container.D0;
            offset = 2;
        }
        for (int chainIndex = 0; chainIndex < chainsSize; chainIndex++) {
            u.b_2 chain = chainsArray[chainIndex];
            boolean defined = chain.q;
            s.g_2 endVariable = null;
            // The walk below runs only while chain.q is false. chain.q is set right after, so
            // later calls reuse the counters, links and end widgets instead of adding to them
            // again.
            if (!defined) {
                int anchorIndex = chain.l * 2;
                u.d_2 widget = chain.a;
                u.d_2 previous = widget;
                boolean done = false;
                // The walk follows end anchors from chain.a. It clears this chain's p0 and o0
                // slots first, so links left from an earlier layout cannot leak in.
                while (!done) {
                    chain.i++;
                    u.d_2[] nextWidgets = widget.p0;
                    int chainOrientation = chain.l;
                    nextWidgets[chainOrientation] = null;
                    widget.o0[chainOrientation] = null;
                    // Widgets whose j0 is 8 are still linked through p0. They add nothing to the
                    // counters, firstVisible or lastVisible, or the weighted list h.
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
                        // Only behaviour 3 with match constraint 0, 2 or 3 counts toward chain.j
                        // and the weight sum chain.k. Non-positive weights add nothing to the sum.
                        if (behaviour == 3) {
                            int matchConstraint = widget.u_3[currentOrientation];
                            if (matchConstraint == 0 || matchConstraint == 3 || matchConstraint == 2) {
                                chain.j++;
                                float weight = widget.n0[currentOrientation];
                                if (weight > 0.0F) {
                                    chain.k += weight;
                                }
                                // Match constraint 2 is counted above but never joins list h. Only
                                // 0 and 3 take part in the weight distribution further down.
                                if (widget.j0 != 8 && behaviour == 3 && (matchConstraint == 0 || matchConstraint == 3)) {
                                    // Negative weights set chain.n and the others set chain.o.
                                    // Both together later make chain.p true.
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
                    if (previous != widget) {
                        previous.p0[chain.l] = widget;
                    }
                    u.c_2 target = widget.S[anchorIndex + 1].f;
                    u.d_2 next;
                    // The next widget joins the chain only if its begin anchor points back at the
                    // current widget. A one-way link ends the chain at the current widget.
                    if (target != null) {
                        next = target.d;
                        u.c_2 backTarget = next.S[anchorIndex].f;
                        if (backTarget == null || backTarget.d != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next == null) {
                        next = widget;
                        done = true;
                    }
                    previous = widget;
                    widget = next;
                }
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
                // When the walk stops, widget is the last linked widget, so chain.c is the chain's
                // tail including widgets whose j0 is 8.
                chain.c = widget;
                // chain.e supplies the chain style and bias. It is the tail only when chain.l is 0
                // and chain.m is set, and the head chain.a otherwise.
                if (chain.l == 0 && chain.m) {
                    chain.e = widget;
                } else {
                    chain.e = chain.a;
                }
                // chain.p holds only when list h mixed negative and non-negative weights.
                chain.p = chain.o && chain.n;
            }
            chain.q = true;
            // A null widgets list means every chain is constrained. Otherwise only chains whose
            // first widget is listed get constraints, yet the walk and chain.q still run for all
            // of them.
            if (widgets == null || widgets.contains(chain.a)) {
                u.d_2 first = chain.a;
                u.d_2 last = chain.c;
                u.d_2 firstVisible = chain.b;
                u.d_2 lastVisible = chain.d;
                u.d_2 head = chain.e;
                float totalWeights = chain.k;
                // isWrapContent holds when container.V for this orientation is 2. It adds
                // constraints that keep each widget's begin after the container's begin and the
                // container's end after the tail.
                boolean isWrapContent = container.V[orientation] == 2;
                boolean isChainSpread;
                boolean isChainSpreadInside;
                boolean isChainPacked;
                if (orientation == 0) {
                    // Style 0, 1 and 2 of the head widget select the spread, spread-inside and
                    // packed branches below. Any other value runs none of them.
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
                while (!done) {
                    u.c_2 begin = widget.S[offset];
                    int strength = isChainPacked ? 1 : 4;
                    int margin = begin.d();
                    boolean isSpreadOnly = widget.V[orientation] == 3 && widget.u_3[orientation] == 0;
                    u.c_2 beginTarget = begin.f;
                    // For every widget but the first, the margin of the anchor it points at is
                    // added to its own begin margin.
                    if (beginTarget != null && widget != first) {
                        margin = beginTarget.d() + margin;
                    }
                    // In packed mode, inner widgets after firstVisible use strength 8 instead of
                    // 1. firstVisible uses 5 when its U flag for this orientation is set.
                    if (isChainPacked && widget != first && widget != firstVisible) {
                        strength = 8;
                    }
                    u.c_2 currentTarget = begin.f;
                    if (currentTarget != null) {
                        if (widget == firstVisible) {
                            system.f(begin.i, currentTarget.i, margin, 6);
                        } else {
                            system.f(begin.i, currentTarget.i, margin, 8);
                        }
                        if (isSpreadOnly && !isChainPacked) {
                            strength = 5;
                        }
                        int finalStrength = widget == firstVisible && isChainPacked && widget.U[orientation] ? 5 : strength;
                        system.e(begin.i, begin.f.i, margin, finalStrength);
                    }
                    if (isWrapContent) {
                        if (widget.j0 != 8 && widget.V[orientation] == 3) {
                            u.c_2[] anchors = widget.S;
                            system.f(anchors[offset + 1].i, anchors[offset].i, 0, 5);
                        }
                        system.f(widget.S[offset].i, container.S[offset].i, 0, 8);
                    }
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
                // The tail's end is tied back only when the tail's end anchor has a target.
                // lastVisible's end then keeps at least its margin before that target.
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
                        system.g(end.i, last.S[endIndex].f.i, -end.d(), 6);
                    }
                }
                if (isWrapContent) {
                    u.c_2[] containerAnchors = container.S;
                    int endIndex = offset + 1;
                    s.g_2 containerEnd = containerAnchors[endIndex].i;
                    u.c_2 lastEnd = last.S[endIndex];
                    system.f(containerEnd, lastEnd.i, lastEnd.d(), 8);
                }
                // Weights are distributed only when two or more widgets are in list h. A single
                // one needs no ratio.
                ArrayList<u.d_2> weighted = chain.h;
                if (weighted != null) {
                    int size = weighted.size();
                    if (size > 1) {
                        // With some negative weights but not all, the sum becomes the count
                        // chain.j, and each negative weight counts as 1 below.
                        if (chain.n && !chain.p) {
                            totalWeights = chain.j;
                        }
                        u.d_2 lastMatch = null;
                        float lastWeight = 0.0F;
                        for (int index = 0; index < size; index++) {
                            u.d_2 match = weighted.get(index);
                            float weight = match.n0[orientation];
                            // When chain.p holds, widgets with negative weight get their own
                            // constraint and are skipped. They neither pair with a neighbour nor
                            // become lastMatch.
                            if (weight < 0.0F) {
                                if (chain.p) {
                                    u.c_2[] anchors = match.S;
                                    system.e(anchors[offset + 1].i, anchors[offset].i, 0, 4);
                                    continue;
                                }
                                weight = 1.0F;
                            }
                            // A zero weight pins the widget with strength 8. It does not become
                            // lastMatch, so the next weighted widget pairs with the one before it.
                            if (weight == 0.0F) {
                                u.c_2[] anchors = match.S;
                                system.e(anchors[offset + 1].i, anchors[offset].i, 0, 8);
                            } else {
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
                                    // Equal weights, or a zero sum, give a 1:1 row between the
                                    // previous match and this one.
                                    if (totalWeights != 0.0F && lastWeight != weight) {
                                        if (lastWeight == 0.0F) {
                                            row.d.a(begin, 1.0F);
                                            row.d.a(end, -1.0F);
                                        } else if (weight == 0.0F) {
                                            row.d.a(nextBegin, 1.0F);
                                            row.d.a(nextEnd, -1.0F);
                                        } else {
                                            // The ratio reduces to lastWeight / weight. Weights 1
                                            // and 2 with a sum of 3 give (1/3) / (2/3) = 0.5. The
                                            // sum only matters for the zero check above.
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
                // One visible widget, or the packed style, gets a single centring constraint
                // between the outer targets. It uses the head's bias: g0 for orientation 0, h0
                // otherwise.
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
                    int matchCount = chain.j;
                    // The fixed strength 8 is used only when every widget the walk counted in
                    // chain.i was a match-constraint widget counted in chain.j.
                    boolean applyFixedEquality = matchCount > 0 && chain.i == matchCount;
                    u.d_2 previousVisible = firstVisible;
                    u.d_2 next;
                    for (u.d_2 current = previousVisible; current != null; current = next) {
                        // Skips forward over neighbours whose j0 is 8, so spacing is set between
                        // consecutive visible widgets.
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
                            // Past the first visible widget, the begin target is the previous
                            // visible widget's end. This closes gaps left by skipped ones.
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
                            int margin = previousVisible.S[endIndex].d() + beginMargin;
                            // Any missing solver variable skips the constraint for this widget
                            // instead of failing.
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
                    int matchCount = chain.j;
                    boolean applyFixedEquality = matchCount > 0 && chain.i == matchCount;
                    u.d_2 current = firstVisible;
                    u.d_2 previousVisible = current;
                    u.d_2 next;
                    for (; current != null; current = next) {
                        for (next = current.p0[orientation]; next != null && next.j0 == 8; next = next.p0[orientation]) {}
                        // Spread-inside leaves the first and last visible widgets to the code
                        // after the loop. Only inner widgets are centred here, and a next equal to
                        // lastVisible is measured against lastVisible's begin.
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
                    // chain.b and chain.d are set together in the walk, so a non-null firstVisible
                    // here means lastVisible is non-null too.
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
                // Spread styles with more than one visible widget tie the outer visible ends
                // together at bias 0.5. A hidden tail hands its end target over from last.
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
     * Nested objects and arrays are converted recursively, and JSONObject.NULL values become Java
     * null. Key order follows JSONObject.keys().
     */
    public static r.b_2 jsonObjectToMap(JSONObject object) throws JSONException {
        r.b_2 map = new r.b_2<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            } else if (value.equals(JSONObject.NULL)) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * The range is half-open, so until(0, 3) covers 0 to 2. An end of Integer.MIN_VALUE returns
     * zb.c_2.C, because end - 1 would wrap to Integer.MAX_VALUE.
     */
    public static final zb.c_2 until(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return zb.c_2.C;
        }
        return new zb.c_2(start, end - 1);
    }

    public static void verify(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new VerifyException(androidx.activity.k_2.u(template, arg));
        }
    }

    /**
     * Builds only the message. A negative index is reported first, and a negative size with a
     * non-negative index throws IllegalArgumentException instead.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return androidx.activity.k_2.u("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
        return androidx.activity.k_2.u("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Only %s placeholders are replaced, with no other format syntax. Arguments left over after
     * the last placeholder are appended in brackets, and placeholders left over stay literal.
     * lenientFormat("a %s", 1, 2) gives "a 1 [2]".
     */
    public static String lenientFormat(String template, Object... args) {
        for (int index = 0; index < args.length; index++) {
            Object arg = args[index];
            // Null arguments print as "null". Conversion happens up front and is written back into
            // args, so the caller's varargs array holds strings afterwards.
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    // A toString that throws must not break message building. It is logged and
                    // replaced with a marker naming the class, identity hash and exception class.
                    String objectName = arg.getClass().getName() + "@"
                            + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(objectName), e);
                    arg = a8.l_2.d("<", objectName, " threw ").append(e.getClass().getName()).append(">")
                            .toString();
                }
            }
            args[index] = arg;
        }
        // This is only an initial capacity guess of 16 characters per argument. Longer arguments
        // just grow the builder.
        StringBuilder builder = new StringBuilder(args.length * 16 + template.length());
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        // The rest of the template after the last used placeholder is always copied, even when
        // there were no arguments.
        builder.append(template, templateStart, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int index = argIndex + 1; index < args.length; index++) {
                builder.append(", ");
                builder.append(args[index]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * The primitive overloads box the argument only on the failure path, so passing checks cost no
     * allocation.
     */
    public static void checkArgument(int arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(androidx.activity.k_2.u(template, Integer.valueOf(arg)));
        }
    }

    /**
     * Only identifiers 3, 4 and 5 are accepted. Any other value throws IllegalArgumentException.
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
     * Every outcome, success or failure, reaches the callback. The method itself throws only what
     * the catch list leaves out.
     */
    public static void postJson(String urlStr, nf request, vf callback, Class responseClass, qf connectionConfigurator) {
        try {
            o_2.i(request);
            HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setDoOutput(true);
            // The body uses the platform default charset, while the response is read as UTF-8 in
            // readJsonResponse.
            byte[] requestData = request.q().getBytes(Charset.defaultCharset());
            int requestDataLength = requestData.length;
            // The fixed length must equal the byte count, not the string length, or the stream
            // write fails. It also keeps HttpURLConnection from buffering the whole body.
            connection.setFixedLengthStreamingMode(requestDataLength);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(60000);
            // The configurator runs after the defaults above, so it can override them. It also
            // runs before getOutputStream, since headers cannot change once the connection is
            // open.
            connectionConfigurator.a(connection);
            try (OutputStream output = new BufferedOutputStream(connection.getOutputStream(), requestDataLength)) {
                output.write(requestData, 0, requestDataLength);
            }
            readJsonResponse(connection, callback, responseClass);
        } catch (SocketTimeoutException e) {
            callback.t("TIMEOUT");
        } catch (UnknownHostException e) {
            callback.t("<<Network Error>>");
        } catch (IOException | JSONException | NullPointerException e) {
            callback.t(e.getMessage());
        }
    }

    public static void checkArgument(long arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(androidx.activity.k_2.u(template, Long.valueOf(arg)));
        }
    }

    /**
     * Two nulls are equal. With first null and second not, the result is false without calling
     * equals.
     */
    public static boolean objectsEqual(Object first, Object second) {
        if (first != second) {
            if (first == null) {
                return false;
            }
            if (!first.equals(second)) {
                return false;
            }
        }
        return true;
    }

    public static void checkArgument(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(androidx.activity.k_2.u(template, arg));
        }
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the frame length in bytes for a four-byte MPEG audio header, or -1 when any field is
     * reserved or invalid. It uses the same header checks as getMpegSamplesPerFrame.
     */
    public static int getMpegFrameSize(int header) {
        // The top eleven bits of an MPEG audio frame header are the sync word and must all be set.
        // -2097152 is 0xFFE00000, so any header whose masked high bits differ is not a frame start
        // and gives -1.
        if ((header & ~0x1fffff) != -2097152) {
            return -1;
        }
        // The two version bits give 3 for MPEG-1, 2 for MPEG-2, 0 for MPEG-2.5 and 1 for reserved.
        // The reserved value is rejected here.
        int version = header >>> 19 & 3;
        if (version == 1) {
            return -1;
        }
        // The two layer bits run backwards: 3 is Layer I, 2 is Layer II, 1 is Layer III and 0 is
        // reserved.
        int layer = header >>> 17 & 3;
        if (layer == 0) {
            return -1;
        }
        // Bitrate index 0 is the free format and 15 is invalid. Both return -1, which lets every
        // table lookup below use bitrateIndex - 1 over a 14-entry table.
        int bitrateIndex = header >>> 12 & 0xf;
        if (bitrateIndex != 0 && bitrateIndex != 15) {
            int sampleRateIndex = header >>> 10 & 3;
            // Sample rate index 3 is reserved. Indices 0 to 2 pick from MPEG_SAMPLE_RATES.
            if (sampleRateIndex == 3) {
                return -1;
            }
            int sampleRate = MPEG_SAMPLE_RATES[sampleRateIndex];
            // The table holds MPEG-1 rates. MPEG-2 halves them and MPEG-2.5 quarters them, so
            // index 0 gives 44100, 22050 or 11025 Hz.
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
            // Only MPEG-1 has separate Layer II and Layer III bitrate tables. MPEG-2 and MPEG-2.5
            // share one table for both layers.
            if (version == 3) {
                if (layer == 2) {
                    bitrate = MPEG1_L2_BITRATES[bitrateIndex - 1];
                } else {
                    bitrate = MPEG1_L3_BITRATES[bitrateIndex - 1];
                }
            } else {
                bitrate = MPEG2_L2_L3_BITRATES[bitrateIndex - 1];
            }
            // For the non-Layer-I paths the coefficient is 144, except MPEG-2 and MPEG-2.5 Layer
            // III, which pass 72. Each frame there carries half the samples.
            int coefficient = 144;
            if (version == 3) {
                return a9.b_2.h(bitrate, 144, sampleRate, padding);
            }
            return a9.b_2.h(layer == 1 ? 72 : coefficient, bitrate, sampleRate, padding);
        }
        return -1;
    }

    public static void checkArgument(boolean expression, String template, Object first, Object second) {
        if (!expression) {
            throw new IllegalArgumentException(androidx.activity.k_2.u(template, first, second));
        }
    }

    /**
     * Never returns null. A null or empty input gives a new empty list, and the input order is
     * kept.
     */
    public static ArrayList toMultiFactorInfoList(List list) {
        if (list != null && !list.isEmpty()) {
            ArrayList result = new ArrayList<>();
            for (k5.a_2 info : (List<k5.a_2>) list) {
                h8.l_2 factor = null;
                // Entries that are null or have an empty z are dropped instead of failing.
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

    public static void checkArgumentMessage(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Identifiers 3 to 6 are accepted and anything else throws. Value 3 builds its own object
     * around an HmacSha256 instance.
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
     * A status in 200 to 299 parses the body as responseClass and calls h. Any other status parses
     * the error body as a String and calls t.
     */
    public static void readJsonResponse(HttpURLConnection connection, vf callback, Class responseClass) {
        try {
            int responseCode = connection.getResponseCode();
            // getErrorStream can be null when the server sent no body. The reader constructor then
            // throws a NullPointerException that is not caught in this method.
            InputStream responseStream = responseCode >= 200 && responseCode < 300
                    ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))) {
                while (true) {
                    // readLine drops line breaks, so a multi-line body is joined into one line.
                    // This is harmless for JSON.
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            }
            String responseData = builder.toString();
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
            // The connection is released on every path, including exceptions not caught here.
            connection.disconnect();
        }
    }

    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Valid indices are 0 to size - 1. A failure gives a message such as "index (5) must be less
     * than size (3)".
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                String sizeMessage = new StringBuilder(26).append("negative size: ").append(size).toString();
                throw new IllegalArgumentException(sizeMessage);
            }
            message = androidx.activity.k_2.u("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = androidx.activity.k_2.u("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * 3, 4 and 5 select HmacSha256, HmacSha384 and HmacSha512. Anything else throws.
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
     * A null errorMessage still gives a message, the text "null", because of String.valueOf.
     */
    public static void checkNotNull(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
    }

    public static void requireNonNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Unlike checkElementIndex, index == size passes, since a position may sit just past the last
     * element.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }

    /**
     * Requires 0 <= start <= end <= size. The message names the first bad bound in the order
     * start, end, then their order.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? androidx.activity.k_2.u("end index (%s) must not be less than start index (%s)",
                    Integer.valueOf(end), Integer.valueOf(start)) : badPositionIndex(end, size, "end index")
                    : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * Valid radixes are 2 to 36 inclusive, the same as Character.MIN_RADIX and
     * Character.MAX_RADIX.
     */
    public static final void checkRadix(int radix) {
        zb.a_2 range = new zb.c_2(2, 36);
        if (!(2 <= radix && radix <= range.A)) {
            throw new IllegalArgumentException(c_2.g("radix ", radix, " was not in valid range ")
                    .append(new zb.c_2(2, 36)).toString());
        }
    }

    /**
     * Returns 0 when granted, -1 when the runtime permission is denied or no package can be found
     * for the uid, and -2 when the permission is granted but its app op is not allowed.
     */
    public static int checkSelfPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(permission, pid, uid);
        // -1 is PackageManager.PERMISSION_DENIED. A denied runtime permission returns at once
        // without consulting app ops.
        if (checkPermission != -1) {
            int sdkInt = Build.VERSION.SDK_INT;
            String op;
            if (sdkInt >= 23) {
                op = b0.f_2.d(permission);
            } else {
                op = null;
            }
            // Before API 23 op is always null. With no op, the runtime check alone decides.
            if (op == null) {
                return 0;
            }
            // Without a package name of its own, the first package registered for the uid is
            // checked instead.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int ownUid = android.os.Process.myUid();
            String ownPackageName = context.getPackageName();
            // The mode starts at 1, which is not MODE_ALLOWED. A missing app-op lookup path
            // therefore ends in -2 rather than a grant.
            int mode = 1;
            if (ownUid == uid && l0.b_2.a(ownPackageName, packageName)) {
                // From API 29 the op is checked for the calling uid first. Only if that is allowed
                // is it checked again for this process's uid, and both must allow it.
                if (sdkInt >= 29) {
                    AppOpsManager manager = b0.h_2.c(context);
                    mode = b0.h_2.a(manager, op, Binder.getCallingUid(), packageName);
                    if (mode == 0) {
                        mode = b0.h_2.a(manager, op, uid, b0.h_2.b(context));
                    }
                } else if (sdkInt >= 23) {
                    mode = b0.f_2.c(b0.f_2.a(context, AppOpsManager.class), op, packageName);
                }
            } else if (sdkInt >= 23) {
                mode = b0.f_2.c(b0.f_2.a(context, AppOpsManager.class), op, packageName);
            }
            // 0 is AppOpsManager.MODE_ALLOWED. Every other mode, including default or errored,
            // counts as denied by app op.
            if (mode == 0) {
                return 0;
            }
            return -2;
        }
        return -1;
    }

    public static void checkState(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(androidx.activity.k_2.u(template, arg));
        }
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Null sorts before any value. The same reference, including two nulls, gives 0 without
     * calling compareTo.
     */
    public static final int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * toIndex equal to size passes. There is no check on negative values here.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    @Override
    public z7.a_2 c(v7.d_2 binderContainer) {
        return new g8.c_2(binderContainer);
    }

    @Override
    public void e(Object listener) {
        ((vk0) listener).m();
    }

    @Override
    public e6.g_2 g(Object result) {
        return e6.j_2.e(Boolean.TRUE);
    }

    @Override
    public Object zza_2() {
        List list = x1_2.a;
        return p9_2.A.zza().m();
    }

    public CommonUtils(long value) {}

    public CommonUtils(int value) {}

    @Override
    public Constructor zza_3() throws ClassNotFoundException, NoSuchMethodException {
        // The class is loaded by name, so it only has to be present at runtime. If it is absent,
        // ClassNotFoundException reaches the caller.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(yj2.class).getConstructor();
    }

    @Override
    public ke[] zza() {
        int value = r80.V;
        return new ke[]{new c5.of(), new ve()};
    }

    /**
     * Maps 0 to 8 onto 1 to 9. Any other input gives 0.
     */
    public static int ordinalToNumber(int ordinal) {
        switch (ordinal) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return 0;
        }
    }

    public static boolean stringEquals(String first, Object second) {
        if (first != second) {
            if (first == null) {
                return false;
            }
            if (!first.equals(second)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps 0 to 6 onto 1 to 7. Any other input gives 0.
     */
    public static int shortOrdinalToNumber(int ordinal) {
        switch (ordinal) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Returns samples per frame for the same header layout used by getMpegFrameSize, or -1 for a
     * bad sync word, reserved fields, free or invalid bitrate, or reserved sample rate.
     */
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
            // Layer I (3) gives 384 and Layer II (2) gives 1152. Layer III (1) gives 1152 for
            // MPEG-1 and 576 for MPEG-2 and MPEG-2.5.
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
     * UTF-8 continuation bytes are 0x80 to 0xBF, which is -128 to -65 as a signed byte. Any byte
     * above -65 is ASCII or a lead byte.
     */
    public static boolean isNotTrailingByte(byte value) {
        return value > -65;
    }

    @Override
    public Object b(JSONObject object) {
        return new l20(object);
    }

    @Override
    public void n(Object target, c5.a_2 listener) {
    }
}
