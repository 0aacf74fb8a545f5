package com.dalveren.app.ui.home.native_home.engine.delegate

/** The state a LeegoUbtReporterDelegate keeps between reports; it keeps nothing yet. */
class ReporterState
