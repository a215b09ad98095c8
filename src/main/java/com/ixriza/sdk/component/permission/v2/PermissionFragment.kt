/*
 * Runs one runtime-permission request inside a fragment whose layout doubles as a guide overlay.
 * On every resume it re-checks the grant state and routes the outcome through its own
 * IPermissionState callbacks. Those callbacks either launch the system dialog, show the guide with
 * a link to app settings, or finish. Denial counts per permission are persisted in shared
 * preferences and loaded into permissionInfoCache; they pick the starting PermissionFlow in
 * onViewCreated. Each finishing path notifies PermissionManager, updates the stored counts and
 * removes the fragment.
 */
package com.ixriza.sdk.component.permission.v2

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.component.permission.PermissionUtil
import com.ixriza.sdk.component.permission.R
import com.ixriza.sdk.component.util.AppUtil
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.component.util.FragmentUtil
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.component.util.setDebouncedOnClickListener
import com.ixriza.sdk.component.util.tryCatch

internal class PermissionFragment : Fragment(), IPermissionState {

    /**
     * Set before the system dialog launches. Closing that dialog triggers onResume again, and this
     * flag then stops a second launch so a repeated denial ends the flow.
     */
    private var requestSysPermission = false
    /**
     * Becomes true once the guide has been shown. Every branch that would show the guide checks
     * it, so a later denial finishes instead of showing it again.
     */
    private var guideDialogShowed = false

