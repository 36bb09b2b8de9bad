package com.gardato.dstorm.modules.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidext.PlayServicesChecker
import androidext.getSharedTextUrl
import androidext.intentToString
import androidext.parseUrl
import androidext.uriToUrl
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
import app.diagnostics.firstItem
import app.diagnostics2.DiagnosticsConsentChangedEvent
import app.diagnostics2.DiagnosticsConsentDialogFragment
import app.diagnostics2.DiagnosticsConsentManager
import app.download2.DownloadUrl
import app.followup.AddItemFollowUp
import app.intent.AppModule
import app.lifecycle.LoggingActivity
import app.main.MainViewModel
import app.privacy.ConsentStatus
import com.hwkrbbt.downloadall.R
import hc.m_2
import org.greenrobot.eventbus.ThreadMode
import q0.g1_2
import q0.s0_2
import q0.u1_2
import q1.a_2
import q1.f0_2
import v1.c_2
import v1.d_2
import v1.e_2
import w9.addTo

class MainActivity : LoggingActivity() {
    private lateinit var binding: ActivityMainBinding

    private val busRegistration = AppModule.provideEventBus()
    private val startupTasks = AppModule.provideManager()
    private val addItemHelper = AddItemFollowUp()

    private val viewModel by viewModels<MainViewModel>()

    private val insetTypes = u1_2.m_2.e() or u1_2.m_2.a()

    override fun h0(): Boolean = getNavController().K() || super.h0()

    override fun onCreate(savedInstanceState: Bundle?) {
        n0.c_2.b.a(this)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        j0(binding.topAppBar)

        val extraTopInset = resources.getDimensionPixelSize(R.dimen.action_bar_extra_top_inset)
        val windowInsetsController = g1_2.a(window, binding.root)

        windowInsetsController.c(false)
        windowInsetsController.b(false)

        // Sizes the top scrim to the status bar/cutout area and pads the content horizontally for system bars.
        s0_2.o0(binding.root, { _, windowInsets ->
            val insets = windowInsets.f(u1_2.m_2.f())
            val topInset = computeTopInset(windowInsets)

            val root = binding.root
            // The root keeps zero horizontal padding because the coordinator and top bar take the
            // side insets themselves; padding both would count them twice.
            root.setPadding(0, root.paddingTop, 0, root.paddingBottom)

            val scrimLayoutParams = binding.statusBarScrim.layoutParams
            // The scrim covers the whole top inset plus the extra dimension, so with an 80 inset
            // and a 16 extra it is 96 pixels high.
            scrimLayoutParams.height = topInset + extraTopInset
            binding.statusBarScrim.layoutParams = scrimLayoutParams
            binding.coordinator.setPadding(insets.a, 0, insets.c, 0)
            binding.topAppBar.setPadding(
                insets.a,
                binding.topAppBar.paddingTop,
                insets.c,
                binding.topAppBar.paddingBottom
            )
            val spacerLayoutParams = binding.bottomInsetSpacer.layoutParams
            spacerLayoutParams.height = insets.d
            binding.bottomInsetSpacer.layoutParams = spacerLayoutParams

            windowInsets
        })

        val topLevelDestinationIds = setOf(R.id.destination_queue, R.id.destination_history)
        val appBarConfiguration = d_2.a_2(topLevelDestinationIds)
            .c(null)
            .b { false }
            .a()

        c_2.a(this, getNavController(), appBarConfiguration)

        val bottomNavigationView = binding.bottomNavigation
        e_2.a(bottomNavigationView, getNavController())

        s0_2.o0(binding.bottomNavigation) { view, windowInsets ->
            val systemInsets = windowInsets.f(u1_2.m_2.f())
            val cutoutInsets = windowInsets.f(u1_2.m_2.a())

            // Each side uses the larger of the system and cutout insets, so a 90 pixel cutout on
            // the left in landscape pads the left by 90 even when the system inset is 0.
            view.setPadding(
                maxOf(systemInsets.a, cutoutInsets.a),
                0,
                maxOf(systemInsets.c, cutoutInsets.c),
                0
            )

            windowInsets
        }

        binding.bottomNavigation.post { binding.bottomNavigation.requestApplyInsets() }

        if (AdFreeStatus.isAdFree()) {
            binding.bannerAdSlot.visibility = View.GONE
            binding.bannerAdView.visibility = View.GONE
        }

        PlayServicesChecker().apply {
            isPlayServicesAvailable(this@MainActivity)
            installSecurityProvider(applicationContext)
        }

        // This runs only on first creation, so a recreated activity does not reopen the add
        // dialog, re-run navigation or restart the startup tasks.
        if (savedInstanceState == null) {
            handleIntentUrl(intent)
            handleNavigationIntent(intent)
            checkDiagnosticsConsent()
            uiScope.launchDelayed(5000L) {
                DeferredStartupTask().execute()
            }
            startupTasks.initialize()
        }

        busRegistration.n(this)

        AdsConsentListeners.register { canRequestAds -> handleConsentResult(canRequestAds) }
    }

