/*
 * Only onConfirm must be implemented; onCancel defaults to doing nothing, so a listener may ignore
 * every other way out.
 */
package callback

/**
 * The answer to a two-button dialog: confirm, or any other way out of it (cancel button, back,
 * outside tap).
 */
interface DialogActionListener {
    fun onConfirm()

    fun onCancel() {}
}
