package download

/**
 * Callbacks of one download by VideoDownloader; they come on the download's own thread, except
 * onAlreadyDownload, which comes on the caller's.
 */
interface DownloadListener {
    fun onPrepare(task: DownloadTask?)
    fun onStart(task: DownloadTask?)
    fun onAlreadyDownload()
    fun onDownloading(task: DownloadTask?)
    fun onPause(task: DownloadTask?)
    fun onCancel(task: DownloadTask?)
    fun onCompleted(task: DownloadTask?)
    fun onError(task: DownloadTask?, errorCode: Int)
}
