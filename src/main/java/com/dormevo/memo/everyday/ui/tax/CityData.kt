package com.dormevo.memo.everyday.ui.tax

object CityData {
    /**
     * Index key, title, then personal and unit rates (percent) for pension, medical,
     * unemployment, injury, maternity and housing fund. The first eight rows are the hot cities;
     * their titles carry the two-character prefix "热门" that TaxFragment drops for ids below 8.
     */
    private val table = arrayOf(
        "热 热门北京 8 16 2 9.8 0.5 0.5 0 0.4 0 0.8 12 12",
        "热 热门上海 8 16 2 10 0.5 0.5 0 0.26 0 1 7 7",
        "热 热门广州 8 14 2 5.5 0.2 0.32 0 0.2 0 0.85 5 5",
        "热 热门深圳 8 15 2 5.2 0.3 0.7 0 0.14 0 0.45 5 5",
        "热 热门杭州 8 14 2 9.5 0.5 0.5 0 0.2 0 1 12 12",
        "热 热门成都 8 16 2 7.5 0.4 0.6 0 0.2 0 0.8 6 6",
        "热 热门武汉 8 16 2 8 0.3 0.7 0 0.48 0 0.7 8 8",
        "热 热门南京 8 16 2 9 0.5 0.5 0 0.4 0 0.8 8 8",
        "B 北京 8 16 2 9.8 0.5 0.5 0 0.4 0 0.8 12 12",
        "C 长沙 8 16 2 8 0.3 0.7 0 0.3 0 0.7 8 8",
        "C 成都 8 16 2 7.5 0.4 0.6 0 0.2 0 0.8 6 6",
        "C 重庆 8 16 2 8.5 0.5 0.5 0 0.4 0 0.5 7 7",
        "D 大连 8 16 2 8 0.5 0.5 0 0.5 0 0.8 10 10",
        "F 福州 8 16 2 7 0.5 0.5 0 0.3 0 0.7 7 7",
        "G 广州 8 14 2 5.5 0.2 0.32 0 0.2 0 0.85 5 5",
        "G 贵阳 8 16 2 7.5 0.3 0.7 0 0.3 0 0.8 8 8",
        "H 哈尔滨 8 16 2 7.5 0.5 0.5 0 0.4 0 0.6 8 8",
        "H 杭州 8 14 2 9.5 0.5 0.5 0 0.2 0 1 12 12",
        "H 合肥 8 16 2 7.5 0.5 0.5 0 0.3 0 0.8 8 8",
        "J 济南 8 16 2 7.5 0.5 0.7 0 0.3 0 1 10 10",
        "K 昆明 8 16 2 9 0.3 0.7 0 0.4 0 0.7 10 10",
        "N 南京 8 16 2 9 0.5 0.5 0 0.4 0 0.8 8 8",
        "N 南宁 8 16 2 7 0.5 0.5 0 0.3 0 0.8 8 8",
        "Q 青岛 8 16 2 8 0.5 0.7 0 0.3 0 1 10 10",
        "S 上海 8 16 2 10 0.5 0.5 0 0.26 0 1 7 7",
        "S 深圳 8 15 2 5.2 0.3 0.7 0 0.14 0 0.45 5 5",
        "S 沈阳 8 16 2 8 0.5 0.5 0 0.3 0 0.6 10 10",
        "T 天津 8 16 2 10 0.5 0.5 0 0.5 0 0.5 11 11",
        "W 武汉 8 16 2 8 0.3 0.7 0 0.48 0 0.7 8 8",
        "X 西安 8 16 2 7 0.3 0.7 0 0.4 0 0.5 10 10",
        "X 厦门 8 16 2 7 0.5 0.5 0 0.3 0 0.8 7 7",
        "Z 郑州 8 16 2 8 0.3 0.7 0 0.4 0 1 10 10"
    ).map { it.split(" ") }

    val cityList: List<CityBean> = table.mapIndexed { id, f ->
        CityBean(id, f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13])
    }

    /** Same order and count as cityList: position n - 1 of the list is cityList[n - 1]. */
    val sampleContactList: List<CityItem> = cityList.map {
        CityItem(if (it.id < 8) it.title.substring(2) else it.title, table[it.id][0])
    }
}
