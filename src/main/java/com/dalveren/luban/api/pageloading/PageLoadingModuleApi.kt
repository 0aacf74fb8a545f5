/*
 * Empty marker interface for the page loading module; declares no members.
 */
package com.dalveren.luban.api.pageloading

interface PageLoadingModuleApi {
}
