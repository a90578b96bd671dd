package download

/**
 * One download: the remote url, the local file, and the progress in percent (0 to 100).
 */
class DownloadTask(val url: String, val path: String) {
    var progress = 0f
}
