/*
 * Empty marker interface for the page exit module; declares no members.
 */
package com.dalveren.luban.api.pageexit

interface PageExitModuleApi {
}