    override fun onNewIntent(intent: Intent?) {
        Diagnostics.logBreadcrumb("main.intent", "Received new intent ${intent.intentToString()}")

        super.onNewIntent(intent)
        intent?.let {
            handleIntentUrl(it)
            handleNavigationIntent(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Banner lifecycle calls are made only when not ad-free, matching the slot hidden in
        // onCreate.
        if (!AdFreeStatus.isAdFree()) binding.bannerAdView.resume()
    }

    override fun onPause() {
        if (!AdFreeStatus.isAdFree()) binding.bannerAdView.pause()
        super.onPause()
    }

    override fun onDestroy() {
        busRegistration.p(this)
        if (!AdFreeStatus.isAdFree()) binding.bannerAdView.destroy()
        addItemHelper.release()
        super.onDestroy()
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onAddItemEvent(event: AddItemEvent) {
        // The follow-up is delayed by 2000 ms after the add event.
        uiScope.launchDelayed(2000L) {
            addItemHelper.show(this@MainActivity)
        }
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onAdsConsentUpdated(event: AdsConsentUpdatedEvent) {
        updateBannerVisibility(event.canRequestAds)
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun onDiagnosticsConsentChange(event: DiagnosticsConsentChangedEvent) {
        // Consent changes requested under another key are ignored; this key must match the one
        // passed to the dialog below.
        if (event.requestKey != "MainActivity") return
        checkDiagnosticsConsent()
    }

    private fun getNavController(): f0_2 = a_2.a(this, R.id.navHostFragment)

    private fun checkDiagnosticsConsent() {
        when {
            // While diagnostics consent is unknown, only the dialog is shown. The ads consent form
            // loads after the change event brings control back here.
            DiagnosticsConsentManager.status == ConsentStatus.UNKNOWN -> {
                DiagnosticsConsentDialogFragment.newInstance("MainActivity", false)
                    .q2(R(), "diagnostics")
            }

            else -> {
                ConsentManager.loadConsentForm(this)
                    .o({ canRequestAds -> applyAdsConsent(canRequestAds) }, { throwable -> logError(throwable) })
                    .addTo(disposables)
            }
        }
    }

    private fun updateBannerVisibility(canRequestAds: Boolean) {
        // Ad-free status overrides consent and always hides the banner and its slot.
        if (AdFreeStatus.isAdFree()) {
            binding.bannerAdView.hide()
            binding.bannerAdSlot.visibility = View.GONE
            return
        }
        if (canRequestAds) refreshBannerAd() else binding.bannerAdView.hide()
    }

    // Largest of the top inset and the bottom edge of any cutout touching the top of the screen.
    private fun computeTopInset(windowInsets: u1_2): Int {
        val systemInsets = windowInsets.g(insetTypes)
        val topInset = systemInsets.b
        val cutout = windowInsets.e()
        // Only cutout rectangles that reach the top edge (top <= 0) count, and their bottom edge
        // becomes the inset. With a top inset of 24 and a cutout from 0 to 80, this returns 80.
        val cutoutInset = cutout?.a()?.asSequence()?.filter { it.top <= 0 }?.maxOfOrNull { rect -> rect.bottom } ?: 0

        return maxOf(topInset, cutoutInset)
    }

    private fun applyAdsConsent(canRequestAds: Boolean) {
        // Unlike handleConsentResult, this path does not force a reload, so an already loaded
        // banner is kept.
        updateBannerVisibility(canRequestAds)
    }

    // Initializes the banner when forced or not yet initialized; skips loading if an already initialized banner is loaded.
    private fun refreshBannerAd(forceReload: Boolean = false) {
        binding.bannerAdView.run {
            val shouldInitialize = forceReload || !isInitialized()
            if (shouldInitialize) initialize()
            if (!shouldInitialize && isLoaded()) return
            loadAd()
        }
    }

    private fun handleConsentResult(canRequestAds: Boolean) {
        if (AdFreeStatus.isAdFree()) return
        // The callback may arrive after the activity is finishing or destroyed, and consent is
        // checked again before the banner is forced to reload.
        if (canRequestAds && !isFinishing && !isDestroyed && ConsentManager.canRequestAds()) {
            refreshBannerAd(forceReload = true)
        }
    }

    private fun logError(throwable: Throwable) {
        Diagnostics.captureException(throwable)
    }

    /**
     * Sources are tried in order: data URI, then shared EXTRA_TEXT, then the first clip item. The
     * first URL found wins and the rest are not checked.
     */
    private fun handleIntentUrl(intent: Intent) {
        intent.data?.let {
            it.uriToUrl()
        }?.also {
            Diagnostics.logBreadcrumb("main.intent", "Detected browser URL $it")
            showAddItemDialog(it)
            return
        }

        intent.getSharedTextUrl()?.also {
            Diagnostics.logBreadcrumb("main.intent", "Detected share EXTRA_TEXT URL $it")
            showAddItemDialog(it)
            return
        }

        intent.clipData
            ?.firstItem()
            ?.let {
                it.parseUrl()
            }?.also {
                Diagnostics.logBreadcrumb("main.intent", "Detected Chrome share menu URL $it")
                showAddItemDialog(it)
            }
    }

    private fun handleNavigationIntent(intent: Intent) {
        val validNavigationActions = setOf(R.id.action_global_queue, R.id.action_global_history)
        // A missing extra yields 0, which is not in the allowed set, so intents without a valid
        // action are ignored.
        val navigationAction = intent.getIntExtra("navigationAction", 0)
        if (navigationAction !in validNavigationActions) {
            return
        }

        Diagnostics.logBreadcrumb("main.navigation", "Handle navigation intent: $navigationAction")
        getNavController().F(navigationAction)
    }

    private fun showAddItemDialog(url: DownloadUrl) {
        // The queue destination is shown first so the dialog opens over the queue.
        getNavController().F(R.id.action_global_queue)
        val existingDialog = R().g0("AddItem") as? AddItemDialogFragment
        existingDialog?.e2()
        val dialog = AddItemDialogFragment()
        dialog.setPendingUrl(url)
        dialog.q2(R(), "AddItem")
    }
}
