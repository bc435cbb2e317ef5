/*
 * When the group is not already granted, a one-off launcher is registered under a key made from
 * the group name, then launched, and it unregisters itself when the answer arrives.
 */
package com.evraria.module_permission

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

enum class PermissionGroup(val permissions: Array<String>) {
    STORAGE_MANAGE_EXTERNAL(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)),
}

/**
 * Runs [onGranted] at once when every permission of [group] is held; otherwise asks for them and
 * runs it once all are granted. A refusal shows a toast and runs nothing.
 */
fun FragmentActivity.requestPermission(group: PermissionGroup, onGranted: () -> Unit) {
    if (group.permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        onGranted()
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    // This register form is not tied to a lifecycle, so the callback unregisters it. launcher is
    // declared first so that the lambda can reach it.
    launcher = activityResultRegistry.register("permission_${group.name}", ActivityResultContracts.RequestMultiplePermissions()) {
        launcher?.unregister()
        // An empty result, as when the request is cancelled, counts as a refusal.
        if (it.isNotEmpty() && it.values.all { granted -> granted }) {
            onGranted()
        } else {
            Toast.makeText(this, "权限被拒绝，无法继续", Toast.LENGTH_SHORT).show()
        }
    }
    launcher.launch(group.permissions)
}

fun Fragment.requestPermission(group: PermissionGroup, onGranted: () -> Unit) {
    // Delegates to the host activity, so the request and its toast belong to that activity.
    requireActivity().requestPermission(group, onGranted)
}
