/*
 * Runtime permission helpers that request only the missing permissions declared in the manifest,
 * check grants, and record asked permissions in the AppSettings.sharedValue preferences.
 * requestMissingPermissions writes a Permission.Asked.<name> flag for each permission it asks for,
 * and wasPermissionAsked and isPermissionDeniedPermanently read that flag back. Below API 23 (M)
 * nothing is requested and every permission counts as granted.
 */
@file:JvmName("PermissionsKt")

package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.settings2.AppSettings

/**
 * @return returns true if permissions were requested, false otherwise.
 * */
fun requestMissingPermissions(context: Activity, vararg permissions: String): Boolean {
    // Below M permissions are granted at install time, so there is nothing to ask.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return false
    }

    val permissionsToAsk = mutableListOf<String>()

    permissions.forEach { permission ->
        var permissionInManifest = false

        // If reading the package info fails, the permission counts as undeclared and is skipped.
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )

            val requestedPermissions =
                packageInfo?.requestedPermissions ?: arrayOfNulls<String>(0)

            requestedPermissions.forEach {
                if (it == permission) {
                    permissionInManifest = true
                    return@forEach
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }

        // The asked flag is stored before the system dialog appears, whatever the user then
        // chooses.
        if (permissionInManifest && !hasPermission(context, permission)) {
            permissionsToAsk += permission
            context.getSharedPreferences(
                AppSettings.sharedValue,
                Context.MODE_PRIVATE
            ).edit().putBoolean("Permission.Asked.${permission}", true).apply()
        }
    }

    if (permissionsToAsk.isNotEmpty()) {
        // All missing permissions go into one request with code 124, and the result arrives in
        // onRequestPermissionsResult with that code.
        ActivityCompat.requestPermissions(
            context, permissionsToAsk.toTypedArray(), 124
        )
        return true
    }

    return false
}

fun hasPermission(context: Context, permission: String) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED

/**
 *
 * @return returns true when permission was asked before, false otherwise.
 * */
fun wasPermissionAsked(context: Context, permission: String) =
    context.getSharedPreferences(
        AppSettings.sharedValue,
        Context.MODE_PRIVATE
    ).getBoolean("Permission.Asked.$permission", false)

/**
 *
 * @return false when the permission was asked before and no rationale should be shown, true otherwise.
 * */
fun isPermissionDeniedPermanently(activity: Activity?, permission: String): Boolean {
    // The activity must not be null, because the cast throws otherwise. Example: a permission
    // never asked, or asked with a rationale still to show, returns true.
    val appContext = (activity as Activity).applicationContext

    return !(wasPermissionAsked(appContext, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(
        activity,
        permission
    ))
}
