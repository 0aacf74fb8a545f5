/*
 * Groups one module's info with the nodes to delete and to modify.
 */
package com.dalveren.ccms.net.model

class CcmsModuleChanges(
        val ccmsModuleInfo: CcmsModuleInfo,
        val deleteNodes: List<CcmsNode>,
        val modifyNodes: List<CcmsNode>
)
