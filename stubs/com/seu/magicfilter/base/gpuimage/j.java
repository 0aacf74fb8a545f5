package com.seu.magicfilter.base.gpuimage;

/** Stand-in for one of the MagicFilter library's YUV source filters (obfuscated name): see l. */
public class j extends l {
}
