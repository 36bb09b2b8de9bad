/*
 * Hosts the app's navigation between the queue and history screens through a bottom navigation bar
 * and the action bar, turns incoming intents into an add-item dialog, and drives a banner ad. Both
 * onCreate and onNewIntent pass an intent first to handleIntentData, which tries the intent's data
 * URI before the first clip item, and then to handleNavigationAction, which jumps to one of two
 * allowed global actions. The activity registers with the event bus in onCreate and unregisters in
 * onDestroy. An AddItemEvent schedules resource tracking two seconds later, and the banner view
 * follows the activity's pause, resume and destroy calls.
 */
package com.gardato.downloadmanager.modules.main

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hwkrbbt.downloadall.R
import com.gardato.downloadmanager.advertising.BannerAdView
import com.gardato.downloadmanager.app.AppContainer
import lib.core.common.launchDelayed
import lib.core.common.ui.AppInitializer
import lib.core.common.ui.base.BaseActivity
import lib.core.downloader.ads.AdEventListener
import lib.core.downloader.tracking.ResourceTracker
import lib.core.downloader.model.DownloadItem
import lib.core.downloader.dialogs.additem.AddItemDialog
import lib.core.downloader.dialogs.additem.AddItemEvent
import lib.core.downloader.util.ClipDataHelper
import lib.core.downloader.util.StartupTask
import lib.core.downloader.parsing.uri.UriParser
import lib.core.downloader.parsing.clip.ClipItemParser
import kotlinx.coroutines.GlobalScope
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProviders.of(this).get(MainViewModel::class.java) }

    private val adManager = AppContainer.adManager()
    private val eventBus = AppContainer.eventBus()
    private val downloadService = AppContainer.downloadService()
    private val resourceTracker = ResourceTracker()

    /**
     * Looked up on every access through the nav host fragment, so it is usable only after
     * setContentView has inflated the layout that contains it.
     */
    private val navController: NavController
        get() = Navigation.findNavController(this, R.id.navHostFragment)

    /**
     * Closing an ad asks the manager to load another one, and each change in loaded state is
     * passed to the banner view.
     */
    private val adListener = object : AdEventListener {
        override fun onAdClosed() {
            adManager.loadAd(this@MainActivity, false)
        }

        override fun onAdStateChanged(isLoaded: Boolean) {
            findViewById<BannerAdView>(R.id.bannerAdView).loadAd(isLoaded)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default up handling when the navigation graph has nowhere to go up to.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must come after setContentView, because it reads navController and finds views in the
        // inflated layout.
        setupNavigationAndActionBar()

        AppInitializer().also {
            it.install(this)
            it.installApplication(applicationContext)
        }

        // A null bundle means a fresh start rather than a recreation, so intent handling, ad
        // setup, the startup task and the service start run once per launch and not again on
        // rotation. The ad listener is bound to each new activity, so the banner hears ad state.
        val isFirstLaunch = savedInstanceState == null

        if (isFirstLaunch) {
            handleIntentData(intent)
            handleNavigationAction(intent)
        }

        adManager.setListener(adListener)
        if (isFirstLaunch) {
            with(adManager) {
                initialize(applicationContext)
            }
        }

        // Run the startup work a few seconds after launch, independent of this activity's lifecycle
        if (isFirstLaunch) {
            GlobalScope.launchDelayed(5_000L) {
                StartupTask().run()
            }
        }

        if (isFirstLaunch) {
            downloadService.start()
        }

        eventBus.register(this)
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        // The banner is destroyed and tracked resources are released before super.onDestroy runs.
        findViewById<BannerAdView>(R.id.bannerAdView).destroy()
        resourceTracker.release()
        super.onDestroy()
    }

    /**
     * Unlike the first-launch check in onCreate, every intent delivered to an existing instance is
     * handled; a null intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntentData(intent)
            handleNavigationAction(intent)
        }
    }

    override fun onPause() {
        findViewById<BannerAdView>(R.id.bannerAdView).pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<BannerAdView>(R.id.bannerAdView).resume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddItemEvent(event: AddItemEvent) {
        // Runs on the activity's own coroutine scope, not GlobalScope, after a 2000 ms delay.
        coroutineScope().launchDelayed(2000L) {
            resourceTracker.track(this@MainActivity)
        }
    }

    /**
     * Returns without effect for a null item or one that fails isValid. Otherwise it moves to the
     * queue, dismisses any dialog already shown under the "AddItem" tag, and shows a new one under
     * that same tag, so only one add-item dialog is open at a time.
     */
    private fun showAddItemDialog(item: DownloadItem?) {
        if (item == null || !item.isValid()) {
            return
        }

        navController.navigate(R.id.action_global_queue)

        supportFragmentManager.findFragmentByTag("AddItem")?.also {
            val dialog = it as? AddItemDialog
            dialog?.dismiss()
        }

        AddItemDialog().apply {
            setItem(item)
        }.show(supportFragmentManager, "AddItem")
    }

    /**
     * The data URI wins. Clip data is read only when there is no URI or UriParser returns null. If
     * both yield nothing, the final call receives null and shows no dialog.
     */
    private fun handleIntentData(intent: Intent) {
        var item: DownloadItem? = null

        intent.data
            ?.let {
                UriParser.parse(it)
            }
            ?.also {
                item = it
            }

        if (item != null) {
            showAddItemDialog(item)
            return
        }

        intent.clipData?.also { clipData ->
            item = ClipDataHelper.firstItem(clipData)
                ?.let { clipItem ->
                    ClipItemParser.parse(clipItem)
                }
        }

        showAddItemDialog(item)
    }

    private fun handleNavigationAction(intent: Intent) {
        val accepted = setOf(
            R.id.action_global_queue,
            R.id.action_global_history
        )
        // A missing extra gives 0, which is not in the accepted set, so such intents leave
        // navigation unchanged.
        val action = intent.getIntExtra("navigationAction", 0)
        if (action !in accepted) {
            return
        }

        navController.navigate(action)
    }

    private fun setupNavigationAndActionBar() {
        val topLevelDestinations = setOf(
            R.id.destination_queue,
            R.id.destination_history
        )

        // Queue and history are both top-level, so neither shows an up arrow, and no drawer layout
        // is attached.
        val configuration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()

        setupActionBarWithNavController(navController, configuration)
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setupWithNavController(navController)
    }
}
