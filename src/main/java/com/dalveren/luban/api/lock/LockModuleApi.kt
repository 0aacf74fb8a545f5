/*
 * Declares an empty module contract with no members to implement.
 */
package com.dalveren.luban.api.lock

interface LockModuleApi {
}
