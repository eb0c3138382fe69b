/*
 * Adds version, preview, schedule, service name and feature-support accessors to the basic issue
 * fields.
 */
package app.dialog;

public interface IssueDetails extends IssueInfo {
    boolean getEnableSmart();

    String getExpungeVersion();

    int getIssueVersion();

    String getPreviewUrl();

    String getSchedule();

    String getServiceName();

    boolean hasSupplements();

    boolean isRadioSupported();
}
