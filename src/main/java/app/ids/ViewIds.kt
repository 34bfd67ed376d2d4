/*
 * Each property holds the R.id integer itself, read when the object is first used. The amount
 * names run First to Fourth, while their declarations are sorted alphabetically.
 */
package app.ids

import com.norbelia.flashlight.R

/** Id resources under the names the code reads them by. */
object ViewIds {
    val amountFirst = R.id.rb_amount_1000
    val amountFourth = R.id.rb_amount_50000
    val amountSecond = R.id.rb_amount_5000
    val amountThird = R.id.rb_amount_15000
    val appPayOption = R.id.rb_app_pay
    val channelPrimary = R.id.rb_channel_primary
    val channelSecondary = R.id.rb_channel_secondary
    val qrPayOption = R.id.rb_qr_pay
}
