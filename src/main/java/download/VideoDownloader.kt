/*
 * Fetches a url over HttpURLConnection into the path FileUtil.getRealPath derives from it, on a
 * new thread for each call. Two checks run first on the caller's thread: an unusable url reports
 * onError with no task, and an existing file reports onAlreadyDownload. The body streams into a
 * sibling ".part" file, which is renamed into place only after the whole stream is read, so the
 * final path exists only for finished downloads.
 */
package download

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import util.FileUtil

/**
 * Downloads a ringtone's audio file to its local path (FileUtil.getRealPath) on a background thread,
 * reporting progress to the listener.
 */
object VideoDownloader {
    fun getLocalPath(url: String?): String? = FileUtil.getRealPath(url)

    fun download(url: String?, listener: DownloadListener) {
        val path = getLocalPath(url)
        if (url == null || path == null) {
            listener.onError(null, -1)
            return
        }
        if (File(path).exists()) {
            listener.onAlreadyDownload()
            return
        }
        val task = DownloadTask(url, path)
        listener.onPrepare(task)
        thread {
            val part = File("$path.part")
            try {
                listener.onStart(task)
                val conn = URL(url).openConnection() as HttpURLConnection
                // Any status other than 200 is passed to onError as the error code, before the
                // part file is opened.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    listener.onError(task, conn.responseCode)
                    return@thread
                }
                val total = conn.contentLengthLong
                part.parentFile?.mkdirs()
                conn.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // With no known length (contentLengthLong is -1), progress stays 0 and
                            // onDownloading never fires; 4096 of 8192 bytes gives 50.0.
                            if (total > 0) {
                                task.progress = done * 100f / total
                                listener.onDownloading(task)
                            }
                        }
                    }
                }
                if (!part.renameTo(File(path))) throw java.io.IOException("cannot save $path")
                listener.onCompleted(task)
            } catch (e: Exception) {
                // Any failure, a failed rename included, removes the partial file and reports code
                // -1.
                part.delete()
                listener.onError(task, -1)
            }
        }
    }
}
