/*
 * Holds per-corner values in one of two forms: four generic corners backed by a shared main
 * fallback, or eight raw floats of x/y radii. The get* methods return a corner's own value, or
 * main when that corner is unset. The unprefixed accessors such as topLeft() first ask the static
 * perfEntry hook and then defer to those getters. equals and hashCode both derive from toString,
 * so two instances are equal exactly when they print the same, and every value that isEmpty
 * reports as empty prints "empty".
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

public class CornerValue<T> {

    public static IAFz3z perfEntry;

    @Nullable
    public T bottomLeft = null;

    @Nullable
    public T bottomRight = null;

    /**
     * Set only by the eight-float constructor or by copy. It is independent of the generic corner
     * fields, and no corner getter reads it.
     */
    @Nullable
    public float[] floatRadius = null;

    /**
     * Fallback for every corner getter when that corner's own field is null. It stays null after
     * the no-arg and four-corner constructors.
     */
    public T main;

    @Nullable
    public T topLeft = null;

    @Nullable
    public T topRight = null;

    public CornerValue() {
    }

    /**
     * main is left null here, so a getter for a corner passed as null returns null.
     */
    public CornerValue(T topLeft, T topRight, T bottomLeft, T bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public CornerValue(@NonNull T main) {
        this.main = main;
    }

    /**
     * Stores x,y pairs clockwise from the top-left: topLeft, topRight, bottomRight, bottomLeft.
     * The bottom-left arguments therefore land at indices 6-7, even though they come before
     * bottom-right in the parameter list.
     */
    public CornerValue(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        this.floatRadius = new float[]{topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY};
    }

    /**
     * Per-corner value with fallback: with main=8, a null bottomLeft gives 8, while bottomLeft=2
     * gives 2.
     */
    public T getBottomLeft() {
        T value = this.bottomLeft;
        return value != null ? value : this.main;
    }

    public T getBottomRight() {
        T value = this.bottomRight;
        return value != null ? value : this.main;
    }

    public T getTopLeft() {
        T value = this.topLeft;
        return value != null ? value : this.main;
    }

    public T getTopRight() {
        T value = this.topRight;
        return value != null ? value : this.main;
    }

    /**
     * Corner and main references are shared with the copy, but floatRadius is cloned, so writing
     * to the copy's array leaves this instance unchanged.
     */
    public CornerValue<T> copy() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], CornerValue.class);
        if (model.on) {
            return (CornerValue) model.result;
        }
        CornerValue<T> copy = new CornerValue<>();
        copy.topLeft = this.topLeft;
        copy.topRight = this.topRight;
        copy.bottomLeft = this.bottomLeft;
        copy.bottomRight = this.bottomRight;
        copy.main = this.main;
        copy.floatRadius = this.floatRadius == null ? null : this.floatRadius.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        IAFz3z perfEntry = CornerValue.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{obj}, this, perfEntry, false, 7, new Class[]{Object.class}, Boolean.TYPE);
            if ((Boolean) perfResult[0]) {
                return (Boolean) perfResult[1];
            }
        }
        // Comparing printed forms ties equality to the elements' toString. CornerValue(4) equals
        // another CornerValue(4), and any two empty values are equal no matter which zeros they
        // hold. A non-CornerValue argument falls back to Object identity.
        return obj == null ? false : obj instanceof CornerValue ? toString().equals(obj.toString()) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal values get equal hash codes.
        return toString().hashCode();
    }

    public float[] getFloatRadius() {
        return this.floatRadius;
    }

    public T getMain() {
        return this.main;
    }

    public boolean isEmpty() {
        int result = 0;
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 14, new Class[0], Boolean.TYPE)) {
            return ((Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 14, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A corner counts as zero when it is null, a GXSize whose isZero is true, an Integer 0 or
        // a Float 0.0f. A non-null value of any other type counts as non-zero.
        boolean isZero = this.topLeft == null;
        if (this.topLeft instanceof GXSize) {
            isZero = ((GXSize) this.topLeft).isZero();
        } else {
            if (this.topLeft instanceof Integer) {
                isZero = ((Integer) this.topLeft).intValue() == 0;
            } else if (this.topLeft instanceof Float) {
                isZero = ((Float) this.topLeft).floatValue() == 0.0f;
            }
        }
        boolean isZero2 = this.topRight == null;
        if (this.topRight instanceof GXSize) {
            isZero2 = ((GXSize) this.topRight).isZero();
        } else {
            if (this.topRight instanceof Integer) {
                isZero2 = ((Integer) this.topRight).intValue() == 0;
            } else if (this.topRight instanceof Float) {
                isZero2 = ((Float) this.topRight).floatValue() == 0.0f;
            }
        }
        boolean isZero3 = this.bottomRight == null;
        if (this.bottomRight instanceof GXSize) {
            isZero3 = ((GXSize) this.bottomRight).isZero();
        } else {
            if (this.bottomRight instanceof Integer) {
                isZero3 = ((Integer) this.bottomRight).intValue() == 0;
            } else if (this.bottomRight instanceof Float) {
                isZero3 = ((Float) this.bottomRight).floatValue() == 0.0f;
            }
        }
        boolean isZero4 = this.bottomLeft == null;
        if (this.bottomLeft instanceof GXSize) {
            isZero4 = ((GXSize) this.bottomLeft).isZero();
        } else {
            if (this.bottomLeft instanceof Integer) {
                isZero4 = ((Integer) this.bottomLeft).intValue() == 0;
            } else if (this.bottomLeft instanceof Float) {
                isZero4 = ((Float) this.bottomLeft).floatValue() == 0.0f;
            }
        }
        // Empty requires main and floatRadius both null plus four zero corners. For example,
        // topLeft=Integer 0 with the rest null is empty, but main=Integer 0 alone is not, because
        // main is only checked for null.
        if (this.main == null && this.floatRadius == null && isZero && isZero2 && isZero3 && isZero4) {
            result = 1;
        }
        return result != 0;
    }

    public void setBottomLeft(T bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public void setBottomRight(T bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setMain(@NonNull T main) {
        this.main = main;
    }

    public void setTopLeft(T topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopRight(T topRight) {
        this.topRight = topRight;
    }

    @Override
    public String toString() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 21, new Class[0], String.class);
        if (model.on) {
            return (String) model.result;
        }
        // Empty values short-circuit to "empty", which equals and hashCode then inherit.
        if (isEmpty()) {
            return "empty";
        }
        // Fields are written in the order main, topLeft, topRight, bottomRight, bottomLeft,
        // floatRadius; each non-null named field is written as name=value followed by ", ".
        StringBuilder sb = new StringBuilder("{");
        if (this.main != null) {
            sb.append("main=");
            sb.append(this.main);
            sb.append(", ");
        }
        if (this.topLeft != null) {
            sb.append("topLeft=");
            sb.append(this.topLeft);
            sb.append(", ");
        }
        if (this.topRight != null) {
            sb.append("topRight=");
            sb.append(this.topRight);
            sb.append(", ");
        }
        if (this.bottomRight != null) {
            sb.append("bottomRight=");
            sb.append(this.bottomRight);
            sb.append(", ");
        }
        if (this.bottomLeft != null) {
            sb.append("bottomLeft=");
            sb.append(this.bottomLeft);
            sb.append(", ");
        }
        if (this.floatRadius != null) {
            sb.append("floatRadius=");
            FloatArrayFormat.append(this.floatRadius, sb, ", ");
        }
        // Drops the last two characters, removing the trailing ", ", so "{main=4, " becomes
        // "{main=4}".
        if (sb.length() > 1) {
            sb.setLength(sb.length() - 2);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Hook-aware accessor: returns the hook's value when it reports handling the call, otherwise
     * getBottomLeft with its main fallback.
     */
    public T bottomLeft() {
        IAFz3z perfEntry = CornerValue.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], Object.class);
            if ((Boolean) perfResult[0]) {
                return (T) perfResult[1];
            }
        }
        return getBottomLeft();
    }

    public T bottomRight() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], Object.class)) {
            return (T) ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], Object.class);
        }
        return getBottomRight();
    }

    @NonNull
    public T main() {
        // Unlike the corner accessors, this falls back to getMain, which returns main exactly as
        // stored with no substitution.
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 15, new Class[0], Object.class);
        return model.on ? (T) model.result : getMain();
    }

    public T topLeft() {
        IAFz3z perfEntry = CornerValue.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 22, new Class[0], Object.class);
            if ((Boolean) perfResult[0]) {
                return (T) perfResult[1];
            }
        }
        return getTopLeft();
    }

    public T topRight() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 23, new Class[0], Object.class)) {
            return (T) ShPerfC.perf(new Object[0], this, perfEntry, false, 23, new Class[0], Object.class);
        }
        return getTopRight();
    }
}
