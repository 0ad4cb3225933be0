// Stand-in for Play Core (com.google.android.play:core), which no registry serves here.
package com.google.android.play.core.install;

/** The state of an in-app update's download and install, as a broadcast reported it. */
public final class InstallState {
    private final int installStatus;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final int installErrorCode;
    private final String packageName;

    /**
     * The library gives InstallState no public constructor and fills it from Play's broadcasts,
     * but this stub lets any caller build one with any values.
     */
    public InstallState(int installStatus, long bytesDownloaded, long totalBytesToDownload,
                        int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        this.packageName = packageName;
    }

    public int installStatus() {
        return installStatus;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public int installErrorCode() {
        return installErrorCode;
    }

    public String packageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "InstallState{installStatus=" + installStatus + ", bytesDownloaded=" + bytesDownloaded
                + ", totalBytesToDownload=" + totalBytesToDownload + ", installErrorCode="
                + installErrorCode + ", packageName=" + packageName + "}";
    }
}
