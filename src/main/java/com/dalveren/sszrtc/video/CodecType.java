package com.dalveren.sszrtc.video;

/** How video is coded: as the server says (Default), or always in software or hardware. */
public enum CodecType {
    Default,
    Software,
    Hardware
}
