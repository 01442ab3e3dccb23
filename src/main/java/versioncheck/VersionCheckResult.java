/*
 * Holds one version check outcome: a status code and the checked app's label.
 */
package versioncheck;

public final class VersionCheckResult {
    public String label;

    public int    status;
}
