package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/**
 * The style part of a template (renderer, P07/P08); a data holder the template info carries.
 */
class GXCss
