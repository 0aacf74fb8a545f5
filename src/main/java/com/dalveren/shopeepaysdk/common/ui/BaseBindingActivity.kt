package com.dalveren.shopeepaysdk.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Screen of the payment SDK: shows the binding's root, gets its view model and hands the start
 * extras to initView.
 */
abstract class BaseBindingActivity<B : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    protected lateinit var binding: B
    protected lateinit var viewModel: VM

    abstract val viewModelClazz: Class<VM>

    abstract fun createViewBinding(inflater: LayoutInflater): B

    abstract fun initView(bundle: Bundle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[viewModelClazz]
        initView(intent.extras ?: Bundle())
    }
}
