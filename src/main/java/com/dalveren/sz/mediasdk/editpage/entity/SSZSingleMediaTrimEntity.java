/*
 * Holds one media item's trim window as a left and a right clip time, both doubles. It is
 * cloneable and has a debug string.
 */
package com.dalveren.sz.mediasdk.editpage.entity;

import android.support.v4.media.b;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.u;

import java.io.Serializable;

@Keep
public class SSZSingleMediaTrimEntity implements Serializable, Cloneable {
    private static final long serialVersionUID = -2794101282567226894L;
    /**
     * Nothing here enforces that clipLeftTime stays at or below clipRightTime.
     */
    private double clipLeftTime;
    private double clipRightTime;

    @Override
    public String toString() {
        StringBuilder builder = b.b("SSZSingleMediaTrimEntity{clipLeftTime=");
        builder.append(this.clipLeftTime);
        builder.append(", clipRightTime=");
        return u.h(builder, this.clipRightTime, '}');
    }

    /**
     * Object.clone makes a shallow copy. Both fields are primitives, so the copy shares no state
     * with the original.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return (SSZSingleMediaTrimEntity) super.clone();
    }

    public double getClipLeftTime() {
        return this.clipLeftTime;
    }

    public double getClipRightTime() {
        return this.clipRightTime;
    }

    public void setClipLeftTime(double clipLeftTime) {
        this.clipLeftTime = clipLeftTime;
    }

    public void setClipRightTime(double clipRightTime) {
        this.clipRightTime = clipRightTime;
    }
}
