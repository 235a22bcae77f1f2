package com.aliyun.rasp.core.util.random;

import java.util.Random;

/**
 * Pseudo random number generator.
 */
public class RandomGenerator extends Random {

}
