/*
 * Settings row that reads its texts and flags from XML attributes, inflates a fixed child layout
 * into itself, binds the children it needs and applies the stored flags to them. Construction
 * fails with a NullPointerException naming the first child id the inflated layout lacks. Every
 * click on the row goes through onClick, which either forwards to the caller's listener or toggles
 * the switch. setViewEnabled and setTopDividerVisible also keep their stored flags in step with
 * the children.
 */
package com.dalveren.android.pluginchat.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;

import com.dalveren.android.pluginchat.StyleableAttrs;
import com.dalveren.br.R;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public class SettingTwoLineItemView extends FrameLayout implements View.OnClickListener {

    public AppCompatTextView primaryTextView;

    public AppCompatTextView secondaryTextView;

    public SwitchCompat checkbox;

    public AppCompatTextView actionTextView;

    public ImageView arrow;

    public View topDivider;

    public View bottomDivider;

    /**
     * Holds the caller's listener, because setOnClickListener registers the row itself with the
     * framework.
     */
    public OnClickListener clickListener;

    /**
     * These are filled from XML attributes in the constructor. checkboxVisible later decides how
     * onClick behaves.
     */
    public String primaryText;
    public String secondaryText;
    public String actionTextValue;
    public boolean viewEnabled = true;
    public boolean secondaryTextVisible;
    public boolean checkboxVisible;
    public boolean arrowVisible;
    public boolean topDividerVisible;

    public SettingTwoLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.settingTwoLineItemView);

        // Only attributes actually set in XML are visited. An absent attribute therefore leaves
        // its field at its initializer: viewEnabled stays true, the other flags stay false and the
        // strings stay null.
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            if (attr == 3) {
                primaryText = a.getString(attr);
            } else if (attr == 4) {
                secondaryText = a.getString(attr);
            } else if (attr == 6) {
                checkboxVisible = a.getBoolean(attr, false);
            } else if (attr == 1) {
                actionTextValue = a.getString(attr);
            } else if (attr == 7) {
                secondaryTextVisible = a.getBoolean(attr, true);
            } else if (attr == 2) {
                viewEnabled = a.getBoolean(attr, true);
            } else if (attr == 5) {
                arrowVisible = a.getBoolean(attr, false);
            } else if (attr == 8) {
                topDividerVisible = a.getBoolean(attr, false);
            }
        }
        // Recycled only after every value has been copied into fields, since the TypedArray must
        // not be read afterwards.
        a.recycle();

        setBackgroundResource(R.drawable.cpl_read_bg_with_highlight_new);
        // Inflates into this view itself, so the lookups below search the children that were just
        // added.
        LayoutInflater.from(context).inflate(R.layout.cpl_setting_two_line_item_layout, this);

        // Look up the inflated children; the first one that is missing is reported below.
        int missingId = com.facebook.R.id.action_text;
        // Each step sets missingId before its lookup, so when a lookup returns null the id still
        // held is the one reported. For example, a layout with no arrow stops with missingId equal
        // to R.id.arrow.
        AppCompatTextView actionView = (AppCompatTextView) androidx.core.e.h(this, com.facebook.R.id.action_text);
        if (actionView != null) {
            missingId = R.id.arrow;
            ImageView arrowView = (ImageView) androidx.core.e.h(this, R.id.arrow);
            if (arrowView != null) {
                missingId = com.appsflyer.R.id.barrier;
                // The barrier, forth_text and third_text children must exist, but they are not
                // kept in fields.
                if ((Barrier) androidx.core.e.h(this, com.appsflyer.R.id.barrier) != null) {
                    missingId = R.id.bottom_divider;
                    View bottomDividerView = androidx.core.e.h(this, R.id.bottom_divider);
                    if (bottomDividerView != null) {
                        missingId = com.facebook.R.id.checkbox;
                        SwitchCompat checkboxView = (SwitchCompat) androidx.core.e.h(this, com.facebook.R.id.checkbox);
                        if (checkboxView != null) {
                            missingId = R.id.forth_text;
                            if ((AppCompatTextView) androidx.core.e.h(this, R.id.forth_text) != null) {
                                missingId = R.id.primary_text;
                                AppCompatTextView primaryView = (AppCompatTextView) androidx.core.e.h(this, R.id.primary_text);
                                if (primaryView != null) {
                                    missingId = R.id.secondary_text;
                                    AppCompatTextView secondaryView = (AppCompatTextView) androidx.core.e.h(this,
                                            R.id.secondary_text);
                                    if (secondaryView != null) {
                                        missingId = R.id.third_text;
                                        if ((AppCompatTextView) androidx.core.e.h(this, R.id.third_text) != null) {
                                            missingId = R.id.top_divider;
                                            View topDividerView = androidx.core.e.h(this, R.id.top_divider);
                                            if (topDividerView != null) {
                                                // Fields are assigned only once every lookup has
                                                // succeeded. The setter calls below dereference
                                                // them, so they must come after this point.
                                                primaryTextView = primaryView;
                                                secondaryTextView = secondaryView;
                                                checkbox = checkboxView;
                                                actionTextView = actionView;
                                                arrow = arrowView;
                                                topDivider = topDividerView;
                                                bottomDivider = bottomDividerView;

                                                checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> buttonView.setChecked(isChecked));
                                                setTextPrimary(primaryText);
                                                setTextSecondary(secondaryText);
                                                secondaryTextView.setVisibility(secondaryTextVisible ? View.VISIBLE : View.GONE);
                                                checkbox.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
                                                actionTextView.setText(actionTextValue);
                                                // The action text is shown only for a non-empty
                                                // string, so both null and "" hide it.
                                                actionTextView.setVisibility(TextUtils.isEmpty(actionTextValue) ? View.GONE : View.VISIBLE);
                                                arrow.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
                                                // These go through the setters, so the text color,
                                                // switch state and top divider follow the same rules
                                                // as later calls.
                                                setViewEnabled(viewEnabled);
                                                setTopDividerVisible(topDividerVisible);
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
        String resourceName = getResources().getResourceName(missingId);
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The caller's listener is stored, and the row registers itself instead, so every click
        // passes through onClick first.
        this.clickListener = l;
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller's listener runs only while the switch is hidden. When the switch is shown, or
        // no listener is set, the click toggles the switch instead.
        if (clickListener != null && !checkboxVisible) {
            clickListener.onClick(v);
        } else {
            checkbox.toggle();
        }
    }

    public final boolean isChecked() {
        return checkbox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    public void setTextPrimary(String t) {
        primaryTextView.setText(t);
    }

    public void setTextPrimaryColor(int color) {
        primaryTextView.setTextColor(color);
    }

    public void setTextSecondary(String t) {
        secondaryTextView.setText(t);
    }

    public void setTopDividerVisible(boolean visible) {
        // The flag is stored as well, keeping topDividerVisible in step with the divider's
        // visibility.
        topDividerVisible = visible;
        topDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewEnabled(boolean enabled) {
        viewEnabled = enabled;
        this.setEnabled(enabled);
        // The color lookup is skipped in the layout editor, where isInEditMode returns true.
        if (!isInEditMode()) {
            primaryTextView.setTextColor(ConfigCenter.getColor(enabled ? R.color.black87 : R.color.black26));
        }
        // isEnabled already reflects the value set just above, so the switch follows the row.
        checkbox.setEnabled(isEnabled());
    }

    /**
     * Changes text colors only and leaves the row's enabled state alone. The switch follows the
     * current isEnabled value, not the argument.
     */
    public void setViewVisualEnabled(boolean enabled) {
        primaryTextView.setTextColor(ConfigCenter.getColor(enabled ? R.color.black87 : R.color.black26));
        secondaryTextView.setTextColor(ConfigCenter.getColor(enabled ? R.color.black65 : R.color.black26));
        checkbox.setEnabled(isEnabled());
    }

    public void setCheckboxOnClickListener(OnClickListener onClickListener) {
        this.checkbox.setOnClickListener(onClickListener);
    }

    public void setCheckboxClickable(boolean clickable) {
        this.checkbox.setClickable(clickable);
    }
}
