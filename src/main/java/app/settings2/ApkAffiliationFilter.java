/*
 * Scans a directory listing for APK archives whose package name equals this app's own, and copies
 * the string resource affiliation_postloaded from such an archive into the shared Holder. Once the
 * holder has a non-empty value, every later name is rejected before any archive is opened. The
 * filter answers true only when a matching archive was found but reading its resources threw.
 */
package app.settings2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.dialog.Holder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Objects;

public final class ApkAffiliationFilter implements FilenameFilter {

    public final Holder affiliation;
    public final PackageManager packageManager;
    public final Context context;

    public ApkAffiliationFilter(Holder affiliation, PackageManager packageManager,
        Context context) {
        this.affiliation = affiliation;
        this.packageManager = packageManager;
        this.context = context;
    }

    @Override
    public final boolean accept(File file, String filename) {
        if (!filename.endsWith(".apk") || !TextUtils.isEmpty((CharSequence) affiliation.value)) {
            return false;
        }
        PackageInfo info =
            packageManager.getPackageArchiveInfo(new File(file, filename).getAbsolutePath(), 0);
        // getPackageArchiveInfo yields null for files it cannot parse, so broken archives and
        // other packages are skipped alike.
        if (info == null || !Objects.equals(info.packageName, context.getPackageName())) {
            return false;
        }
        try {
            // Pointing both source paths at the archive makes getResourcesForApplication load
            // resources from this file.
            info.applicationInfo
                .sourceDir = new File(file, filename).getAbsolutePath();
            info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
            Resources res = packageManager.getResourcesForApplication(info.applicationInfo);
            // If the resource is absent, getIdentifier returns 0 and getString(0) throws, which
            // lands in the catch below.
            affiliation.value =
                res.getString(res.getIdentifier("affiliation_postloaded", "string",
                    info.packageName));
            // A loaded value is reported only through the holder; the name itself is still
            // rejected.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
