/*
 * Lists three policy values, Skip, Overwrite and Merge; no behaviour is attached to them here.
 */
package app.account.devices.favorites

enum class ConflictPolicy {
    Skip,

    Overwrite,

    Merge
}
