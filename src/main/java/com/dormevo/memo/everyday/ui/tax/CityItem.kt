package com.dormevo.memo.everyday.ui.tax

/**
 * A row of the city picker: the name shown and the index key of its fast-scroll section.
 */
class CityItem(val name: String, val index: String)
