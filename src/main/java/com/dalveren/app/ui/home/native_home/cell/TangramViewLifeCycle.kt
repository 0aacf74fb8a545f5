/*
 * Two extension helpers store a cell's parentId as a view tag under R.id.comp_parent_id; a null
 * cell stores null.
 */
package com.dalveren.app.ui.home.native_home.cell

import android.view.View

import com.dalveren.br.R
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle

fun ITangramViewLifeCycle.setCompId(view: View, cell: BaseCell<*>?) = view.setTag(R.id.comp_parent_id, cell?.parentId)

fun View.setCompId(cell: BaseCell<*>?) = setTag(R.id.comp_parent_id, cell?.parentId)
