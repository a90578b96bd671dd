package com.dormevo.memo.everyday.ui.ring

/**
 * Ring server answer for the sub-columns (category tabs) of a column.
 */
class ColumnSutBean(var retcode: String? = null, var data: Data? = null) {
    class Data(var cols: MutableList<Col>? = null) {
        class Col(var id: String? = null, var name: String? = null) {
            @Transient
            var isSelected = false
        }
    }
}
