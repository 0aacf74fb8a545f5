/*
 * Collects the fields of a load task event into one Gson JsonObject, one setter at a time, and
 * turns them into JSON text with build. A field whose setter was never called is absent from the
 * text. Calling a setter again replaces that field's value, because every key goes into the same
 * object.
 */
package com.dalveren.sz.mmsplayer.strategy.rn;

import com.google.gson.JsonObject;

/** The payload of a load task event sent to the page: the fields set, as JSON text. */
class ChooseCoverArtViewModel {
    /**
     * Keys keep the order in which their setters were first called.
     */
    private final JsonObject json = new JsonObject();

    void setTaskKey(String taskKey) {
        json.addProperty("taskKey", taskKey);
    }

    void setTaskType(int taskType) {
        json.addProperty("taskType", taskType);
    }

    void setOldTaskType(int taskType) {
        json.addProperty("oldTaskType", taskType);
    }

    void setNewTaskType(int taskType) {
        json.addProperty("newTaskType", taskType);
    }

    void setVid(String vid) {
        json.addProperty("vid", vid);
    }

    void setSceneId(int sceneId) {
        json.addProperty("sceneId", sceneId);
    }

    void setPageId(Integer pageId) {
        json.addProperty("pageId", pageId);
    }

    void setErrorCode(int errorCode) {
        json.addProperty("errorCode", errorCode);
    }

    void setErrorMsg(String errorMsg) {
        json.addProperty("errorMsg", errorMsg);
    }

    void setCurrentSize(long currentSize) {
        json.addProperty("currentSize", currentSize);
    }

    void setVideoSize(long videoSize) {
        json.addProperty("videoSize", videoSize);
    }

    void setDuration(long duration) {
        json.addProperty("duration", duration);
    }

    /**
     * Can be called more than once; each call gives the fields set so far.
     */
    String build() {
        return json.toString();
    }
}