    private val tipsTv: TextView? by lazy { view?.findViewById(R.id.tipsTx) }
    private val contentTv: EditText? by lazy { view?.findViewById(R.id.contentTv) }
    private val closeTv: TextView? by lazy { view?.findViewById(R.id.closeTv) }
    private val settingTv: TextView? by lazy { view?.findViewById(R.id.settingTv) }
    private val spacer: View? by lazy { view?.findViewById(R.id.spacer) }
    private val container: LinearLayout? by lazy { view?.findViewById(R.id.container) }
    private val guideDialog: LinearLayout? by lazy { view?.findViewById(R.id.guideDialog) }
    private val isForceRequest: Boolean by lazy { arguments?.getBoolean("FORCE_REQUEST") == true }
    private val permissionInfo: PermissionInfo by lazy { Gson().fromJson(arguments?.getString("PERMISSION"), object : TypeToken<PermissionInfo>() {}.type) }
    /**
     * Loaded once and mutated in place by updateRequest, which writes the whole list back. A null
     * parse result yields an empty list.
     */
    private val permissionInfoCache: MutableList<RequestPermissionInfo> by lazy { Gson().fromJson<MutableList<RequestPermissionInfo>>(sp.getString("PERMISSION"), object : TypeToken<MutableList<RequestPermissionInfo>>() {}.type) ?: mutableListOf() }
    /**
     * Registered when the fragment is constructed, because AndroidX requires registration before
     * the fragment is created. The callback is empty since onResume re-reads the grant state after
     * the dialog closes.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }
    private val sp by lazy { SharedPrefUtil(AppUtil.getContext(), "permissions_records") }
    private var permissionFlow: PermissionFlow = PermissionFlow.INIT

    companion object {
        private const val MAX_REQUEST_COUNT = 2
        private const val TAG = "PermissionFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.permission_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chosen once per view; later resumes keep this value until onDenied acts on it.
        permissionFlow = checkFlow()
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again after returning from the system dialog or the settings
        // screen, so grant changes made there are picked up.
        checkPermissionFlow()
    }

    private fun checkFlow(): PermissionFlow {
        // With no records at all, the flow stays at INIT.
        if (permissionInfoCache.isEmpty()) {
            return permissionFlow
        }
        val partialPermission = permissionInfo.partialPermission
        if (!partialPermission.isNullOrEmpty()) {
            val noRecordOfPartialPermission =
                !permissionInfoCache.any { it.permission == partialPermission }
            // A partial permission with no record restarts at INIT even if whole permissions were
            // denied before.
            if (noRecordOfPartialPermission) {
                permissionFlow = PermissionFlow.INIT
                return permissionFlow
            }
        }

        val info =
            permissionInfoCache.filter { permissionInfo.wholePermission.contains(it.permission) }
                .minByOrNull { it.count }
        val count = info?.count ?: 0
        // The least-denied whole permission decides. For wholePermission [A,B], records {A:2,B:1}
        // give min 1, which is FIRST_DENIED. {A:2,B:2} gives DENIED. Records for neither give
        // count 0, which is INIT.
        permissionFlow = when {
            count >= MAX_REQUEST_COUNT -> PermissionFlow.DENIED
            count == 0 -> PermissionFlow.INIT
            else -> PermissionFlow.FIRST_DENIED
        }
        return permissionFlow
    }

    /**
     * 动作 1. 检查权限
     */
    private fun checkPermission(state: IPermissionState?): Boolean {
        // Below API 23, permissions are granted at install time, so the whole request counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            state?.onGrantedAll()
            return true
        }
        val deniedPermissions =
            permissionInfo.wholePermission.filter {
                requireActivity().checkSelfPermission(
                    it
                ) != PackageManager.PERMISSION_GRANTED
            }.toMutableList()
        if (deniedPermissions.isEmpty()) {
            state?.onGrantedAll()
            return true
        }
        val partialPermission = permissionInfo.partialPermission
        // Some whole permission is still denied here, but a granted partial permission is accepted
        // as partial success.
        if (partialPermission != null && requireActivity().checkSelfPermission(partialPermission) == PackageManager.PERMISSION_GRANTED) {
            state?.onGrantedPartial()
            return true
        }
        // Only reached when the partial permission is absent or not granted, so it is reported as
        // denied too.
        permissionInfo.partialPermission?.let {
            deniedPermissions.add(it)
        }
        state?.onDenied(deniedPermissions)
        return false
    }

    /**
     * 结果 1. 被拒绝
     */
    override fun onDenied(permissions: List<String>) {
        // The starting flow, the rationale state and the two instance flags pick the next step.
        // Each branch shows the guide or the system dialog at most once before ending in denied.
        // Harmony devices get the guide as an extra step before finishing.
        when (permissionFlow) {
            PermissionFlow.INIT -> {
                // Per the standard rationale rule, this is true after an earlier plain denial and
                // false after "don't ask again" or before any request.
                val shouldShowGuide =
                    PermissionUtil.shouldShowRequestPermissionRationale(requireActivity(), permissionInfo.wholePermission)
                if (shouldShowGuide) {
                    // 提示引导
                    if (!guideDialogShowed) {
                        startPermissionMultiDeniedFlow()
                    } else {
                        denied(permissions)
                    }
                } else {
                    // 纯初始化，走系统申权流程
                    if (DeviceUtil.isHarmony(requireActivity())) {
                        // 鸿蒙设备：已申过系统申权时改走引导流程
                        if (requestSysPermission) {
                            if (guideDialogShowed) {
                                denied(permissions)
                            } else {
                                startPermissionMultiDeniedFlow()
                            }
                        } else {
                            startPermissionRequestBySysFlow()
                        }
                    } else if (requestSysPermission) {
                        denied(permissions)
                    } else {
                        startPermissionRequestBySysFlow()
                    }
                }
            }
            PermissionFlow.FIRST_DENIED -> {
                val shouldShowGuide =
                    PermissionUtil.shouldShowRequestPermissionRationale(requireActivity(), permissionInfo.wholePermission)
                if (shouldShowGuide && !requestSysPermission) {
                    // 有记录的纯首次拒绝，且未申过系统申权, 走系统申权流程
                    startPermissionRequestBySysFlow()
                } else {
                    // 已申过系统申权，或无需提示引导
                    if (DeviceUtil.isHarmony(requireActivity())) {
                        // 鸿蒙设备：引导页未显示过时先走引导流程
                        if (guideDialogShowed) {
                            denied(permissions)
                        } else {
                            startPermissionMultiDeniedFlow()
                        }
                    } else {
                        denied(permissions)
                    }
                }
            }
            PermissionFlow.DENIED -> {
                if (guideDialogShowed) {
                    // 引导页已经拒绝过，流程结束
                    denied(permissions)
                } else {
                    // 第一次拒绝走引导流程
                    startPermissionMultiDeniedFlow()
                }
            }
        }
    }

    /**
     * Every current caller uses the default, so each reported permission's denial count is
     * incremented before the fragment is removed.
     */
    private fun denied(permissions: List<String>, needUpdateRequestRecord: Boolean = true) {
        PermissionManager.notifyDenied(permissions)
        if (needUpdateRequestRecord) {
            updateRequest(permissions)
        }
        FragmentUtil.remove(this)
    }

    /**
     * 动作 2. 跳转引导页
     */
    private fun startPermissionMultiDeniedFlow() {
        // Switches the layout from transparent to a dimmed overlay showing the guide.
        requireActivity().runOnUiThread {
            container?.setBackgroundColor(Color.parseColor("#99000000"))
            guideDialog?.visibility = View.VISIBLE
            tipsTv?.let {
                val tips = arguments?.getString("TIPS")
                if (TextUtils.isEmpty(tips)) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.text = tips
                }
            }
            contentTv?.setText(arguments?.getString("CONTENT"))
            closeTv?.let {
                // FORCE_REQUEST hides the close button and its spacer, leaving settings as the
                // only action in the guide.
                if (isForceRequest) {
                    it.visibility = View.GONE
                    spacer?.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    spacer?.visibility = View.VISIBLE
                }
                // Reports every permission, including the partial one, through onDenied. Because
                // guideDialogShowed is already true, the guide is never chosen again.
                it.setDebouncedOnClickListener {
                    onDenied(permissionInfo.allPermission)
                }
            }
            settingTv?.setDebouncedOnClickListener {
                // The settings screen returns no result here. Coming back triggers onResume, which
                // hides the guide and re-checks.
                tryCatch {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", requireActivity().packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
            // Set inside the posted block, so it only becomes true when the block actually runs.
            guideDialogShowed = true
        }
    }

    /**
     * 结果 3. 成功部分授权
     */
    override fun onGrantedPartial() {
        // The first time partial success is seen, the system dialog is still tried for the rest.
        // After that request, partial success is accepted.
        if (requestSysPermission) {
            PermissionManager.notifyGrantedPartial()
            FragmentUtil.remove(this)
            // Clears only the partial permission's record; denied whole permissions keep their
            // counts for the next checkFlow.
            updateRequest(null, permissionInfo.partialPermission?.run { listOf(this) })
        } else {
            startPermissionRequestBySysFlow()
        }
    }

    /**
     * 结果 2. 通过并全部授权
     */
    override fun onGrantedAll() {
        PermissionManager.notifyGrantedAll()
        FragmentUtil.remove(this)
        // Clears the records of every permission, so a later request starts at INIT.
        updateRequest(null, permissionInfo.allPermission)
    }

    /**
     * 动作 3. 系统申权
     */
    private fun startPermissionRequestBySysFlow() {
        requestSysPermission = true
        requireActivity().runOnUiThread {
            // Hides the guide so the system dialog appears over a transparent fragment.
            guideDialog?.visibility = View.GONE
            container?.setBackgroundColor(Color.TRANSPARENT)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionLauncher.launch(permissionInfo.allPermission.toTypedArray())
        } else {
            onGrantedAll()
        }
    }

    private fun updateRequest(
        deniedPermission: List<String>? = null,
        clearPermission: List<String>? = null
    ) {
        // Clears run before increments, and the list is saved as JSON under "PERMISSION". For
        // example, cache [A:1] with denied [A,B] becomes [A:2,B:1].
        clearPermission?.forEach { permission ->
            permissionInfoCache.find { it.permission == permission }
                ?.let { permissionInfoCache.remove(it) }
        }

        deniedPermission?.forEach { permission ->
            val cache = permissionInfoCache.find { it.permission == permission }
            if (cache != null) {
                cache.count += 1
            } else {
                permissionInfoCache.add(RequestPermissionInfo(permission, 1))
            }
        }
        sp.putString("PERMISSION", Gson().toJson(permissionInfoCache))
    }

    /**
     * 流程触发
     */
    private fun checkPermissionFlow() {
        // Resets the overlay before each re-check; the guide returns only if onDenied chooses it
        // again.
        requireActivity().runOnUiThread {
            guideDialog?.visibility = View.GONE
            container?.setBackgroundColor(Color.TRANSPARENT)
        }
        checkPermission(this@PermissionFragment)
    }
}
