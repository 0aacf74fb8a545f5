/*
 * Base for a sticker's on-screen component: it builds the sticker view and a picker view, keeps
 * the model bound last, and writes view transforms back into that model. StickerVm.bindComponent
 * or notifyChanged calls bindVm, which stores the model, lets the subclass react through
 * onVmChanged, registers the component as a lifecycle observer and subscribes it to the sticker
 * message bus. onBind creates both views, so it must run before attachView and the picker
 * visibility methods; attachView then puts the picker beside the sticker view. detach undoes the
 * picker placement, the subscription and the lifecycle registration.
 */
package com.dalveren.sz.mediasdk.sticker.framwork;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerManager;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.framwork.common.component.StickerComponentHolder;
import com.dalveren.sz.mediasdk.sticker.framwork.message.StickerMessageBus;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerPickerView;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public abstract class StickerComponent<T extends StickerVm> implements StickerComponentHolder<T>, LifecycleObserver {
    public final Context context;
    public final ComponentConfig owner;
    public View stickerView;
    public StickerPickerView stickerPickerView;
    public boolean pendingLayout;
    public Lifecycle lifecycle;
    public io.reactivex.internal.subscribers.LambdaSubscriber subscription;
    /** The config when it is a sticker layer's host (with the layer's editor), else null. */
    public final StickerComponentHost host;
    /** Whether the sticker may be edited on the layer. */
    public boolean editable = true;
    /** The layer's controller, when the config is a layer's host. */
    public final StickerManager.StickerController controller;
    /** The model bound last. */
    public T stickerVm;

    public StickerComponent(ComponentConfig o) {
        context = o.context;
        owner = o;
        // Only a config that is a StickerComponentHost yields a host and a controller; for any
        // other config both stay null, so code reading controller has to check for null.
        host = o instanceof StickerComponentHost ? (StickerComponentHost) o : null;
        controller = host != null ? host.editor.controller : null;
    }

    @Override
    public void hideView(boolean shouldHold) {
        // Only the picker is hidden; the sticker view keeps its visibility.
        stickerPickerView.setVisibility(View.GONE);
    }

    @Override
    public void setContainerVisible(boolean isVertical) {
        // Only the non-vertical case acts: it turns off child clipping on the picker's
        // grandparent, when both parent levels exist, and then shows the picker; a vertical call
        // changes nothing.
        if (!isVertical) {
            ViewGroup parent = (ViewGroup) stickerPickerView.getParent();
            if (parent != null && parent.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) parent.getParent();
                viewGroup.setClipChildren(false);
            }
            stickerPickerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void detach() {
        // Each step is guarded, so detach also works on a component that was never bound or never
        // attached.
        if (stickerPickerView != null && stickerPickerView.getParent() != null) {
            ((ViewGroup) stickerPickerView.getParent()).removeView(stickerPickerView);
        }
        if (subscription != null) {
            SubscriptionHelper.cancel(subscription);
        }

        if (lifecycle != null) {
            // A failed removal is logged instead of thrown, so the view and subscription cleanup
            // above still stands.
            try {
                lifecycle.removeObserver(this);
            } catch (Throwable e) {
                Logger2.logError("StickerComponent", "fail to remove observer", e);
            }
        }
    }

    /**
     * The cast is unchecked: a model of the wrong subtype is only caught where the subclass uses
     * it.
     */
    public final void bindVm(Object t) {
        stickerVm = (T) t;
        onVmChanged((T) t);
        boolean attach = false;
        // The host's lifecycle comes first; the activity's lifecycle is used only when there is no
        // host or the host has none, and if neither exists the component observes nothing and
        // onDestroy is never called for it.
        if (owner != null && owner.host != null) {
            Lifecycle l = owner.host.lifecycle;
            if (l != null) {
                l.addObserver(this);
                lifecycle = l;
                attach = true;
            }
        }
        if (!attach && context instanceof FragmentActivity) {
            Lifecycle l = ((FragmentActivity) context).getLifecycle();
            l.addObserver(this);
            lifecycle = l;
        }
        // The earlier subscription is cancelled first, so repeated binds, as from
        // StickerVm.notifyChanged, leave one live bus subscriber per component.
        if (subscription != null) {
            SubscriptionHelper.cancel(subscription);
        }
        subscription = (io.reactivex.internal.subscribers.LambdaSubscriber) StickerMessageBus.instance.subscribe(new StickerMessageConsumer(this));
    }

    @Override
    public void onBind(T model) {
        stickerView = createStickerView();
        stickerPickerView = new StickerPickerView(context);
    }

    /**
     * The container is fetched through the host's delegate once and stored on the shared config,
     * so every component built from the same config gets the same view; the first call needs
     * config.host to be set.
     */
    public final ViewGroup getContainer2() {
        ComponentConfig config = owner;
        // Resolved lazily and cached on the config
        if (config.container == null) {
            config.container = config.host.delegate.getContainerProvider().getContainer();
        }
        return config.container;
    }

    public final void attachView(View realView) {
        // The picker is added to the sticker view's parent only once, starting hidden; later calls
        // just rebind it to the new view. The sticker view must already have a parent here.
        if (stickerPickerView.getParent() == null) {
            ViewGroup parent = (ViewGroup) stickerView.getParent();
            parent.addView(stickerPickerView);
            stickerPickerView.setVisibility(View.GONE);
        }
        stickerPickerView.bindView(realView, false);
        pendingLayout = false;
    }

    public abstract View createStickerView();

    /** The bound view is laid out anew. */
    public void updateView(View view) {
        view.requestLayout();
    }

    /** Whether the component may be kept for another sticker of its kind. */
    public boolean isCacheable() {
        return false;
    }

    public void setVisible(boolean visible) {
        if (stickerView != null) {
            stickerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void bindData(Object data) {
        onBind((T) data);
    }

    public void setSelectedState(boolean selected) {
        if (stickerView != null) {
            stickerView.setSelected(selected);
        }
    }

    public void onRelease() {
        detach();
    }

    public abstract void onVmChanged(T model);

    /**
     * The sticker's view was moved, scaled or turned: its centre (in the container's pixels) becomes
     * the model's pivot, a share of the container's size, with the scale and the angle in degrees.
     */
    public void onTransformChanged(float centerX, float centerY, float scale, float angle, boolean halfOut) {
        // Transforms arriving before any model is bound are dropped.
        if (stickerVm == null) {
            return;
        }
        // Example: in a 1080 by 1920 container, a centre of (540, 480) gives pivots 0.5 and 0.25;
        // an angle of 45.7 stays 45.7 in preciseAngle and is truncated toward zero to 45 in angle.
        // A zero container size leaves the old pivot in place, while scale and angle are still
        // written.
        if (stickerVm.containerWidth > 0 && stickerVm.containerHeight > 0) {
            stickerVm.pivotXPos = centerX / stickerVm.containerWidth;
            stickerVm.pivotYPos = centerY / stickerVm.containerHeight;
        }
        stickerVm.scale = scale;
        stickerVm.preciseAngle = angle;
        stickerVm.angle = (int) angle;
    }

    /**
     * Called by the observed lifecycle when its owner is destroyed; only the bus subscription is
     * cancelled here, while view and observer removal stay with detach.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (subscription != null) {
            SubscriptionHelper.cancel(subscription);
        }
    }
}
