/*
 * Collects device, build and app facts once, when the object is built, and derives a device
 * identifier and its hash from them. The constructor reads package info, the network operator name
 * and an affiliation (saved, preloaded or found in system apks), records whether the app build
 * changed since the last launch, then calls resolveId. resolveId reuses a stored id or falls back
 * through IMEI, ANDROID_ID, Wi-Fi MAC and a random UUID, and updateHash then fills prefixedId and
 * deviceHash. resolveId only reads preferences, so saveId must be called to keep the chosen id.
 * advertisingId is null until a background lookup finishes.
 */
package app.settings2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.dialog.Holder
import app.logging.LogRouter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.evsanor.elpaisandroid.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile

/**
 * All fields except advertisingId are filled in the constructor, so building this object does
 * package manager, file and system-service work on the calling thread.
 */
class DeviceIdentifier
@SuppressLint("HardwareIds", "CheckResult")
constructor(private val appContext: Context) {

    // Also serves as appVersionName when the package info lookup fails, and leads the user agent.
    @JvmField val libraryVersion = "6.4"

    val osVersion = Build.VERSION.RELEASE
    @JvmField val manufacturer = Build.MANUFACTURER
    @JvmField val model = Build.MODEL


    // The !! makes construction throw if the context reports no package name.
    @JvmField val packageName = appContext.packageName!!
    /** Authority of the app's FileProvider (shared files and avatar photos). */
    @JvmField val authority = "$packageName.fileprovider"

    @JvmField val serviceName = appContext.getString(R.string.service_name)

    /** Passphrase the exported log archive is encrypted with (LogExporter); a build setting. */
    val encryptionKey: String = appContext.getString(R.string.log_encryption_key)

    // Holds the stored device id, its algorithm number and the saved affiliation.
    private val prefs = appContext.getSharedPreferences(AppSettings.sharedValue, Context.MODE_PRIVATE)
    /** The same preferences, for callers outside (StorageUtils.clearUserData removes the stored id). */
    @JvmField val preferences: SharedPreferences = prefs

    // When true, updateHash appends "_" plus the package name to the device id.
    val includesPackage = appContext.resources.getBoolean(R.bool.device_id_includes_package)

    // Starts as the postloaded value; init may replace it with a saved value, the preloaded value
    // or one read from a system apk.
    @JvmField var affiliation: String = appContext.resources.getString(R.string.affiliation_postloaded)
    // Parsed with String.toBoolean, so only "true" in any letter case gives true; updateHash
    // checks it only when includesPackage is false.
    private val appendPackageToUserId = appContext.getString(R.string.user_id_package_append).toBoolean()

    @SuppressLint("HardwareIds")
    @JvmField val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    @JvmField var advertisingId: String? = null

    @JvmField var deviceId: String? = null

    // Numbers assigned by resolveId: 1 IMEI, 3 ANDROID_ID, 4 MAC, 5 random UUID. A fallback step
    // runs only while the current value is below that step's number.
    @JvmField var idAlgorithm: Int = 0

    // Set once in init by comparing the stored build code with appVersionCode.
    @JvmField var buildChanged = false

    @JvmField var prefixedId: String? = null

    @JvmField var deviceHash: String? = null

    @JvmField var appVersionName: String? = null
    // Keeps its initial value when the package info lookup fails, and that value is then stored as
    // the last known build.
    private var appVersionCode = -1L


    @JvmField val networkOperator: String

    @JvmField val userAgent: String

    @JvmField val versionInfo: String

    /** The app's cache directory, as a path. */
    @JvmField val cacheDir: String = appContext.cacheDir.absolutePath

    /** The most the cache may hold, in bytes: the space left where the cache directory lies. */
    fun getMaxCacheSize(): Int = minOf(appContext.cacheDir.usableSpace, Int.MAX_VALUE.toLong()).toInt()

    // Hex SHA digest of the first signing certificate, two lowercase digits per byte. Returns null
    // when the package lookup fails, the algorithm is missing, or there are no signatures.
    val signatureHash: String?
        get() {
            try {
                val packageInfo =
                    appContext.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                if (packageInfo.signatures!!.isNotEmpty()) {
                    val signature = packageInfo.signatures!![0]
                    val sha = MessageDigest.getInstance("SHA")
                    sha.update(signature.toByteArray())
                    val buf = StringBuffer()
                    for (shaByte in sha.digest()) {
                        // Masking with 0xff makes the byte unsigned: byte -1 becomes 255, giving
                        // "ff" rather than "-1". A single digit such as "a" is padded to "0a"
                        // below.
                        val strByte = Integer.toString(shaByte.toInt() and 0xff, 16)
                        if (strByte.length == 1) {
                            buf.append("0")
                        }
                        buf.append(strByte)
                    }
                    return buf.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return null
        }

    init {
        // The lookup runs on the io scheduler and is stored on the main thread. On error the
        // BiConsumer receives a null value, so advertisingId stays null.
        Single.fromCallable {
            AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { advertisingId, t ->
                this.advertisingId = advertisingId
            }
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Without package info the version name falls back to libraryVersion.
        if (packageInfo != null) {
            appVersionName = packageInfo.versionName
            appVersionCode = packageInfo.versionCode.toLong()
        } else {
            appVersionName = libraryVersion
        }

        val tManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        networkOperator = tManager.networkOperatorName

        // Wrapped in a Holder so one mutable value can be passed to ApkAffiliationFilter and read
        // back after the directory listing.
        var sysAffiliation: Holder<String?> = Holder(this.prefs.getString("savedAffiliation", null))


        // The system apks are scanned only when no affiliation was saved. A saved value is reused
        // in the else branch below.
        if (TextUtils.isEmpty(sysAffiliation.value)) {
            try {

                val privateAppsDir = File("/system/app")
                val pm = appContext.packageManager
                val applicationInfo = pm.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.GET_DISABLED_UNTIL_USED_COMPONENTS
                )
                // Three cases. A non-system app keeps the postloaded default. A system app that
                // was never updated gets the preloaded value. An updated system app searches
                // /system/app.
                if (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0) {

                    if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                        // preloaded apk
                        affiliation = appContext.getString(R.string.affiliation_preloaded)
                    }
                } else {
                    // updated preloaded apk: look up the affiliation in the system apks

                    val filteredApkFiles = privateAppsDir.list(ApkAffiliationFilter(sysAffiliation, pm, appContext))

                    // If the filter left no value, each listed apk is opened as a zip, and the
                    // first line of assets/affiliation_system.txt from the first apk that has it
                    // is taken.
                    if (TextUtils.isEmpty(sysAffiliation.value)) {
                        var zipFile: ZipFile? = null
                        var buffReader: BufferedReader? = null
                        try {
                            // A null listing throws at the !!, and the catch below handles it like
                            // any other read failure.
                            for (file in filteredApkFiles!!) {

                                val file1 = File(privateAppsDir, file)
                                val filePath = file1.absolutePath
                                zipFile = ZipFile(filePath)
                                val entry = zipFile!!.getEntry("assets/affiliation_system.txt")

                                if (entry != null) {
                                    buffReader = BufferedReader(InputStreamReader(zipFile!!.getInputStream(entry)))
                                }

                                // Apks without the entry are skipped.
                                if (buffReader == null) {
                                    continue
                                }
                                sysAffiliation.value = buffReader.readLine()
                                break
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()

                        } finally {

                            // Closing happens in finally, so the reader and zip still referenced
                            // are released after success or failure.
                            buffReader?.let {
                                try {
                                    it.close()
                                } catch (ignored: IOException) {
                                }
                            }

                            zipFile?.let {
                                try {
                                    it.close()
                                } catch (ignored: IOException) {
                                }
                            }
                        }
                    }

                    // Only a value found by the scan is saved. Later launches then take the else
                    // branch and skip the scan; the preloaded string is not saved.
                    if (!TextUtils.isEmpty(sysAffiliation.value)) {
                        affiliation = sysAffiliation.value ?: ""
                        val edit = this.prefs.edit()
                        edit.putString("savedAffiliation", affiliation)
                        edit.apply()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()

            }

        } else {
            affiliation = sysAffiliation.value ?: ""
        }

        // Read before resolveId, because its value decides which fallback steps resolveId may
        // still try.
        idAlgorithm = prefs.getInt("DeviceId.Algorithm", 0)

        // A separate preferences file that shadows the field; this.prefs below means the main
        // preferences.
        val prefs = appContext.getSharedPreferences("update_detection", Context.MODE_PRIVATE)

        // With a stored build of 41 and a current code of 42, this gives true. With no stored
        // build, it counts as changed only when a device id is already saved.
        buildChanged = if (prefs.contains("last_known_app_build_version")) {
            prefs.getLong("last_known_app_build_version", -10) != appVersionCode
        } else {
            this.prefs.getString("DeviceId.Value", null) != null
        }

        // Written on every launch so the next launch compares against the current build.
        val edit = prefs.edit()
        edit.putLong("last_known_app_build_version", appVersionCode)
        edit.apply()

        resolveId()

        // The format is library version, OS release, manufacturer/model, then package/version
        // name; for example, ".../6.4 (Android 13; Maker/Model) app.pkg/2.1".
        userAgent = String.format(
            "PressReader/%s (Android %s; %s/%s) %s/%s", libraryVersion,
            Build.VERSION.RELEASE,
            manufacturer,
            model,
            packageName,
            appVersionName
        )
        // For example, "2.1/210\napp.pkg", using Locale.US so the number is formatted the same on
        // every device.
        versionInfo = String.format(Locale.US, "%s/%s\n%s", appVersionName, appVersionCode, packageName)

    }


    // The contains check stops a second suffix when a stored id already carries the package. For
    // example, id "abc" with package "p.q" and includesPackage set becomes "abc_p.q", and
    // prefixedId becomes "android_abc_p.q".
    private fun updateHash() {
        if (!deviceId!!.contains(packageName)) {
            if (includesPackage) {
                deviceId += "_$packageName"
            } else if (appendPackageToUserId) {
                deviceId += ".$packageName"
            }
        }

        prefixedId = "android_" + deviceId!!
        try {
            val md = MessageDigest.getInstance("MD5")
            // A fixed string is prepended to prefixedId before the MD5 digest is taken.
            var digest = md.apply { update(("DEVICE_ID_SALT_PLACEHOLDER" + prefixedId!!).toByteArray()) }.digest()
            // BigInteger drops leading zeros, so the hex is left-padded to 32 characters; a
            // 31-character result gets one '0'.
            deviceHash = BigInteger(1, digest).toString(16).let {
                val sb = StringBuilder(digest.size * 2)
                for (i in it.length until digest.size * 2) {
                    sb.append('0')
                }
                sb.append(it).toString()
            }

        } catch (e: NoSuchAlgorithmException) {
            // On failure deviceHash keeps its previous value.
            LogRouter.broadcast.error(DeviceIdentifier::class.java.name, "MD5 algorythm is not supported", e)
        }

    }


    // Returns 0 while no id has been resolved.
    fun idHashCode(): Int {
        return deviceId?.hashCode() ?: 0
    }


    /**
     * Resolves Device Id using the most efficient algorithm
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun resolveId(): Int {
        // 1. load from prefs
        deviceId = prefs.getString("DeviceId.Value", null)

        // A stored valid id is kept together with the algorithm number loaded in init.
        if (deviceId != null && isValidId()) {
            // this is already valid id - just return it's algorithm
            updateHash()
            return idAlgorithm
        }

        // 2. use most efficient algorithm

        // 2.0. Try using phone IMEI
        if (idAlgorithm < 1 && appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // Tried only before any algorithm is recorded and on devices with telephony. From API
            // 23 it needs a runtime grant, and a SecurityException falls through to ANDROID_ID.
            try {
                // For android>=6, we should check dynamic grant.
                if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    val manager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    deviceId = manager.deviceId
                    idAlgorithm = 1
                    if (isValidId()) {
                        updateHash()
                        return idAlgorithm
                    }
                }
            } catch (ignored: SecurityException) {
                ignored.printStackTrace()
            }

        }

        // ANDROID_ID, read once in the field initializer.
        if (idAlgorithm < 3) {
            // 2. Try ANDROID_ID algorithm
            deviceId = androidId
            idAlgorithm = 3
            if (isValidId()) {
                updateHash()
                return idAlgorithm
            }
        }

        // 3. Try MAC address algorithm (for Anrdoid < 6.0)
        if (Build.VERSION.SDK_INT < 23 && idAlgorithm < 4) {
            // Used only below API 23, and only when no algorithm numbered 4 or higher is recorded
            // yet.
            val manager = appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            val info = manager.getConnectionInfo()
            deviceId = info.getMacAddress()
            idAlgorithm = 4
            if (isValidId()) {
                updateHash()
                return idAlgorithm
            }
        }

        // 4. Last resort - generate pseudo-unique ID
        if (idAlgorithm <= 5) {
            // The random UUID is taken without the validity check.
            deviceId = UUID.randomUUID().toString()
            idAlgorithm = 5
        }

        updateHash()
        return idAlgorithm
    }

    // Zeros become spaces, and trim removes spaces and control characters at both ends. "000000"
    // becomes empty and is invalid, while "0a0" becomes "a" and is valid. "unknown" in any case is
    // rejected.
    private fun isValidId(): Boolean {
        val deviceId_ = deviceId ?: return false
        val id = deviceId_.replace('0', ' ').trim { it <= ' ' }
        return id.isNotEmpty() && !"unknown".equals(id, ignoreCase = true)
    }

    // Writes the id and algorithm read back by init and resolveId; apply writes to disk
    // asynchronously.
    fun saveId() {
        val ed = prefs.edit()
        ed.putString("DeviceId.Value", deviceId)
        ed.putInt("DeviceId.Algorithm", idAlgorithm)
        ed.apply()
    }
}
