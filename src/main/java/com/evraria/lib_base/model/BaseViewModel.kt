package com.evraria.lib_base.model

import androidx.lifecycle.ViewModel

/**
 * The view model every screen creates in createViewModel().
 */
open class BaseViewModel : ViewModel()
