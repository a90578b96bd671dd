package com.dormevo.memo.everyday.ui.tax

import java.io.Serializable

/**
 * The salary screen's input as TaxFragment collects it: the city shown, the raw salary text, the
 * monthly special deductions and the twelve rate fields (percent, as typed).
 */
data class TaxBean(
    val city: String,
    val salary: String,
    val sum: Int,
    val personalPension: String,
    val unitPension: String,
    val personalTreatment: String,
    val unitTreatment: String,
    val personalUnemployment: String,
    val unitUnemployment: String,
    val personalInjury: String,
    val unitInjury: String,
    val personalFertility: String,
    val unitFertility: String,
    val personalProvidentFund: String,
    val unitProvidentFund: String
) : Serializable
