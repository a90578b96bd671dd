/*
 * Mutable row model for the item selector, written to a Parcel by hand so lists of it can travel
 * through Intent extras.
 */
package com.dormevo.memo.everyday.ui.tax

import android.os.Parcel
import android.os.Parcelable

data class SpecialItem(
    var name: String,
    var account: Int,
    var isCheck: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(account)
        // The Boolean is stored as 1 or 0 and read back as true for any non-zero value.
        parcel.writeInt(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<SpecialItem> {
        override fun createFromParcel(parcel: Parcel): SpecialItem {
            // Fields must be read in the same order writeToParcel wrote them.
            return SpecialItem(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SpecialItem?> {
            return arrayOfNulls(size)
        }
    }


}
