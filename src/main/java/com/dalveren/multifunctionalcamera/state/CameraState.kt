package com.dalveren.multifunctionalcamera.state

/**
 * Where a camera view is: idle until its camera is open, ready once it is.
 */
interface CameraState

class IdleState : CameraState

class ReadyState : CameraState
