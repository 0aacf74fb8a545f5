/*
 * Fills a pager and a row of dots from the bound cell. postBindView reads the cell's params,
 * rebuilds the pages and dots, returns to the first page and starts the timer. The timer is a
 * single Runnable posted on the main looper. It reposts itself after every turn, and stopTimer
 * removes it. The timer starts on bind and on attach, and stops on unbind and on detach.
 * startTimer always clears any pending turn first, so only one turn is ever queued.
 */
package com.dalveren.leego.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalveren.leego.structure.BaseCell;
import com.dalveren.leego.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The banner card's carousel: its cell's banners ("banners", each shown by its image) in a pager,
 * a dot a banner under them (the shown one lit), and a timer that turns to the next banner every
 * "autoScroll" ms (3 s without one), from the last back to the first.
 */
public class BannerView extends FrameLayout implements ITangramViewLifeCycle {
    /**
     * Used when the cell has no "autoScroll" param or sets it to zero or less.
     */
    public static final int DEFAULT_AUTO_SCROLL = 3000;

    public final ViewPager pager;
    public final LinearLayout indicator;
    /**
     * Bound to the main looper, so turns run on the UI thread that owns the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseCell<?> cell;
    /**
     * Starts empty, so the adapter reports zero pages before the first bind.
     */
    private JSONArray banners = new JSONArray();
    private int autoScroll = DEFAULT_AUTO_SCROLL;
    /**
     * Set by startTimer only when there are at least two banners, and cleared by stopTimer.
     */
    private boolean timerRunning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = banners.length();
            // With one banner or none, the turn neither moves the pager nor reposts, so the loop
            // ends on its own.
            if (count > 1) {
                // Wraps around: with 3 banners on page 2, (2 + 1) % 3 gives 0, the first banner,
                // with a smooth scroll.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, autoScroll);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // Gives the pager a runtime-generated id.
        pager.setId(View.generateViewId());
        // The pager is added before the indicator, so the dots are drawn on top of the images.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);
        pager.setAdapter(new BannerAdapter());
        // Keeps the lit dot in step with swipes and timer turns alike.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // Sets a default size of full width by 160 dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160)));
    }

    @Override
    public void cellInited(BaseCell<?> cell) {
        this.cell = cell;
    }

    /** Shows the cell's banners from the first and starts the timer. */
    @Override
    public void postBindView(BaseCell<?> cell) {
        this.cell = cell;
        JSONArray array = cell.optJsonArrayParam("banners");
        // A missing array becomes an empty one, so the later length checks never see null.
        banners = array == null ? new JSONArray() : array;
        // For example, an "autoScroll" of 0 or -5 gives 3000 ms, while 5000 gives 5000 ms.
        autoScroll = cell.hasParam("autoScroll") && cell.optIntParam("autoScroll") > 0
                ? cell.optIntParam("autoScroll") : DEFAULT_AUTO_SCROLL;
        // Because getItemPosition returns POSITION_NONE, this discards every existing page and
        // rebuilds them from the new banners.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // Old dots are dropped so their count matches the new banners: three banners give three 6
        // dp dots with 3 dp on each side.
        indicator.removeAllViews();
        for (int i = 0; i < banners.length(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        // Hides the dots when there is only one banner or none.
        indicator.setVisibility(banners.length() > 1 ? VISIBLE : GONE);
        updateIndicator(0);
        startTimer();
    }

    @Override
    public void postUnBindView(BaseCell<?> cell) {
        stopTimer();
    }

    /** Turns the banners by themselves, when there is more than one. */
    public void startTimer() {
        // Clearing first keeps a bind followed by an attach from queueing two turns that would
        // scroll twice as fast.
        stopTimer();
        if (banners.length() > 1) {
            timerRunning = true;
            handler.postDelayed(turn, autoScroll);
        }
    }

    public void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(turn);
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * Lights only the dot at position. A position beyond the dots lights none.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A fresh oval drawable is made for each dot on every update; the shown dot is opaque
            // white and the others white at alpha 0x80.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            indicator.getChildAt(i).setBackground(dot);
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    private int dp(int value) {
        // For example, at density 2.75, 6 dp is 16.5 px, which rounds to 17.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.length();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.rgb(0xEE, 0x4D, 0x2D));
            JSONObject banner = banners.optJSONObject(position);
            // Takes "banner_image_tall" when present, otherwise "image", otherwise an empty
            // string.
            String url = banner == null ? "" : banner.optString("banner_image_tall", banner.optString("image"));
            // With no bound cell or an empty URL, nothing is loaded and the page keeps its plain
            // background colour.
            if (cell != null && !url.isEmpty()) {
                cell.doLoadImageUrl(image, url);
            }
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every page as stale, so notifyDataSetChanged rebuilds them all instead of
            // keeping old images.
            return POSITION_NONE;
        }
    }
}
