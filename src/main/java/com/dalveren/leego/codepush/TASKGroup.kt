package com.dalveren.leego.codepush

/**
 * The groups a profile's tasks are run in, one per trigger.
 */
enum class TASKGroup {
    TASK_GROUP_SAFE_MODE,
    TASK_GROUP_IMMEDIATE,
    TASK_GROUP_TRIGGER_RN_EXCEPTION,
    TASK_GROUP_ACTIVITY_RESUME,
    TASK_GROUP_APP_FOREGROUND,
    TASK_GROUP_APP_BACKGROUND
}
