package com.dalveren.sz.mediasdk.ui.view.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-media edit view's bottom bar: a row of menu entries (each a {@link MenuRes}, in the
 * order added) and the post button.
 */
public class MediaPickEditBottomBarView extends RelativeLayout {

    /** Hears a tap on a menu entry, before the entry acts. */
    public interface MenuClickListener {
        default void onMenuClick(MenuRes menu) {
        }
    }

    /**
     * A menu entry of the bar: its view, and what it does with the media shown. An entry that
     * can't act on the media shown is dimmed.
     */
    public abstract static class MenuRes {
        public MenuView menuView;
        public MediaEditBottomBarEntity currentEntity;

        public abstract int getIconResId();

        public abstract int getNameResId();

        /** The entry's action on a tap. */
        public void onClick() {
        }

        public boolean isUsable() {
            return true;
        }

        /** The bar binds the entry to the first media. */
        public void onBind(MenuRes menu, MediaEditBottomBarEntity entity) {
            menu.currentEntity = entity;
            if (menu.menuView != null) {
                menu.menuView.refresh();
            }
        }

        /** The media shown changed. */
        public void onPageChanged(MenuRes menu, MediaEditBottomBarEntity entity) {
            menu.currentEntity = entity;
        }

        /** The edit page was entered showing entity. */
        public void onPageShow(MediaEditBottomBarEntity entity) {
            currentEntity = entity;
        }
    }

    /** A menu entry's view: the entry's icon and name, dimmed while it can't act. */
    public static class MenuView extends FrameLayout {
        public final MenuRes menu;
        public final BottomBarItemView itemView;

        public MenuView(Context context, MenuRes menu) {
            super(context);
            this.menu = menu;
            itemView = new BottomBarItemView(context);
            addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            refresh();
        }

        public void refresh() {
            itemView.setContent(menu.getIconResId(), menu.getNameResId());
            itemView.setUsableInUI(menu.isUsable());
        }
    }

    public final LinearLayout bottomLayout;
    public final LinearLayout menuContainer;
    public final TextView postButton;
    public final ArrayList<MenuRes> menus = new ArrayList<>();
    public MenuClickListener menuClickListener;
    public EditMediaParams editMediaParams;

    public MediaPickEditBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, androidx.appcompat.c.n(context, 64));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, params);
        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.addView(menuContainer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        postButton = new TextView(context);
        postButton.setTextColor(Color.WHITE);
        postButton.setBackgroundColor(Color.parseColor("#FFEE4D2D"));
        int padding = androidx.appcompat.c.n(context, 12);
        postButton.setPadding(padding, padding / 2, padding, padding / 2);
        bottomLayout.addView(postButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setPostText(String text) {
        postButton.setText(text);
    }

    public void setEditMediaParams(EditMediaParams params) {
        this.editMediaParams = params;
    }

    public List<MenuRes> getMenuList() {
        return new ArrayList<>(menus);
    }

    /** The entries on the bar that take a tap. */
    public List<MenuRes> getShownMenus() {
        ArrayList<MenuRes> shown = new ArrayList<>();
        for (MenuRes menu : menus) {
            if (menu.menuView != null && menu.menuView.getParent() == menuContainer) {
                shown.add(menu);
            }
        }
        return shown;
    }

    /** Adds an entry at the end of the row; a tap tells the listener, then the entry acts. */
    public void addMenu(MenuRes menu, int menuId) {
        if (menu.menuView == null) {
            menu.menuView = new MenuView(getContext(), menu);
        }
        menu.menuView.setId(menuId);
        menu.menuView.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick(menu);
            }
            menu.onClick();
        });
        menus.add(menu);
        menuContainer.addView(menu.menuView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    /** How far the bar's row stands above the bar's bottom: its height and bottom margin. */
    public int getDistance() {
        LayoutParams params = (LayoutParams) bottomLayout.getLayoutParams();
        return params.height + params.bottomMargin;
    }
}
