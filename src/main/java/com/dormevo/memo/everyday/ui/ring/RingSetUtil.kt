/*
 * Makes an audio file the device's default ringtone through MediaStore. It resolves the path and
 * looks up the file's row by its DATA column. If a row is found, it builds a content URI from the
 * row id; if not, it inserts a new ringtone row and uses the returned URI. Either URI is passed to
 * RingtoneManager.setActualDefaultRingtoneUri, followed by listener.onSuccess. Every failure path
 * shows the same toast and skips the callback, and the cursor is closed in finally.
 */
package com.dormevo.memo.everyday.ui.ring

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.widget.Toast
import util.FileUtil

object RingSetUtil {
    fun setDefaultRing(
        activity: Activity?,
        path: String?,
        title: String?,
        artist: String?,
        listener: Listener?
    ) {
        var cursor: Cursor? = null
        try {
            val filePath = FileUtil.getRealPath(path)
            // Picks the audio collection URI that matches the resolved path. The same URI is used
            // for both the query and the insert.
            val uri = MediaStore.Audio.Media.getContentUriForPath(filePath)
            // The query asks for only the _ID of rows whose DATA equals filePath exactly.
            cursor = activity!!.contentResolver.query(
                uri,
                arrayOf(BaseColumns._ID),
                MediaStore.MediaColumns.DATA + "=? ",
                arrayOf(filePath), null
            )
            if (cursor != null && cursor.moveToFirst()) {
                // 曲库中存在，直接使用
                val ringUri: Uri? = Uri.withAppendedPath(
                    uri,
                    cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)).toString() + ""
                )
                if (ringUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    // Setting the default ringtone needs the write-settings permission; any throw
                    // ends in the failure toast below, so onSuccess is not called.
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity,
                        RingtoneManager.TYPE_RINGTONE, ringUri
                    )
                    listener?.onSuccess()
                }
            } else {
                // 不存在，先添加到数据库
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DATA, filePath)
                values.put("title", title)
                values.put("mime_type", "audio/*")
                values.put("artist", artist)
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
                values.put(MediaStore.Audio.Media.IS_ALARM, false)
                values.put(MediaStore.Audio.Media.IS_MUSIC, true)
                // This return still runs the finally block, which closes the cursor.
                if (activity.contentResolver == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    return
                }
                // insert returns null when no row was created, and that case ends in the failure
                // toast.
                val newUri: Uri? = activity.contentResolver.insert(uri, values)
                if (newUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity,
                        RingtoneManager.TYPE_RINGTONE, newUri
                    )
                    listener?.onSuccess()
                }
            }
        } catch (e: Exception) {
            // Any exception shows the failure toast, with no callback.
            Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
        } finally {
            cursor?.close()
        }
    }

    /**
     * Only success is reported to the listener; every failure is shown through the toast alone.
     */
    interface Listener {
        fun onSuccess()
    }
}
