/*
 * onCreateView ignores the inflater and container it is given, so createViewBinding must inflate
 * the layout itself. The view model is created after the binding. The class keeps one loading
 * dialog that only hideLoadingDialog closes, and it has helpers for toasts, main-thread posts and
 * starting an activity with no extras.
 */
package com.evraria.lib_base.model

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Shows the binding's root as the fragment's view, then calls initView(view).
 */
abstract class BaseViewModelFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {
    protected lateinit var binding: VB
    protected lateinit var viewModel: VM
    private var loadingDialog: Dialog? = null

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createViewBinding()
        viewModel = createViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    fun toastShort(text: String) {
        // requireContext and requireActivity throw when the fragment is not attached, so these
        // helpers work only while it is.
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingDialog(text: String) {
        hideLoadingDialog()
        loadingDialog = AlertDialog.Builder(requireContext()).setMessage(text).setCancelable(false).show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Runs [runnable] on the main thread.
     */
    fun post(runnable: Runnable) {
        requireActivity().window.decorView.post(runnable)
    }

    fun startOrdinaryJump(activity: Class<*>) {
        startActivity(Intent(requireContext(), activity))
    }
}
