package util

import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * Where a downloaded ringtone is kept: the public Ringtones folder, under the url's file name.
 */
object FileUtil {
    fun getRealPath(url: String?): String? {
        val name = Uri.parse(url ?: return null).lastPathSegment ?: return null
        return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), name).absolutePath
    }
}
