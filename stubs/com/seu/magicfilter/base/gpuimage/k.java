package com.seu.magicfilter.base.gpuimage;

/**
 * Stand-in for the MagicFilter library's base GL filter (obfuscated name), which no registry
 * serves: the type a GL view makes, draws through and destroys. Its callers use no member of it.
 */
public abstract class k {
}
