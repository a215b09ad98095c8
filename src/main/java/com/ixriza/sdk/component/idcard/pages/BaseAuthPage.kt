/*
 * Base for full-screen auth pages: it inflates the layout from layoutId() once, and later view
 * creations reuse that same view. Only on the first onViewCreated it labels the switch button,
 * takes over back presses, runs the subclass's setup(view), and wires the switch-account click, in
 * that order. The isViewSetup flag keeps these steps from running again. The back callback it
 * registers is removed only in onDestroy.
 */
package com.ixriza.sdk.component.idcard.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.ixriza.sdk.component.idcard.R
import com.ixriza.sdk.component.util.FragmentUtil
import com.ixriza.sdk.core.widget.SendButton
import com.ixriza.sdk.service.provider.ARouterUtil
import com.ixriza.sdk.service.provider.AccountProviderService

abstract class BaseAuthPage : Fragment() {
    /**
     * Kept for the fragment's whole life so that onCreateView hands back the already set-up view
     * instead of a fresh one.
     */
    private var rootView: View? = null
    private var isViewSetup = false
    private var backCallback: OnBackPressedCallback? = null

    abstract fun layoutId(): Int
    abstract fun setup(view : View)

    val ucService : AccountProviderService? by lazy {
        ARouterUtil.navigation(AccountProviderService::class.java)
    }

    /**
     * Looked up by resource name in the activity's package. Lazy stores the first result, even
     * null, so this must not be read before the view exists.
     */
    val btnSwitch : TextView? by lazy {
        try {
            view?.findViewById(resources.getIdentifier("btnSwitch", "id", activity?.packageName))
        }catch (e: Exception){
            null
        }
    }

    val btnSubmit : SendButton? by lazy {
        try {
            view?.findViewById(resources.getIdentifier("btnSubmit", "id", activity?.packageName))
        }catch (e: Exception){
            null
        }
    }

    private fun interceptBackEvent(view: View) {
        backCallback = activity?.let {
            // The handler returns true for every back press and is tied to the view lifecycle
            // owner.
            FragmentUtil.addOnBackPressed(
                it,
                viewLifecycleOwner
            ) { true }
        }
        // A clickable view with an empty listener takes all touches, so taps do not reach whatever
        // lies beneath this page.
        view.isClickable = true
        view.setOnClickListener {}
    }

    private fun onSwitchAccountButtonClicked(view: View?) {
        view?.setOnClickListener {
            switchAccount()
            // Once the switch page has been requested, this page removes itself.
            FragmentUtil.remove(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), container, false)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewSetup) {
            // The label is set before setup(view) runs, so a subclass can still change it or hide
            // the button.
            btnSwitch?.text = getString(R.string.sdk_id_switch_account_button)
            interceptBackEvent(view)
            setup(view)
            onSwitchAccountButtonClicked(btnSwitch)
            isViewSetup = true
        }
    }

    open fun switchAccount(){
        ucService?.showAccountSwitchPage(activity)
    }

}
