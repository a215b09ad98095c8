/*
 * Shows a non-cancelable alert-styled dialog built from the dialog_setting layout, whose positive
 * and negative buttons each run their optional callback and then dismiss it.
 */
package com.ixriza.sdk.media.picker

import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.ixriza.sdk.media.R

class SettingDialog(context: Context, private val onConfirm:(()-> Unit)? = null, private val onCancel:(()-> Unit)? = null): AlertDialog(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)
        // Back press and outside taps cannot close it, so one of the two buttons is the only way
        // out.
        setCancelable(false)
        findViewById<Button>(R.id.positiveButton)?.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<Button>(R.id.negativeButton)?.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }
}
