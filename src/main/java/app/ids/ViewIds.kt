package app.ids

import com.norbelia.flashlight.R

/** Id resources under the names the code reads them by. */
object ViewIds {
    val amountFirst = R.id.amount_first
    val amountFourth = R.id.amount_fourth
    val amountSecond = R.id.amount_second
    val amountThird = R.id.amount_third
    val appPayOption = R.id.app_pay_option
    val channelPrimary = R.id.channel_primary
    val channelSecondary = R.id.channel_secondary
    val qrPayOption = R.id.qr_pay_option
}
