/*
 * Provides a search bar whose button, edit field, back icon and delete icon are found in an
 * inflated layout and held in a binding before initViews wires them. The field's text reaches the
 * host's SearchListener after every edit, on a search-button tap, and on the keyboard's search or
 * none action. That listener stays null until setSearchListener is called, so each callback checks
 * it first. The delete icon tracks whether the field has text, and hideKeyboard drops focus before
 * closing the soft keyboard.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.databinding.LiveStreamingLayoutSearchTitleBinding;
import com.dalveren.live.livestreaming.util.DrawableUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class SearchTitleLayout extends ConstraintLayout {
    public LiveStreamingLayoutSearchTitleBinding binding;
    public static final int INITIAL_MODE = 0;

    public interface SearchListener {
        void onBack();

        void onSearch(String keyword);
    }

    public SearchListener listener;

    public SearchTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        // Sets 16dp of padding on the left and right and none on top or bottom, before the
        // children are inflated.
        int padding = (int) DensityUtils.dpToPx(16);
        setPadding(padding, 0, padding, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.live_streaming_layout_search_title, this);
        // missingId moves forward with each lookup, so the exception below names the first view
        // that was not found.
        int missingId = R.id.btn_search;
        LSRobotoTextView btnSearch = findViewById(R.id.btn_search);
        if (btnSearch != null) {
            missingId = R.id.editlayout;
            ConstraintLayout editLayout = findViewById(R.id.editlayout);
            if (editLayout != null) {
                missingId = R.id.et_search;
                EditText etSearch = findViewById(R.id.et_search);
                if (etSearch != null) {
                    missingId = R.id.iv_back;
                    AppCompatImageView ivBack = findViewById(R.id.iv_back);
                    if (ivBack != null) {
                        missingId = R.id.iv_delete;
                        AppCompatImageView ivDelete = findViewById(R.id.iv_delete);
                        if (ivDelete != null) {
                            // initViews reads binding, so it must run only after the binding is
                            // assigned here.
                            binding = new LiveStreamingLayoutSearchTitleBinding(this, btnSearch, etSearch, ivBack, ivDelete);
                            initViews();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only if one of the five lookups is null.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void initViews() {
        // A background with 4dp rounded corners in white_10 replaces the field's default
        // background.
        binding.etSearch.setBackground(DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(4), ResourceUtils.getColor(R.color.white_10)));

        binding.etSearch.setHint(ResourceUtils.getString(R.string.live_streaming_search_button));

        binding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon and sends an
                // empty keyword to onSearch.
                binding.etSearch.getText().clear();
            }
        });

        binding.btnSearch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the listener runs; with no listener set, a tap
                // only hides it.
                hideKeyboard();
                if (listener != null) {
                    listener.onSearch(binding.etSearch.getText().toString());
                }
            }
        });

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both accepted ids consume the event by returning true; any other action id
                // returns false, so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE) {
                    hideKeyboard();

                    if (listener != null) {
                        listener.onSearch(v.getText().toString());
                    }

                    return true;
                }
                return false;
            }

        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including clears and setText calls, so typing "ab" sends
            // "a" and then "ab" to onSearch.
            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty treats a null or zero-length editable as empty, so the delete
                // icon shows only while there is text.
                if (TextUtils.isEmpty(editable)) {
                    binding.ivDelete.setVisibility(GONE);
                } else {
                    binding.ivDelete.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onSearch(editable.toString());
                }
            }
        });

        binding.etSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the cursor on each tap of the field.
                binding.etSearch.setCursorVisible(true);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null silences every search callback.
     */
    public void setSearchListener(SearchListener searchListener) {
        this.listener = searchListener;
    }

    public EditText getEditText() {
        return binding.etSearch;
    }

    /**
     * Focus is cleared first, so the field no longer holds input when ListUtils closes the
     * keyboard for it.
     */
    public final void hideKeyboard() {
        binding.etSearch.clearFocus();
        ListUtils.hideSoftKeyboard(getContext(), binding.etSearch);
    }
}
