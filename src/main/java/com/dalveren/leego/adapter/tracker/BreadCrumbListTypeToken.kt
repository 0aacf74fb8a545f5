/*
 * Supplies Gson the full generic ArrayList<BreadCrumb> type for parsing breadcrumb JSON.
 */
package com.dalveren.leego.adapter.tracker

import com.google.gson.reflect.TypeToken

class BreadCrumbListTypeToken : TypeToken<ArrayList<BreadCrumb>>()
