/*
 * Holds ad entities in a map keyed by uid and drops any whose lastUpdateTime lags the current
 * clock by more than 48 hours.
 */
package com.dalveren.live.livestreaming.feature.ad.entity;

import androidx.annotation.Keep;

import com.dalveren.live.livestreaming.util.CurrencyUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Keep
public class AdMapEntity {

    public Map<Long, AdEntity> adEntityList = new HashMap<>();

    /**
     * Returns true when at least one entry was removed, so callers can tell whether the map
     * changed.
     */
    public boolean cleanExpiredAdEntity() {
        Iterator<Map.Entry<Long, AdEntity>> entries = adEntityList.entrySet().iterator();
        boolean change = false;
        while (entries.hasNext()) {
            Map.Entry<Long, AdEntity> entry = entries.next();
            // expire after 48 hours (2 * 24)
            if (CurrencyUtils.currentTimeMillis() - entry.getValue().lastUpdateTime > (1000 * 60 * 60 * 24 * 2)) {
                // Removing through the iterator lets the loop keep walking the map without a
                // ConcurrentModificationException.
                entries.remove();
                change = true;
            }
        }
        return change;
    }

    public void addAdEntityByUid(long uid, AdEntity adEntity) {
        // Null entities are skipped, so this method never stores a null value.
        if (adEntity != null) {
            adEntityList.put(uid, adEntity);
        }
    }

    public AdEntity getAdEntityByUid(long uid) {
        return adEntityList.get(uid);
    }

}
