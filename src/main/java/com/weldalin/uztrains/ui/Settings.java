/*
 * Builds the settings screen by hand. It inflates activity_settings and checks each required child
 * view in a fixed order, and only when all are present does it wrap the root and kept views in a
 * SettingsBinding, attach listeners and set the controls from stored preferences. The first
 * missing view breaks the chain, and onCreate throws with that view's resource name. Theme and
 * style radios get click listeners, while the six switches get check listeners, so the order of
 * attaching listeners before setting states decides which listeners run during setup.
 */
package com.weldalin.uztrains.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldalin.uztrains.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import base.ViewHost;

import views.ViewFinder;

import databinding.SettingsBinding;

import callbacks.ActivityClickListener;
import callbacks.CloseClickListener;
import callbacks.ContextClickListener;
import app.callbacks2.ImageStationCheckListener;
import app.callbacks2.MapStationNameCheckListener;
import app.callbacks2.NoticeTrainCheckListener;
import app.callbacks2.ScrollCollapseCheckListener;
import app.callbacks2.ShowLinkCheckListener;
import app.callbacks2.SortStationCheckListener;
import app.callbacks2.ThemeDarkClickListener;
import app.callbacks2.ThemeDefaultClickListener;
import app.callbacks2.ThemeLightClickListener;

import app.schedule.AppUtils;

public class Settings extends ViewHost {

    public static final int NO_THEME = 0x0;

