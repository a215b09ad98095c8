/*
 * Holds shared string keys grouped in nested classes, plus a few numeric status codes. Each string
 * comes from a BillingStringTable lookup when its nested class is first initialized, not from a
 * literal.
 */
package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.BillingStringTable;

/**
 * The nested classes are initialized independently, so using one group does not run the lookups of
 * another.
 */
public class Constant {

    //The Topic used by Kafka
    public static final String KAFKA_TOPIC = BillingStringTable.get("");

    /**
     * Like every String here, these are not compile-time constants. Callers read the looked-up
     * value at run time instead of having it inlined, and these values cannot serve as switch case
     * labels.
     */
    public static class ReportKeys {
        public static final String reportKeyA = BillingStringTable.get("");
        public static final String reportKeyB = BillingStringTable.get("");
    }

    /**
     * Plain int literals, so unlike the strings these are compile-time constants copied into each
     * class that uses them; a changed value reaches callers only after they are recompiled.
     * BillingValidateFlow's status switch uses numeric literals rather than these names, so
     * editing them leaves that switch unchanged.
     */
    public static class StatusCodes {
        public static final int statusSuccess = 1;
        public static final int statusFailed = 2;
        public static final int statusPending = 3;
        /**
         * -1 lies outside the 1 to 3 range of the other codes, so it cannot collide with them.
         */
        public static final int statusUnknown = -1;
    }

    /**
     * Seven keys, each resolved by its own lookup. A lookup that throws would fail initialization
     * of ErrorKeys, and later uses of the class would then throw NoClassDefFoundError.
     */
    public static class ErrorKeys {
        public static final String errorKeyA = BillingStringTable.get("");
        public static final String errorKeyB = BillingStringTable.get("");
        public static final String errorKeyC = BillingStringTable.get("");
        public static final String errorKeyD = BillingStringTable.get("");
        public static final String errorKeyE = BillingStringTable.get("");
        public static final String errorKeyF = BillingStringTable.get("");
        public static final String errorKeyG = BillingStringTable.get("");
    }

    /**
     * Five keys resolved in declaration order when SettingKeys initializes; the blank line before
     * settingKeyE changes nothing.
     */
    public static class SettingKeys {
        public static final String settingKeyA = BillingStringTable.get("");
        public static final String settingKeyB = BillingStringTable.get("");
        public static final String settingKeyC = BillingStringTable.get("");
        public static final String settingKeyD = BillingStringTable.get("");

        public static final String settingKeyE = BillingStringTable.get("");
    }

    /**
     * Twenty-four keys, A through X, all resolved together on the first use of ParamKeys despite
     * the blank line splitting them into two runs.
     */
    public static class ParamKeys {
        public static final String paramKeyA = BillingStringTable.get("");
        public static final String paramKeyB = BillingStringTable.get("");
        public static final String paramKeyC = BillingStringTable.get("");
        public static final String paramKeyD = BillingStringTable.get("");
        public static final String paramKeyE = BillingStringTable.get("");
        public static final String paramKeyF = BillingStringTable.get("");
        public static final String paramKeyG = BillingStringTable.get("");
        public static final String paramKeyH = BillingStringTable.get("");
        public static final String paramKeyI = BillingStringTable.get("");
        public static final String paramKeyJ = BillingStringTable.get("");
        public static final String paramKeyK = BillingStringTable.get("");

        public static final String paramKeyL = BillingStringTable.get("");
        public static final String paramKeyM = BillingStringTable.get("");
        public static final String paramKeyN = BillingStringTable.get("");
        public static final String paramKeyO = BillingStringTable.get("");
        public static final String paramKeyP = BillingStringTable.get("");
        public static final String paramKeyQ = BillingStringTable.get("");
        public static final String paramKeyR = BillingStringTable.get("");
        public static final String paramKeyS = BillingStringTable.get("");
        public static final String paramKeyT = BillingStringTable.get("");
        public static final String paramKeyU = BillingStringTable.get("");
        public static final String paramKeyV = BillingStringTable.get("");
        public static final String paramKeyW = BillingStringTable.get("");
        public static final String paramKeyX = BillingStringTable.get("");
    }

    /**
     * Twelve keys, A through L, resolved when ExtraKeys first initializes.
     */
    public static class ExtraKeys {
        public static final String extraKeyA = BillingStringTable.get("");
        public static final String extraKeyB = BillingStringTable.get("");
        public static final String extraKeyC = BillingStringTable.get("");
        public static final String extraKeyD = BillingStringTable.get("");
        public static final String extraKeyE = BillingStringTable.get("");
        public static final String extraKeyF = BillingStringTable.get("");
        public static final String extraKeyG = BillingStringTable.get("");
        public static final String extraKeyH = BillingStringTable.get("");
        public static final String extraKeyI = BillingStringTable.get("");
        public static final String extraKeyJ = BillingStringTable.get("");
        public static final String extraKeyK = BillingStringTable.get("");
        public static final String extraKeyL = BillingStringTable.get("");
    }

    /**
     * Fourteen keys, A through N, following the same lookup-at-initialization rule.
     */
    public static class ConfigKeys {
        public static final String configKeyA = BillingStringTable.get("");
        public static final String configKeyB = BillingStringTable.get("");
        public static final String configKeyC = BillingStringTable.get("");
        public static final String configKeyD = BillingStringTable.get("");
        public static final String configKeyE = BillingStringTable.get("");
        public static final String configKeyF = BillingStringTable.get("");
        public static final String configKeyG = BillingStringTable.get("");
        public static final String configKeyH = BillingStringTable.get("");
        public static final String configKeyI = BillingStringTable.get("");
        public static final String configKeyJ = BillingStringTable.get("");
        public static final String configKeyK = BillingStringTable.get("");
        public static final String configKeyL = BillingStringTable.get("");
        public static final String configKeyM = BillingStringTable.get("");
        public static final String configKeyN = BillingStringTable.get("");
    }
}
