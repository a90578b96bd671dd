package history

/**
 * Search history is stored oldest first; shown newest first.
 */
object HistoryUtils {
    fun refresh(list: MutableList<String>) {
        list.reverse()
    }
}
