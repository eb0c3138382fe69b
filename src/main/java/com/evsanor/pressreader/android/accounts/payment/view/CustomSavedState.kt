/*
 * Carries a view's saved state plus an optional SparseArray of child Parcelables through a Parcel.
 * writeToParcel writes the superclass state and then the array, and the Parcel constructors read
 * them back in that same order. CREATOR picks which constructor rebuilds the object.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

class CustomSavedState : View.BaseSavedState {

    /**
     * Holds the child states; stays null when built from a Parcelable until a caller assigns it.
     */
    @JvmField
    var sparseState: SparseArray<Parcelable>? = null

    constructor(parcelable: Parcelable) : super(parcelable) {}

    /**
     * Reads the array after the superclass fields, matching the order writeToParcel uses.
     */
    constructor(source: Parcel) : super(source) {
        sparseState =
            source.readSparseArray<Parcelable>(CustomSavedState::class.java.classLoader)
    }

    constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
        sparseState =
            source.readSparseArray<Parcelable>(CustomSavedState::class.java.classLoader)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(sparseState as SparseArray<Any>)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSavedState> =
            object : Parcelable.ClassLoaderCreator<CustomSavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): CustomSavedState {
                    // The two-argument BaseSavedState constructor exists only from API 24 (N), so
                    // older devices fall back to the Parcel-only path.
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CustomSavedState(source, loader)
                    } else {
                        CustomSavedState(source)
                    }
                }

                override fun createFromParcel(source: Parcel): CustomSavedState {
                    return CustomSavedState(source)
                }

                override fun newArray(size: Int): Array<CustomSavedState?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
