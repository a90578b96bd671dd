package com.dormevo.memo.everyday.ui.weather.bean

/**
 * The data of the weather answer: the provider ("hf" or "moji") and that provider's data.
 */
class Weather {
    var weatherProvider: String? = null
    var hfData: HFDataBean? = null
    var mojiData: MojiDataBean? = null
}
