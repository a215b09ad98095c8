/*
 * Collects a name and an ID number from two text fields, checks them on the client and submits
 * them through AuthViewModel, then removes the page once the view model reports success. Both text
 * watchers and the setup code call updateConfirmButton, so the submit button is enabled only while
 * both fields are non-empty. A failed check shows a toast and records analytics with the encrypted
 * input, then returns before anything is submitted. The companion's show methods place a new page
 * over the activity's content view.
 */
package com.ixriza.sdk.component.idcard.pages

import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.ixriza.sdk.component.idcard.R
import com.ixriza.sdk.component.idcard.event.AuthEventAnalytics
import com.ixriza.sdk.component.idcard.util.ValidationUtils
import com.ixriza.sdk.component.idcard.viemodel.AuthViewModel
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.FragmentUtil
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.component.util.keyboard.KeyboardObserver
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.util.encrypt
import com.ixriza.sdk.core.widget.SendButton

class AuthenticationPage : BaseAuthPage() {
    /**
     * viewModels() scopes the view model to this fragment, so it lives as long as the fragment
     * does.
     */
    private val authViewModel: AuthViewModel by viewModels()

    /**
     * Each lazy lookup runs once on first access and caches its result, including a null if the
     * view did not exist yet at that moment.
     */
    private val etName: EditText? by lazy { view?.findViewById(R.id.etName) }
    private val etIdNum: EditText? by lazy { view?.findViewById(R.id.etIdNum) }
    private val line1: View? by lazy { view?.findViewById(R.id.line1) }
    private val line2: View? by lazy { view?.findViewById(R.id.line2) }
    private val ivClearName: ImageView? by lazy { view?.findViewById(R.id.ivClearName) }
    private val ivClearNum: ImageView? by lazy { view?.findViewById(R.id.ivClearNum) }
    private val tvHint: TextView? by lazy { view?.findViewById(R.id.tvHint) }
    /**
     * Example: name "A" with an empty ID gives a disabled button at half alpha, a visible name
     * clear icon and a hidden ID clear icon.
     */
    private fun updateConfirmButton() {
        val name: String? = etName?.text?.toString()
        val idnum: String? = etIdNum?.text?.toString()
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnum)) {
            btnSubmit?.isEnabled = false
            btnSubmit?.alpha = 0.5f
        } else {
            btnSubmit?.isEnabled = true
            btnSubmit?.alpha = 1f
        }
        ivClearName?.visibility = if (TextUtils.isEmpty(name)) View.GONE else View.VISIBLE
        ivClearNum?.visibility = if (TextUtils.isEmpty(idnum)) View.GONE else View.VISIBLE
    }

    override fun layoutId() = R.layout.auth_auth_page

    override fun onResume() {
        super.onResume()
    }

    override fun setup(view: View) {
        // A press anywhere on the root closes the keyboard when an EditText holds focus; returning
        // true consumes the event, while performClick still reports a click.
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (view.findFocus() is EditText) { //隐藏输入法
                    AppUtil.closeInputMethod(requireActivity().window.decorView)
                }
            }
            v.performClick()
            true
        }
        KeyboardObserver().observe(this, view)

        // With the fragment as lifecycle owner, each emission calls stop() on the button, and only
        // a true value removes the page, so false leaves the form open for another try.
        authViewModel.authLiveData.observe(this) {
            btnSubmit?.stop()
            if (it) FragmentUtil.remove(this)
            return@observe
        }
        btnSubmit?.text = getString(R.string.sdk_id_auth_view_title)
        // The analytics action is recorded first, then the name is checked, then the ID; the first
        // failed check returns, so each click gives at most one toast and one error event.
        btnSubmit?.setOnClickListener {
            val name: String? = etName?.text?.toString()
            val idnum: String? = etIdNum?.text?.toString()
            AuthEventAnalytics.recordAuthenticateAction("submit")
            //检验名称
            if (!ValidationUtils.isValidName(name)) {
                ToastUtil.showToast(
                    context,
                    getString(R.string.sdk_id_auth_name_format_error_message),
                    Toast.LENGTH_LONG
                )
                AuthEventAnalytics.recordAuthenticateResult("client", "nameerr")
                AuthEventAnalytics.writeEventToES(
                    "checkIDError", mapOf(
                        "name" to name.encrypt(), "ID" to idnum.encrypt(),
                        "errorMsg" to "名字不符合要求"
                    )
                )
                return@setOnClickListener
            }
            //检验身份证
            if (!ValidationUtils.isValidIdNumber(idnum)) {
                ToastUtil.showToast(
                    context,
                    getString(R.string.sdk_id_auth_idcard_format_error_message),
                    Toast.LENGTH_LONG
                )
                AuthEventAnalytics.recordAuthenticateResult("client", "idnumbererr")
                AuthEventAnalytics.writeEventToES(
                    "checkIDError", mapOf(
                        "name" to name.encrypt(), "ID" to idnum.encrypt(),
                        "errorMsg" to "身份证号码正则验证失败"
                    )
                )
                return@setOnClickListener
            }
            // Nulls become empty strings only here, after the validators have already checked the
            // nullable values.
            authViewModel.submitAuthInfo(name ?: "", idnum ?: "")
            // This start() is paired with the stop() call in the authLiveData observer.
            btnSubmit?.start()
        }
        // The underline's enabled state follows focus, so only the focused field's underline is
        // enabled.
        etName?.setOnFocusChangeListener { _, hasFocus ->
            line1?.isEnabled = hasFocus
        }
        etName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                updateConfirmButton()
            }
        })
        etIdNum?.setOnFocusChangeListener { _, hasFocus ->
            line2?.isEnabled = hasFocus
        }
        etIdNum?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                updateConfirmButton()
            }
        })
        // Watchers fire only on later edits, so this call sets the button and clear icons for
        // whatever the fields hold at setup time.
        updateConfirmButton()
        line1?.isEnabled = false
        line2?.isEnabled = false
        ivClearName?.setOnClickListener {
            etName?.text?.clear()
        }
        ivClearNum?.setOnClickListener {
            etIdNum?.text?.clear()
        }
        // The hint string is parsed as HTML, so its markup is shown as styled text.
        tvHint?.text = Html.fromHtml(getString(R.string.sdk_id_auth_view_info))
    }

    /**
     * Records a "changeaccount" analytics action after the base behaviour runs.
     */
    override fun switchAccount() {
        super.switchAccount()
        AuthEventAnalytics.recordAuthenticateAction("changeaccount")
    }

    companion object {
        /**
         * Does nothing if the game activity is not a FragmentActivity, and logs any exception
         * instead of throwing it; commitAllowingStateLoss still commits after the state has been
         * saved, but the change can then be lost on restore.
         */
        fun show() {
            try {
                val topActivity = IxriZaCore.getGameActivity()
                if (topActivity is FragmentActivity) {
                    topActivity.supportFragmentManager.beginTransaction()
                        .replace(android.R.id.content, AuthenticationPage())
                        .commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                IxriZaLogger.logError("common", e)
            }
        }

        /**
         * Unlike the no-argument version, this uses commit(), which throws IllegalStateException
         * if called after the activity has saved its state, and nothing here catches that.
         */
        fun show(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AuthenticationPage())
                .commit()
        }
    }
}
