package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/** The layout configuration of a container layer (scroll, grid, tag list, slider...). */
interface GXContainerConfig
