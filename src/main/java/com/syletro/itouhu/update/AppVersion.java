/*
 * Mutable holder for the release details read from the update JSON by
 * UpdateManager.fetchUpdateInfo. Setters take the values as parsed, without checks.
 */
package com.syletro.itouhu.update;

/**
 * Model class for app release info
 */
public final class AppVersion {
    /**
     * Compared with the installed version code by UpdateManager.isNewerVersionAvailable; a reply
     * without version_code leaves 0 here, which is never counted as newer.
     */
    private int versionCode;
    private String version;
    /**
     * Kept as the raw string from the JSON; optString makes it an empty string when the field is
     * absent.
     */
    private String force;
    private String md5;
    private String description;
    private String url;

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getForce() {
        return force;
    }

    public final void setForce(String force) {
        this.force = force;
    }

    public final String getMd5() {
        return md5;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
