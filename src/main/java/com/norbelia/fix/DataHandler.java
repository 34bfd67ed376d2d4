/*
 * Each method adds up a·i + b for i from 1 through 100, which equals a·5050 + 100·b, then divides
 * that total by a fixed divisor only when it is a multiple of a fixed modulus, and otherwise
 * returns it as is. The methods take no arguments and share no state, so each always returns the
 * same constant, and no total exceeds 54500, far inside int range. Division drops any remainder.
 */
package com.norbelia.fix;

public final class DataHandler {
    public static final int $stable = 0;

    public final int adjustedSumTimes9Plus44() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 9) + 44;
        // 45450 + 4400 = 49850; its digit sum 26 is not a multiple of 9, so 49850 is returned.
        return (sum % 9 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes3Plus44() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 3) + 44;
        // 15150 + 4400 = 19550 ends in 0, so this returns 9775.
        return (sum % 10 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes8Plus24() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 8) + 24;
        return (sum % 3 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumTimes5Plus46() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 5) + 46;
        // 25250 + 4600 = 29850 leaves remainder 2 mod 7, so it is returned undivided.
        return (sum % 7 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes4Plus29() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 4) + 29;
        return (sum % 9 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumPlus29() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += i + 29;
        return (sum % 8 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes2Plus18() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 2) + 18;
        return (sum % 6 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumPlus22() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += i + 22;
        // 5050 + 2200 = 7250 is a multiple of 10, and 7250 / 3 truncates to 2416.
        return (sum % 10 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumTimes10Plus39() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 10) + 39;
        return (sum % 10 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes2Plus35() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 2) + 35;
        // 10100 + 3500 = 13600 is divisible by 4, giving 13600 / 5 = 2720.
        return (sum % 4 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumTimes7Plus21() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 7) + 21;
        // Every term 7i + 21 is a multiple of 7, so the test always passes: 37450 / 2 = 18725.
        return (sum % 7 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes4Plus44() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 4) + 44;
        return (sum % 9 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumPlus36() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += i + 36;
        // 5050 + 3600 = 8650 leaves remainder 2 mod 4, so 8650 comes back unchanged.
        return (sum % 4 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes4Plus43() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 4) + 43;
        return (sum % 8 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes8Plus13() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 8) + 13;
        return (sum % 9 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumPlus43() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += i + 43;
        return (sum % 7 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumTimes7Plus32() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 7) + 32;
        // 35350 + 3200 = 38550 ends in 0, so it is divisible by 5, giving 7710.
        return (sum % 5 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumTimes6Plus14() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 6) + 14;
        return (sum % 9 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumTimes9Plus21() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 9) + 21;
        // 45450 + 2100 = 47550 is even with digit sum 21, so divisible by 6; 47550 / 4 truncates
        // to 11887.
        return (sum % 6 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes4Plus38() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 4) + 38;
        return (sum % 9 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes8Plus12() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 8) + 12;
        return (sum % 6 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumPlus29Variant() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += i + 29;
        // Same loop and test as adjustedSumPlus29, so both return 7950.
        return (sum % 8 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes3Plus27() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 3) + 27;
        return (sum % 8 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumTimes2Plus42() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 2) + 42;
        // 10100 + 4200 = 14300 is divisible by 4, and 14300 / 3 truncates to 4766.
        return (sum % 4 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumTimes8Plus20() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 8) + 20;
        return (sum % 7 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes9Plus35() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 9) + 35;
        // 45450 + 3500 = 48950 leaves remainder 6 mod 8, so it is returned as is.
        return (sum % 8 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes2Plus23() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 2) + 23;
        return (sum % 3 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes10Plus40() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 10) + 40;
        // 50500 + 4000 = 54500 has digit sum 14, so it fails the mod 6 test and is returned.
        return (sum % 6 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes3Plus26() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 3) + 26;
        return (sum % 10 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes6Plus38() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 6) + 38;
        // 30300 + 3800 = 34100 has digit sum 8, so it is not a multiple of 6 and is returned.
        return (sum % 6 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes10Plus18() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 10) + 18;
        // 52300 is even, so this returns 52300 / 4 = 13075.
        return (sum % 2 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes6Plus12() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 6) + 12;
        // 31500 is divisible by 4, giving 31500 / 3 = 10500 exactly.
        return (sum % 4 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumTimes6Plus19() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 6) + 19;
        // 32200 = 8 × 4025 passes the test, giving 32200 / 5 = 6440.
        return (sum % 8 == 0) ? sum / 5 : sum;
    }

    public final int adjustedSumTimes10Plus31() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 10) + 31;
        return (sum % 3 == 0) ? sum / 2 : sum;
    }

    public final int adjustedSumTimes6Plus33() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 6) + 33;
        return (sum % 9 == 0) ? sum / 4 : sum;
    }

    public final int adjustedSumTimes8Plus14() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 8) + 14;
        // 41800 ends in 0, and 41800 / 3 truncates to 13933.
        return (sum % 10 == 0) ? sum / 3 : sum;
    }

    public final int adjustedSumTimes5Plus36() {
        int sum = 0;
        for (int i = 1; i < 101; i++) sum += (i * 5) + 36;
        // 25250 + 3600 = 28850 has digit sum 23, not a multiple of 3, so it is returned.
        return (sum % 6 == 0) ? sum / 4 : sum;
    }
}
