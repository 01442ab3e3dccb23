/*
 * Version-code bounds for one package, filled from a ver element.
 */
package versioncheck;

final class VersionRule {
    public int minVersion;
    public int recommendVersion;
    public int maxVersion;
}
