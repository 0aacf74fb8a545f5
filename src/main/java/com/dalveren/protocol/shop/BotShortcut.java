/*
 * Wire protobuf message with one optional string field, name (tag 1), and a Builder that assembles
 * it. Each of equals, hashCode, build and buildTyped first offers the call to the static perfEntry
 * hook through a ShPerf helper. When the hook reports the call handled, its result is returned and
 * the normal logic is skipped. Instances come either from the public constructor or from
 * Builder.buildTyped, which hands the builder to the private constructor.
 */
package com.dalveren.protocol.shop;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BotShortcut extends Message {

    /**
     * Public mutable static hook, shared by every instance, that equals and hashCode consult
     * before their normal logic.
     */
    public static IAFz3z perfEntry;
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String name;

    /**
     * Fields are assigned through the public constructor first, and only then is the builder
     * passed to setBuilder.
     */
    private BotShortcut(Builder builder) {
        this(builder.name);
        setBuilder(builder);
    }

    public BotShortcut(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{other}, this, perfEntry, false, 3, new Class[]{Object.class}, boolean.class);
        // When perf.on is set, the hook's boxed Boolean is the answer and the identity, type and
        // field checks below never run.
        if (perf.on) {
            return (Boolean) perf.result;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof BotShortcut)) {
            return false;
        }
        return equals(this.name, ((BotShortcut) other).name);
    }

    @Override
    public int hashCode() {
        IAFz3z entry = perfEntry;
        // Unlike equals, this path asks the hook only when perfEntry is non-null; perf[0] says
        // whether it handled the call and perf[1] holds its int.
        if (entry != null) {
            Object[] perf = ShPerfB.perf(new Object[0], this, entry, false, 4, new Class[0], int.class);
            if ((Boolean) perf[0]) {
                return (Integer) perf[1];
            }
        }
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a null
        // name hashes to 0, so that case is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.name != null ? this.name.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder {
        public static IAFz3z perfEntry;
        public String name;

        public Builder() {
        }

        public Builder(BotShortcut message) {
            super(message);
            // A null message leaves name unset, the same as the no-argument constructor.
            if (message == null) {
                return;
            }
            this.name = message.name;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public Message build() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Message.class);
            return perf.on ? (Message) perf.result : buildTyped();
        }

        public BotShortcut buildTyped() {
            AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], BotShortcut.class);
            return perf.on ? (BotShortcut) perf.result : new BotShortcut(this);
        }
    }
}
