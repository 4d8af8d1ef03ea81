/*
 * Maps a pair of action id and expression id to a step count through one ordered if/else chain,
 * where the first matching branch wins. Rules that test both ids sit above rules that test only
 * the expression id, so they take precedence. A pair that matches no branch keeps the default of
 * 1.
 */
package com.dralatra.mobbles.core;

public final class ActionDurationTable {

    /**
     * Step counts are hardcoded here.
     * 
     * @param actionId
     * @param expressionId
     * @return number of steps
     */
    public static int getStepCount(final int actionId, final int expressionId) {
        // Default returned when no branch matches, e.g. (0, 0) or (3, 7) both give 1, since no
        // rule covers expression 7 outside actions 1 and 4.
        int stepCount = 1;

        // Pair-specific rules come first: (3, 5) gives 2 here, while the expression-only rule
        // further down would have given 3.
        if ((actionId == 1 && expressionId == 1) || (actionId == 6 && expressionId == 1)
                || (actionId == 4 && expressionId == 1)) {
            stepCount = 1;

        } else if (actionId == 3 && (expressionId == 1 || expressionId == 5)) {
            stepCount = 2;

        } else if (actionId == 9 && (expressionId == 1 || expressionId == 5)) {
            stepCount = 2;

        } else if (actionId == 2 && expressionId == 1) {
            stepCount = 2;

        } else if (actionId == 2 && expressionId == 5) {
            stepCount = 2;

        } else if (actionId == 8) {
            stepCount = 2;

        } else if (actionId == 5 && expressionId == 1) {
            stepCount = 2;

        } else if (actionId == 5 && expressionId == 5) {
            stepCount = 2;

        } else if (actionId == 5 && expressionId == 6) {
            stepCount = 2;

        } else if (actionId == 4 && expressionId == 7) {
            stepCount = 6;

        } else if (actionId == 1 && expressionId == 7) {
            stepCount = 6;

        } else if (expressionId == 8) {
            stepCount = 1;

        } else if (expressionId == 111) {
            stepCount = 6;

        } else if (expressionId == 3) {
            stepCount = 5;

        } else if (expressionId == 6) {
            stepCount = 6;

        } else if (expressionId == 5) {
            stepCount = 3;

        } else if (expressionId == 4) {
            stepCount = 8;

        } else if (expressionId == 2) {
            stepCount = 7;

        } else if (expressionId == 9) {
            stepCount = 4;

        } else if (expressionId == 10) {
            stepCount = 2;

        } else if (expressionId == 11) {
            stepCount = 6;

        } else if (expressionId == 122) {
            stepCount = 1;

        } else if (expressionId == 24) {
            stepCount = 3;

        } else if (expressionId == 1212) {
            stepCount = 100;

        } else if (expressionId == 13) {
            stepCount = 6;

        } else if (expressionId == 14) {
            stepCount = 1;

        } else if (expressionId == 15) {
            stepCount = 3;

        } else if (expressionId == 16) {
            stepCount = 3;

        } else if (expressionId == 13) {
            stepCount = 2;

        } else if (expressionId == 1013) {
            stepCount = 2;

        } else if (expressionId == 18) {
            stepCount = 2;

        } else if (expressionId == 19) {
            stepCount = 6;

        } else if (expressionId == 20) {
            stepCount = 4;

        } else if (expressionId == 21) {
            stepCount = 3;

        } else if (expressionId == 22) {
            stepCount = 5;

        }

        return stepCount;

    }

}
