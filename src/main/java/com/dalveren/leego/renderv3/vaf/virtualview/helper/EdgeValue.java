/*
 * Holds one value for each of four edges, plus a main value that any unset edge falls back to. The
 * get* methods read an edge's own field, or main when that field is null. The short accessors such
 * as left() and top() first give the static perfEntry hook a chance to supply the result and
 * otherwise call those getters. toString lists only the fields that are set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.support.v4.media.b;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

public class EdgeValue<T> {

    public static IAFz3z perfEntry;
    private T bottom = null;
    private T left = null;

    /**
     * Set by the constructor and setMain. The edge fields stay null until their setters run, so
     * new EdgeValue(5) reports 5 on every edge.
     */
    @NonNull
    private T main;
    private T right = null;
    private T top = null;

    public EdgeValue(@NonNull T main) {
        this.main = main;
    }

    /**
     * Returns bottom if it is set, else main; setting bottom back to null restores the fallback.
     */
    public T getBottom() {
        T value = this.bottom;
        return value != null ? value : this.main;
    }

    public T getLeft() {
        T value = this.left;
        return value != null ? value : this.main;
    }

    public T getRight() {
        T value = this.right;
        return value != null ? value : this.main;
    }

    public T getTop() {
        T value = this.top;
        return value != null ? value : this.main;
    }

    /**
     * Same pattern for each edge accessor: if the hook's first slot is true, its second slot is
     * returned, otherwise the getter with its main fallback runs.
     */
    public T bottom() {
        IAFz3z perfEntry = EdgeValue.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Object.class);
            if ((Boolean) perfResult[0]) {
                return (T) perfResult[1];
            }
        }
        return getBottom();
    }

    @NonNull
    public T getMain() {
        return this.main;
    }

    public T left() {
        IAFz3z perfEntry = EdgeValue.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], Object.class);
            if ((Boolean) perfResult[0]) {
                return (T) perfResult[1];
            }
        }
        return getLeft();
    }

    @NonNull
    public T main() {
        // Reads main directly, since main has no fallback of its own; the hook is still asked
        // first, as in the other accessors.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], Object.class)) {
            return (T) ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], Object.class);
        }
        return getMain();
    }

    public T right() {
        // ShPerfA wraps the hook's decision in a model; when its on flag is set, model.result
        // replaces getRight's value.
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], Object.class);
        return model.on ? (T) model.result : getRight();
    }

    public void setBottom(T bottom) {
        this.bottom = bottom;
    }

    public void setLeft(T left) {
        this.left = left;
    }

    public void setMain(@NonNull T main) {
        this.main = main;
    }

    public void setRight(T right) {
        this.right = right;
    }

    public void setTop(T top) {
        this.top = top;
    }

    @Override
    public String toString() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 15, new Class[0], String.class);
        if (model.on) {
            return (String) model.result;
        }
        // Labelled pieces come out in the order main, left, top, right, bottom, skipping null
        // fields. This method adds no separator between them, so with only main and left set, the
        // m piece is followed directly by the l piece inside the braces.
        StringBuilder sb = new StringBuilder("{");
        if (this.main != null) {
            sb.append(b.a("m=").append(this.main).toString());
        }
        if (this.left != null) {
            sb.append(b.a("l=").append(this.left).toString());
        }
        if (this.top != null) {
            sb.append(b.a("t=").append(this.top).toString());
        }
        if (this.right != null) {
            sb.append(b.a("r=").append(this.right).toString());
        }
        if (this.bottom != null) {
            sb.append(b.a("b=").append(this.bottom).toString());
        }
        sb.append("}");
        return sb.toString();
    }

    public T top() {
        IAFz3z perfEntry = EdgeValue.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 16, new Class[0], Object.class);
            if ((Boolean) perfResult[0]) {
                return (T) perfResult[1];
            }
        }
        return getTop();
    }
}
