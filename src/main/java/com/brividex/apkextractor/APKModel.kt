/*
 * Holds one app's name, package, source path, version and system flag, and carries it between
 * Android components as a Parcelable. The parcel constructor reads fields in the same order
 * writeToParcel writes them, and CREATOR rebuilds instances from a Parcel; equals and hashCode
 * cover all five fields.
 */
package com.brividex.apkextractor

import android.os.Parcel
import android.os.Parcelable

class APKModel(var appName: String?, var packageName: String?, var sourceDir: String?, @get:JvmName("isSystemApp") var systemApp:Boolean, var version:String?): Parcelable {
    /**
     * Reads must follow writeToParcel's order (appName, packageName, sourceDir, flag byte,
     * version), or strings land in the wrong fields.
     */
    constructor(parcel: Parcel) : this( parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readByte() != 0.toByte(), parcel.readString()) {
    }

    constructor() : this(null, null, null, false,null)

   /**
    * Takes sourceDir before packageName and the flag last, then reorders them for the primary
    * constructor.
    */
   constructor(appName:String,sourceDir:String,packageName:String?,version: String?, sysApp:Boolean)
            :this(appName,packageName,sourceDir,sysApp,version)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(packageName)
        parcel.writeString(sourceDir)
        // The reader treats any nonzero byte as true.
        parcel.writeByte(if (systemApp) 1 else 0)
        parcel.writeString(version)
    }

    /**
     * Goes through the secondary constructor, so arguments follow its order.
     */
    fun copy(appName: String, sourceDir: String, packageName: String?, version: String?, systemApp: Boolean): APKModel {
        return APKModel(appName, sourceDir, packageName, version, systemApp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APKModel) return false
        return appName == other.appName && sourceDir == other.sourceDir &&
                packageName == other.packageName && version == other.version &&
                systemApp == other.systemApp
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an empty model with systemApp true hashes to 1.
        var result = appName?.hashCode() ?: 0
        result = result * 31 + (sourceDir?.hashCode() ?: 0)
        result = result * 31 + (packageName?.hashCode() ?: 0)
        result = result * 31 + (version?.hashCode() ?: 0)
        result = result * 31 + (if (systemApp) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AllApks(appName=" + appName + ", sourceDir=" + sourceDir + ", packageName=" + packageName +
                ", version=" + version + ", systemApp=" + systemApp + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<APKModel> {
        override fun createFromParcel(parcel: Parcel): APKModel {
            return APKModel(parcel)
        }

        override fun newArray(size: Int): Array<APKModel?> {
            return arrayOfNulls(size)
        }
    }
}
