package com.dalveren.sz.mediasdk;

/**
 * What a media job's upload produced, handed to its callbacks.
 */
public class SSZMediaComposeModel {
}
