/*
 * Declares an empty interface that serves as the application-exit module's API type.
 */
package com.dalveren.luban.api.applicationexit

interface ApplicationExitModuleApi {
}