    /**
     * Set only once every required view is found; it stays null if onCreate throws.
     */
    public SettingsBinding binding;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, false);


        // Look up every required view, remembering the id of the one being checked
        View view = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // missingId always holds the id of the view about to be checked, so a null lookup anywhere
        // falls through to the throw with the right name; each assignment must stay ahead of its
        // lookup.
        int missingId = R.id.close;
        // A view found with the wrong type fails at the cast with a ClassCastException rather than
        // reaching the null check.
        ImageView close = (ImageView) ViewFinder.findChildViewById(view, R.id.close);
        if (close != null) {
            missingId = R.id.icon;
            // icon and name are only checked for presence; they are not kept in the binding.
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.icon) != null) {
                missingId = R.id.name;
                if ((TextView) ViewFinder.findChildViewById(view, R.id.name) != null) {
                    missingId = R.id.radio_auto;
                    RadioButton radioAuto = (RadioButton) ViewFinder.findChildViewById(view, R.id.radio_auto);
                    if (radioAuto != null) {
                        missingId = R.id.radio_dark;
                        RadioButton radioDark = (RadioButton) ViewFinder.findChildViewById(view, R.id.radio_dark);
                        if (radioDark != null) {
                            missingId = R.id.radio_gray;
                            RadioButton radioGray = (RadioButton) ViewFinder.findChildViewById(view, R.id.radio_gray);
                            if (radioGray != null) {
                                missingId = R.id.radioGroup;
                                // Both radio groups are required, though neither is stored; the
                                // binding keeps the radio buttons on their own.
                                if ((RadioGroup) ViewFinder.findChildViewById(view, R.id.radioGroup) != null) {
                                    missingId = R.id.radioGroup0;
                                    if ((RadioGroup) ViewFinder.findChildViewById(view, R.id.radioGroup0) != null) {
                                        missingId = R.id.radio_light;
                                        RadioButton radioLight = (RadioButton) ViewFinder.findChildViewById(view,
                                                R.id.radio_light);
                                        if (radioLight != null) {
                                            missingId = R.id.radio_white;
                                            RadioButton radioWhite = (RadioButton) ViewFinder.findChildViewById(view,
                                                    R.id.radio_white);
                                            if (radioWhite != null) {
                                                // Switches s1 to s6 match, in order, the image_stn,
                                                // notice_tr, show_link, scrooll_coll, sort_stn and
                                                // map_stn_name preferences read below.
                                                missingId = R.id.s1;
                                                SwitchMaterial s1 = (SwitchMaterial) ViewFinder.findChildViewById(view,
                                                        R.id.s1);
                                                if (s1 != null) {
                                                    missingId = R.id.s2;
                                                    SwitchMaterial s2 = (SwitchMaterial) ViewFinder.findChildViewById(view,
                                                            R.id.s2);
                                                    if (s2 != null) {
                                                        missingId = R.id.s3;
                                                        SwitchMaterial s3 = (SwitchMaterial) ViewFinder.findChildViewById(view,
                                                                R.id.s3);
                                                        if (s3 != null) {
                                                            missingId = R.id.s4;
                                                            SwitchMaterial s4 = (SwitchMaterial) ViewFinder.findChildViewById(view,
                                                                    R.id.s4);
                                                            if (s4 != null) {
                                                                missingId = R.id.s5;
                                                                SwitchMaterial s5 = (SwitchMaterial) ViewFinder.findChildViewById(view,
                                                                        R.id.s5);
                                                                if (s5 != null) {
                                                                    missingId = R.id.s6;
                                                                    SwitchMaterial s6 = (SwitchMaterial) ViewFinder.findChildViewById(view,
                                                                            R.id.s6);
                                                                    if (s6 != null) {
                                                                        // t0 and t00 are the last required views; they are
                                                                        // checked but not kept.
                                                                        missingId = R.id.t0;
                                                                        if ((TextView) ViewFinder.findChildViewById(view,
                                                                                R.id.t0) != null) {
                                                                            missingId = R.id.t00;
                                                                            if ((TextView) ViewFinder.findChildViewById(view,
                                                                                    R.id.t00) != null) {
                                                                                // The root is cast to ConstraintLayout, so the
                                                                                // layout's root element must be one or the cast
                                                                                // throws.
                                                                                ConstraintLayout layout = (ConstraintLayout) view;
                                                                                // Arguments go in this order: root, close, then
                                                                                // auto, dark, gray, light and white radios, then the
                                                                                // six switches.
                                                                                binding = new SettingsBinding(layout, close, radioAuto,
                                                                                        radioDark, radioGray, radioLight, radioWhite,
                                                                                        s1, s2, s3, s4, s5, s6);
                                                                                // The checked root becomes the content view, so the
                                                                                // listeners below act on the views shown on screen.
                                                                                setContentView(layout);

                                                                                // Status bar handling is applied to the root after
                                                                                // it has been set as content.
                                                                                Core.applyStatusBar(this, binding.root);

                                                                                binding.close.setOnClickListener(new CloseClickListener(this, 4));
                                                                                // Auto, light and dark get listeners that take no
                                                                                // reference to this activity; white and gray get
                                                                                // listeners built with the activity and a number.
                                                                                binding.radioAuto.setOnClickListener(new ThemeDefaultClickListener());
                                                                                binding.radioLight.setOnClickListener(new ThemeLightClickListener());
                                                                                binding.radioDark.setOnClickListener(new ThemeDarkClickListener());
                                                                                binding.radioWhite.setOnClickListener(new ContextClickListener(this, 8));
                                                                                binding.radioGray.setOnClickListener(new ActivityClickListener(this, 6));

                                                                                // Check listeners are attached before the stored
                                                                                // values are applied below, so each setChecked that
                                                                                // changes a switch's state also runs that switch's
                                                                                // listener.
                                                                                binding.s1.setOnCheckedChangeListener(new ImageStationCheckListener());
                                                                                binding.s2.setOnCheckedChangeListener(new NoticeTrainCheckListener());
                                                                                binding.s3.setOnCheckedChangeListener(new ShowLinkCheckListener());
                                                                                binding.s4.setOnCheckedChangeListener(new ScrollCollapseCheckListener());
                                                                                binding.s5.setOnCheckedChangeListener(new SortStationCheckListener());
                                                                                binding.s6.setOnCheckedChangeListener(new MapStationNameCheckListener());

                                                                                // Initial theme and style check
                                                                                int theme = AppUtils.getIntPref("theme_mode", 0);
                                                                                if (theme == 0) { // default theme
                                                                                    binding.radioAuto.setChecked(true);
                                                                                } else if (theme == 1) { // light theme
                                                                                    binding.radioLight.setChecked(true);
                                                                                } else if (theme == 2) { // dark theme
                                                                                    binding.radioDark.setChecked(true);
                                                                                }

                                                                                // Only style_mode 3 selects gray; every other value,
                                                                                // including the default 0, selects white.
                                                                                if (AppUtils.getIntPref("style_mode", 0) == 3) { // gray style
                                                                                    binding.radioGray.setChecked(true);
                                                                                } else { // white style
                                                                                    binding.radioWhite.setChecked(true);
                                                                                }


                                                                                // Defaults apply when a key has never been stored:
                                                                                // on for image_stn, notice_tr, scrooll_coll and
                                                                                // map_stn_name, off for show_link and sort_stn.
                                                                                binding.s1.setChecked(AppUtils.getBooleanPref("image_stn", true));
                                                                                binding.s2.setChecked(AppUtils.getBooleanPref("notice_tr", true));
                                                                                binding.s3.setChecked(AppUtils.getBooleanPref("show_link", false));
                                                                                binding.s4.setChecked(AppUtils.getBooleanPref("scrooll_coll", true));
                                                                                binding.s5.setChecked(AppUtils.getBooleanPref("sort_stn", false));
                                                                                // map_stn_name is the same preference that
                                                                                // ScheduleMap's createInfoWindow reads when deciding
                                                                                // whether to show a station's name.
                                                                                binding.s6.setChecked(AppUtils.getBooleanPref("map_stn_name", true));
                                                                                // Returning here is the only way past the throw
                                                                                // below.
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the remembered id into its full package:type/entry name for the
        // message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        // Throwing from onCreate stops the screen from being built when the layout lacks a
        // required view.
        throw new NullPointerException(message);
    }
}
