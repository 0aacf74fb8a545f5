package com.dalveren.leego.dre.base.trace

/**
 * A host of rendered pages (activity, fragment or view) whose page loads DRETrackRecord traces,
 * keyed by the host's context.
 */
interface ITrackHost
