// Stand-in for the sign-in and VIP service (com.evraria.lib_user): nobody is signed in, so no one
// is a VIP.
package com.evraria.lib_user.utils

object AppUsersInfoUtils {
    fun isVip(): Boolean {
        return false
    }
}
