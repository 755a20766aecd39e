/*
 * Hosts card detail screens as fragments chosen from launch extras. Both onCreate and onNewIntent
 * pass the intent to handleIntent. handleIntent hands the extras to
 * LandaRoConfigurator.applyFragmentFromScreenParams, and the fragment that comes back, if any,
 * replaces the contents of the landaro_fragment container. Resources are taken from the
 * configurator, and the toolbar is installed as the support action bar with brand colours.
 */
package com.banking.landaro.controllers

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.landaro.databinding.LandaRoBinding
import app.theme.BrandingColors
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.landaro.LandaRoConfigurator
import com.banking.landaro.R

class LandaRoDetailController : IFSActivityController() {

    private lateinit var binding: LandaRoBinding

    /**
     * Resources come from LandaRoConfigurator when possible; any exception falls back to the
     * platform resources.
     */
    override fun getResources(): Resources {
        return try {
            super.getResources().let {
                LandaRoConfigurator.getSdkResources(it, applicationContext)
            }
        }catch (e:Exception) {
            super.getResources()
        }
    }

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.ONDOT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LandaRoBinding.inflate(layoutInflater)
        setContentViewWithView(binding.root, true)
        setupToolbar()
        // Covers the intent that started the activity; intents delivered to an existing instance
        // arrive through onNewIntent.
        intent?.let { intent ->
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    fun setupToolbar(): Toolbar {
        binding.toolbarLayout.landaRoToolbar.let {
            // Installed as the support action bar, so the title comes from the activity rather
            // than being set here.
            setSupportActionBar(it)
            it.setBackgroundColor(BrandingColors.getActionBarColor())
            it.navigationIcon =
                ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor())
            it.setNavigationOnClickListener { onBackPressed() }
            return it
        }
    }

    internal fun replaceFragment(fragment: Fragment) {
        // commit() applies the replacement asynchronously, removing any fragment already in the
        // container.
        supportFragmentManager.beginTransaction().replace(R.id.landaro_fragment, fragment).commit()
    }

    fun handleIntent(intent: Intent) {
        // Intents without extras, or params for which the configurator supplies null, leave the
        // current fragment unchanged.
        intent.extras?.let { LandaRoConfigurator.applyFragmentFromScreenParams(it) { controller ->
            controller?.let { replaceFragment(it) }
        }}
    }
}
