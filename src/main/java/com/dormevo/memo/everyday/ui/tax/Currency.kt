/*
 * Serializable response model carrying a message, a code, an untyped payload and a list of
 * currency entries.
 */
package com.dormevo.memo.everyday.ui.tax

import java.io.Serializable

class Currency : Serializable{
    var message: String? = null
    var code: Int? = null
    var obj: Any? = null
    var data: List<DataDTO>? = null

    class DataDTO : Serializable {
        var currency: String? = null
        var currencyName: String? = null
        var flagIcon: String? = null
    }
}
