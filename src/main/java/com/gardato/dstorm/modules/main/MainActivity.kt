/*
 * Hosts the app's main screen: a toolbar and bottom navigation bound to one NavController, an
 * edge-to-edge layout driven by inset listeners, and a banner ad gated by ad-free status and
 * consent. On a fresh start the launching intent is checked for a URL, taken from its data, then
 * shared text, then clip data. A URL opens the add-item dialog over the queue destination, and a
 * navigation extra selects a top-level destination. Diagnostics consent is checked next; once it
 * is known, the ads consent form loads and its result shows, refreshes or hides the banner. The
 * activity is registered on the event bus from onCreate to onDestroy, and its subscriber methods
 * react to add-item events, ads consent updates and diagnostics consent changes.
 */
package com.gardato.dstorm.modules.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidext.PlayServicesChecker
import androidext.IntentExtensionsKt.getSharedTextUrl
import androidext.IntentExtensionsKt.intentToString
import androidext.ClipDataExtensionsKt.parseUrl
import androidext.UriExtensionsKt.uriToUrl
import app.additem.AddItemDialogFragment
import app.additem.AddItemEvent
import app.adfree.AdFreeStatus
import app.adsconsent.AdsConsentListeners
import app.binding.ActivityMainBinding
import app.consent.AdsConsentUpdatedEvent
import app.consent.ConsentManager
import app.coroutines.launchDelayed
import app.diagnostics.DeferredStartupTask
import app.diagnostics.Diagnostics
import app.diagnostics.ClipDataKt.firstItem
import app.diagnostics2.DiagnosticsConsentChangedEvent
import app.diagnostics2.DiagnosticsConsentDialogFragment
import app.diagnostics2.DiagnosticsConsentManager
import app.download2.DownloadUrl
import app.followup.AddItemFollowUp
import app.intent.AppModule
import app.lifecycle.LoggingActivity
import app.main.MainViewModel
import app.consent.ConsentStatus
import com.hwkrbbt.downloadall.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import io.reactivex.rxjava3.kotlin.addTo

class MainActivity : LoggingActivity() {
    private lateinit var binding: ActivityMainBinding

    private val eventBus = AppModule.INSTANCE.eventBus
    private val feedbackStats = AppModule.INSTANCE.provideFeedbackStats()
    /**
     * Released in onDestroy; shown two seconds after each AddItemEvent.
     */
    private val addItemFollowUp = AddItemFollowUp()

    private val viewModel by viewModels<MainViewModel>()

    /**
     * Used with getInsetsIgnoringVisibility, so the scrim keeps its height even while the status
     * bar is hidden.
     */
    private val insetTypes = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()

    /**
     * If the NavController cannot go up, for example on a top-level destination, the call falls
     * through to the default handling.
     */
    override fun onSupportNavigateUp(): Boolean = getNavController().navigateUp() || super.onSupportNavigateUp()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the AndroidX splash API
        // requires.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.topAppBar)

        val extraTopInset = resources.getDimensionPixelSize(R.dimen.action_bar_extra_top_inset)
        val windowInsetsController = WindowCompat.getInsetsController(window, binding.root)

        // False means light-coloured bar icons, matching the dark scrim and bar backgrounds behind
        // them.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false

        // Sizes the top scrim to the status bar/cutout area and pads the content horizontally for system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val topInset = computeTopInset(windowInsets)

            val root = binding.root
            // Horizontal padding is cleared on the root so the scrim spans the full width; side
            // insets go to the coordinator and toolbar instead.
            root.setPadding(0, root.paddingTop, 0, root.paddingBottom)

            val scrimLayoutParams = binding.statusBarScrim.layoutParams
            // Example: a 63 px status bar, a cutout reaching 110 px and a 16 px extra inset give a
            // 126 px scrim.
            scrimLayoutParams.height = topInset + extraTopInset
            binding.statusBarScrim.layoutParams = scrimLayoutParams
            binding.coordinator.setPadding(insets.left, 0, insets.right, 0)
            binding.topAppBar.setPadding(
                insets.left,
                binding.topAppBar.paddingTop,
                insets.right,
                binding.topAppBar.paddingBottom
            )
            val spacerLayoutParams = binding.bottomInsetSpacer.layoutParams
            // The spacer takes the bottom system-bar height so content ends above the navigation
            // bar.
            spacerLayoutParams.height = insets.bottom
            binding.bottomInsetSpacer.layoutParams = spacerLayoutParams

