/*
 * Carries an on/off switch, a 3A disable flag, and AEC and ANS levels as public mutable fields,
 * with a toString whose text can come from the perf helper instead.
 */
package com.dalveren.sz.yasea.contract;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfB;

public class SSZAudioEngineConfig {
    public static IAFz3z perfEntry;
    public boolean enable;
    public boolean disable3AFlag;
    public int aecLevel;
    public int ansLevel;

    public SSZAudioEngineConfig(boolean enable, boolean disable3AFlag, int aecLevel, int ansLevel) {
        this.enable = enable;
        this.disable3AFlag = disable3AFlag;
        this.aecLevel = aecLevel;
        this.ansLevel = ansLevel;
    }

    @Override
    public String toString() {
        // The static is read once into a local so the null check and the call see the same value;
        // result[0] says whether result[1] is returned instead.
        IAFz3z perfEntry = SSZAudioEngineConfig.perfEntry;
        if (perfEntry != null) {
            Object[] result = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], String.class);
            if ((Boolean) result[0])
                return (String) result[1];
        }

        return "SSZAudioEngineConfig {" +
                "enable=" + enable +
                ", disable3AFlag=" + disable3AFlag +
                ", aecLevel=" + aecLevel +
                ", ansLevel=" + ansLevel +
                "}";
    }
}
