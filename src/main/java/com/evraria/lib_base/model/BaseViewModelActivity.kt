/*
 * onCreate creates the binding before the view model, so createViewModel may already use binding.
 * fitsSystemWindows is applied to the root before setContentView. The class also keeps at most one
 * loading dialog, which the back button cannot dismiss and only hideLoadingDialog closes. Small
 * helpers cover intent extras, toasts and posting work to the main thread.
 */
package com.evraria.lib_base.model

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Shows the binding's root, then calls initView(). The binding and the view model come from
 * createViewBinding() and createViewModel().
 */
abstract class BaseViewModelActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    protected lateinit var binding: VB
    protected lateinit var viewModel: VM
    private var loadingDialog: Dialog? = null

    abstract fun createViewBinding(): VB

    abstract fun createViewModel(): VM

    abstract fun initView()

    open fun initFitsSystemWindows(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        viewModel = createViewModel()
        // Set before setContentView. A subclass returns false from initFitsSystemWindows when its
        // root should get no system-bar padding.
        binding.root.fitsSystemWindows = initFitsSystemWindows()
        setContentView(binding.root)
        initView()
    }

    /**
     * The starting intent's String extra [key], or null when it has none.
     */
    fun getString(key: String): String? {
        return intent.getStringExtra(key)
    }

    fun toastShort(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingDialog(text: String) {
        // Dismissing first keeps one dialog at a time, so a second call replaces the first dialog
        // instead of stacking on it.
        hideLoadingDialog()
        loadingDialog = AlertDialog.Builder(this).setMessage(text).setCancelable(false).show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Runs [runnable] on the main thread.
     */
    fun post(runnable: Runnable) {
        window.decorView.post(runnable)
    }
}