            // Insets are returned unconsumed so child views, including the bottom navigation's own
            // listener, still receive them.
            windowInsets
        })

        // These destinations show no Up arrow in the toolbar.
        val topLevelDestinationIds = setOf(R.id.destination_queue, R.id.destination_history)
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        NavigationUI.setupActionBarWithNavController(this, getNavController(), appBarConfiguration)

        val bottomNavigationView = binding.bottomNavigation
        NavigationUI.setupWithNavController(bottomNavigationView, getNavController())

        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigation) { view, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // The larger of the bar and cutout inset is used on each side; in landscape with a 0
            // px bar and a 90 px left cutout, the left padding is 90.
            view.setPadding(
                maxOf(systemInsets.left, cutoutInsets.left),
                0,
                maxOf(systemInsets.right, cutoutInsets.right),
                0
            )

            windowInsets
        }

        // Asks for another inset pass on the next frame, so the listener set above runs even if
        // insets were already dispatched.
        binding.bottomNavigation.post { binding.bottomNavigation.requestApplyInsets() }

        // Ad-free users never see the slot; later banner lifecycle calls are skipped for the same
        // check.
        if (AdFreeStatus.isAdFree()) {
            binding.bannerAdSlot.visibility = View.GONE
            binding.bannerAdView.visibility = View.GONE
        }

        PlayServicesChecker().apply {
            isPlayServicesAvailable(this@MainActivity)
            installSecurityProvider(applicationContext)
        }

        // Skipped when the activity is recreated, so the same intent URL does not reopen the
        // dialog and startup work does not repeat.
        if (savedInstanceState == null) {
            handleIntentUrl(intent)
            handleNavigationIntent(intent)
            checkDiagnosticsConsent()
            // Deferred startup work runs five seconds after creation on uiScope.
            uiScope.launchDelayed(5000L) {
                DeferredStartupTask().execute()
            }
            feedbackStats.initialize()
        }

        // Registered after the views are bound, because the subscribers use binding.
        eventBus.register(this)

        // The consent callback goes through handleConsentResult, which forces a fresh banner.
        AdsConsentListeners.register { canRequestAds -> handleConsentResult(canRequestAds) }
    }

    override fun onNewIntent(intent: Intent) {
        Diagnostics.INSTANCE.logBreadcrumb("main.intent", "Received new intent ${intentToString(intent)}")

        super.onNewIntent(intent)
        intent?.let {
            handleIntentUrl(it)
            handleNavigationIntent(it)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AdFreeStatus.isAdFree()) binding.bannerAdView.resume()
    }

    override fun onPause() {
        if (!AdFreeStatus.isAdFree()) binding.bannerAdView.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Unregistering first stops events from arriving while the banner and follow-up are torn
        // down.
        eventBus.unregister(this)
        if (!AdFreeStatus.isAdFree()) binding.bannerAdView.destroy()
        addItemFollowUp.release()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddItemEvent(event: AddItemEvent) {
        uiScope.launchDelayed(2000L) {
            addItemFollowUp.show(this@MainActivity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdsConsentUpdated(event: AdsConsentUpdatedEvent) {
        updateBannerVisibility(event.canRequestAds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiagnosticsConsentChange(event: DiagnosticsConsentChangedEvent) {
        // Only the dialog opened with the "MainActivity" key re-runs the check; once the status is
        // no longer UNKNOWN, the ads consent branch runs.
        if (event.requestKey != "MainActivity") return
        checkDiagnosticsConsent()
    }

    private fun getNavController(): NavController = Navigation.findNavController(this, R.id.navHostFragment)

    private fun checkDiagnosticsConsent() {
        when {
            // An undecided diagnostics status opens the dialog first; the ads consent form waits
            // until its change event arrives.
            DiagnosticsConsentManager.INSTANCE.status == ConsentStatus.UNKNOWN -> {
                DiagnosticsConsentDialogFragment.Companion.newInstance("MainActivity", false)
                    .show(supportFragmentManager, "diagnostics")
            }

            else -> {
                // The subscription is added to disposables; errors are only reported to
                // diagnostics.
                ConsentManager.INSTANCE.loadConsentForm(this)
                    .subscribe({ canRequestAds -> applyAdsConsent(canRequestAds) }, { throwable -> logError(throwable) })
                    .addTo(disposables)
            }
        }
    }

    private fun updateBannerVisibility(canRequestAds: Boolean) {
        // Ad-free status wins over the consent result and hides the slot too.
        if (AdFreeStatus.isAdFree()) {
            binding.bannerAdView.hide()
            binding.bannerAdSlot.visibility = View.GONE
            return
        }
        if (canRequestAds) refreshBannerAd() else binding.bannerAdView.hide()
    }

    // Largest of the top inset and the bottom edge of any cutout touching the top of the screen.
    private fun computeTopInset(windowInsets: WindowInsetsCompat): Int {
        val systemInsets = windowInsets.getInsetsIgnoringVisibility(insetTypes)
        val topInset = systemInsets.top
        val cutout = windowInsets.displayCutout
        // Only cutout rects starting at the top edge count; a null cutout or one with no such rect
        // gives 0.
        val cutoutInset = cutout?.boundingRects?.asSequence()?.filter { it.top <= 0 }?.maxOfOrNull { rect -> rect.bottom } ?: 0

        return maxOf(topInset, cutoutInset)
    }

    private fun applyAdsConsent(canRequestAds: Boolean) {
        updateBannerVisibility(canRequestAds)
    }

    // Initializes the banner when forced or not yet initialized; skips loading if an already initialized banner is loaded.
    private fun refreshBannerAd(forceReload: Boolean = false) {
        binding.bannerAdView.run {
            // Trace: with forceReload false and isDarkModeUnchanged true, nothing is recreated; if
            // isLoadRequested is true it returns, otherwise it only calls loadAd.
            val shouldInitialize = forceReload || !isDarkModeUnchanged()
            if (shouldInitialize) recreateAdView()
            if (!shouldInitialize && isLoadRequested()) return
            loadAd()
        }
    }

    private fun handleConsentResult(canRequestAds: Boolean) {
        if (AdFreeStatus.isAdFree()) return
        // Consent is checked again, and nothing runs if the activity is finishing or destroyed,
        // because the callback can arrive after teardown.
        if (canRequestAds && !isFinishing && !isDestroyed && ConsentManager.INSTANCE.canRequestAds()) {
            refreshBannerAd(forceReload = true)
        }
    }

    private fun logError(throwable: Throwable) {
        Diagnostics.INSTANCE.captureException(throwable)
    }

    /**
     * Sources are tried in order: data URI, shared text, then the first clip item. The first match
     * returns, so each intent opens at most one dialog.
     */
    private fun handleIntentUrl(intent: Intent) {
        intent.data?.let {
            uriToUrl(it)
        }?.also {
            Diagnostics.INSTANCE.logBreadcrumb("main.intent", "Detected browser URL $it")
            showAddItemDialog(it)
            return
        }

        getSharedTextUrl(intent)?.also {
            Diagnostics.INSTANCE.logBreadcrumb("main.intent", "Detected share EXTRA_TEXT URL $it")
            showAddItemDialog(it)
            return
        }

        intent.clipData
            ?.let { firstItem(it) }
            ?.let {
                parseUrl(it)
            }?.also {
                Diagnostics.INSTANCE.logBreadcrumb("main.intent", "Detected Chrome share menu URL $it")
                showAddItemDialog(it)
            }
    }

    private fun handleNavigationIntent(intent: Intent) {
        val validNavigationActions = setOf(R.id.action_global_queue, R.id.action_global_history)
        // A missing extra reads as 0, which is not in the set, so the intent is ignored.
        val navigationAction = intent.getIntExtra("navigationAction", 0)
        if (navigationAction !in validNavigationActions) {
            return
        }

        Diagnostics.INSTANCE.logBreadcrumb("main.navigation", "Handle navigation intent: $navigationAction")
        getNavController().navigate(navigationAction)
    }

    private fun showAddItemDialog(url: DownloadUrl) {
        // Navigates to the queue first so the dialog opens over it; any open add-item dialog is
        // dismissed so the newest URL replaces it.
        getNavController().navigate(R.id.action_global_queue)
        val existingDialog = supportFragmentManager.findFragmentByTag("AddItem") as? AddItemDialogFragment
        existingDialog?.dismiss()
        val dialog = AddItemDialogFragment()
        dialog.setPendingUrl(url)
        dialog.show(supportFragmentManager, "AddItem")
    }
}
