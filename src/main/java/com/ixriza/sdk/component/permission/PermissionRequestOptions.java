/*
 * Holds the permissions and the dialog texts, which can be set only through Builder.
 * PermissionManager reads the reason texts before the system request and the denied texts after
 * it. A null or empty requestReason or deniedMessage skips the matching dialog.
 */
package com.ixriza.sdk.component.permission;

/**
 * What PermissionManager asks for and the texts of its two dialogs: the reason shown before the
 * system request, and the message shown after a denial.
 */
public class PermissionRequestOptions {

    /**
     * Empty by default, so a request with no permissions set finds nothing denied and reports
     * granted at once.
     */
    private String[] permissions = new String[0];
    private String requestReason;
    /**
     * Label of the reason dialog's positive button, which starts the system request.
     */
    private String requestReasonBtn;
    /**
     * Label of the reason dialog's negative button, which ends the flow as denied without asking.
     */
    private String requestCancelBtn;
    private String deniedMessage;
    /**
     * Labels of the denied dialog's buttons: close ends the flow, settings opens the app details
     * page, and retry asks again.
     */
    private String deniedCloseBtn;
    private String deniedSettingBtn;
    private String deniedRetryBtn;

    public String[] getPermissions() {
        return permissions;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public String getRequestReasonBtn() {
        return requestReasonBtn;
    }

    public String getRequestCancelBtn() {
        return requestCancelBtn;
    }

    public String getDeniedMessage() {
        return deniedMessage;
    }

    public String getDeniedCloseBtn() {
        return deniedCloseBtn;
    }

    public String getDeniedSettingBtn() {
        return deniedSettingBtn;
    }

    public String getDeniedRetryBtn() {
        return deniedRetryBtn;
    }

    /**
     * build returns the same instance every time, so a setter called after build also changes
     * options already handed out.
     */
    public static class Builder {

        private final PermissionRequestOptions options = new PermissionRequestOptions();

        /**
         * Keeps the array itself; a call with no arguments leaves an empty array.
         */
        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setRequestReason(String requestReason) {
            options.requestReason = requestReason;
            return this;
        }

        public Builder setRequestReasonBtn(String requestReasonBtn) {
            options.requestReasonBtn = requestReasonBtn;
            return this;
        }

        public Builder setRequestCancelBtn(String requestCancelBtn) {
            options.requestCancelBtn = requestCancelBtn;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            options.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            options.deniedCloseBtn = deniedCloseBtn;
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            options.deniedSettingBtn = deniedSettingBtn;
            return this;
        }

        public Builder setDeniedRetryBtn(String deniedRetryBtn) {
            options.deniedRetryBtn = deniedRetryBtn;
            return this;
        }

        public PermissionRequestOptions build() {
            return options;
        }
    }
}
