package com.prirolor.greenFinger.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles through BigDecimal, so that for example 0.1 * 100 gives 10.0
 * rather than 10.000000000000002.
 */
public class Arith {

    /**
     * Scale used by div when the caller gives none.
     */
    private static final int DEFAULT_DIV_SCALE = 10;

    private Arith() {
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * For float operands (prices and discounts), read through their float text so that 0.8f
     * counts as 0.8: mul(0.8f, 100) gives 80.0.
     */
    public static double mul(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, DEFAULT_DIV_SCALE);
    }

    /**
     * Rounds half up to scale digits after the decimal point: div(10, 3, 2) gives 3.33.
     */
    public static double div(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * As div(double, double, int), with float operands read through their float text.
     */
    public static double div(float v1, float v2, int scale) {
        return new BigDecimal(Float.toString(v1))
                .divide(new BigDecimal(Float.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
