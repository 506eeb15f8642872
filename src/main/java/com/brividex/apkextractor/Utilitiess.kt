package com.brividex.apkextractor

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

class Utilitiess {
    companion object {
        /**
         * The folder on external storage that extracted APKs are copied to.
         */
        fun getAppFolderName(): String {
            return Environment.getExternalStorageDirectory().absolutePath + "/ExtractedApks"
        }

        /**
         * Copies the app's APK to <folder>/<appName>_<version>.apk, creating the folder when missing.
         */
        fun extractApk(item: APKModel) {
            val folder = File(getAppFolderName())
            folder.mkdirs()
            File(item.sourceDir!!).copyTo(File(folder, item.appName + "_" + item.version + ".apk"), true)
        }

        /**
         * An ACTION_SEND intent whose stream is the app's APK, served by the FileProvider of the manifest.
         */
        fun getShareableIntent(item: APKModel, context: Context): Intent {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(item.sourceDir!!))
            return Intent(Intent.ACTION_SEND)
                .setType("application/vnd.android.package-archive")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
