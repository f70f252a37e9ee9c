/*
 * Holds one shared Random with a fixed seed, so its sequence repeats on each run.
 */
package com.zz.sdk2.api;

import java.util.Random;

/**
 * sdk2 初始化
 *
 */
public class SdkInit {

    public static final Random random = new Random(20131012L);

    public static void init() {
    }
}
