/*
 * Inflates the polling card's state strip into this ConstraintLayout, checks that all six children
 * exist, and exposes them through a binding. It also keeps a ConstraintSet seeded from the
 * inflated layout, which the card view later edits and applies back to this view to move the
 * count-down and count texts between layouts.
 */
package com.dalveren.live.livestreaming.anchor.polling.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.databinding.LiveStreamingAnchorPollingCardStateBinding;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class LiveStreamingAnchorPollingCardStateView extends ConstraintLayout {

    public final LiveStreamingAnchorPollingCardStateBinding binding;
    /**
     * Holds the layout's constraints as cloned at construction. Edits made with connect build up
     * in it across state changes and only reach this view when applyTo is called.
     */
    public final ConstraintSet constraintSet = new ConstraintSet();

    public LiveStreamingAnchorPollingCardStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStreamingAnchorPollingCardStateView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.live_straeming_anchor_polling_card_state_view, this);
        // Look up each child in turn, remembering which id is being looked up if one is missing
        int missingId = R.id.rtv_count_down;
        RobotoTextView countDownView = (RobotoTextView) findViewById(R.id.rtv_count_down);
        if (countDownView != null) {
            missingId = R.id.rtv_polling_num;
            RobotoTextView pollingNumView = (RobotoTextView) findViewById(R.id.rtv_polling_num);
            if (pollingNumView != null) {
                missingId = R.id.rtv_polling_terminate;
                RobotoTextView terminateView = (RobotoTextView) findViewById(R.id.rtv_polling_terminate);
                if (terminateView != null) {
                    missingId = R.id.view_bg;
                    View bgView = findViewById(R.id.view_bg);
                    if (bgView != null) {
                        missingId = R.id.view_cut;
                        View cutView = findViewById(R.id.view_cut);
                        if (cutView != null) {
                            missingId = R.id.view_top;
                            View topView = findViewById(R.id.view_top);
                            if (topView != null) {
                                // This is reached only after all six lookups succeed, so every
                                // binding field is non-null.
                                binding = new LiveStreamingAnchorPollingCardStateBinding(this, countDownView,
                                        pollingNumView, terminateView, bgView, cutView, topView);
                                // Cloning after inflation captures the XML constraints, so later
                                // connect calls modify the layout's own constraints rather than an
                                // empty set.
                                constraintSet.clone(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null. For example, if
        // rtv_polling_terminate is absent, the message names that id and the later children are
        // never checked.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Attaches the listener directly to the terminate text, the same view that
     * binding.rtvPollingTerminate refers to.
     */
    public void setTerminateClickListener(OnClickListener onClickListener) {
        findViewById(R.id.rtv_polling_terminate).setOnClickListener(onClickListener);
    }
}
