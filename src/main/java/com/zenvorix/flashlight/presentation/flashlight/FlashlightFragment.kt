package com.zenvorix.flashlight.presentation.flashlight

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvorix.flashlight.R
import torch.TorchState
import app.common.EventObserver

/**
 * FlashlightFragment : Flashlight ഓൺ/ഓഫ് ചെയ്യേണ്ട പ്രധാന UI + Ad കൈകാര്യം ചെയ്യുന്ന Fragment.
 *
 * ഇതിൽ ഉൾപ്പെടുന്നത്:
 *  - AdView Load ചെയ്യൽ
 *  - UI Button Click Listeners
 *  - ViewModel Observers
 *  - Lifecycle Management (Pause / Resume)
 */
class FlashlightFragment : BaseHiltFlashlightFragment(R.layout.fragment_flashlight) {

    companion object {
        /** Release Ad unit ID */
        private val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }

    /** AdView instance (late-initialized in loadBannerAd) */
    private lateinit var adView: AdView

    /** ViewModel: UI state updates */
    private val viewModel by viewModels<FlashlightViewModel>()

    /**
     * Lifecycle Pause → Ad pause + Torch callback unsubscribe
     */
    override fun onPause() {
        // adView is assigned only in onViewCreated. The guard covers a fragment that is paused or
        // destroyed without a view ever being created.
        if (::adView.isInitialized) adView.pause()
        viewModel.pause()
        super.onPause()
    }

    /**
     * Lifecycle Resume → Torch callback subscribe + Ad resume
     */
    override fun onResume() {
        super.onResume()
        viewModel.resume()
        // The ad resumes after the torch callback is resubscribed, the reverse of the order in
        // onPause.
        if (::adView.isInitialized) adView.resume()
    }

    /**
     * View Created Lifecycle → Ad Load + Views Init + Observers attach
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The AdView must exist before observeViewModel runs, because each permission value calls
        // loadAd on adView.
        loadBannerAd()
        initViewListeners()
        observeNavigation()
        observeViewModel()
    }

    /**
     * Lifecycle Destroy → Ad destroy
     */
    override fun onDestroy() {
        // The same guard as in onPause applies, since adView may never have been assigned.
        if (::adView.isInitialized) adView.destroy()
        super.onDestroy()
    }

    /**
     * Helper: Dynamic AdSize calculation based on device screen
     */
    private fun createAdSize(): AdSize {
        val display = activity?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)

        val density = outMetrics.density
        var adWidthPixels = requireView().findViewById<FrameLayout>(R.id.ad_view_container).width

        // Before layout the container's width is still 0, so the full display width is used
        // instead.
        if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels

        // Adaptive banner sizes take dp. For example, 1080 px at density 2.75 gives 392 dp, and
        // the Int conversion drops the fraction.
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth)
    }

    /**
     * Banner Ad → Adaptive size setup & attach to UI
     */
    private fun loadBannerAd() {
        // A recreated view gets a new AdView, so the one of the old view is destroyed first.
        if (::adView.isInitialized) adView.destroy()
        adView = AdView(requireActivity())
        adView.adUnitId = AD_UNIT_ID
        adView.setAdSize(createAdSize())

        val adContainer = requireView().findViewById<FrameLayout>(R.id.ad_view_container)
        adContainer.addView(adView)
    }

    /**
     * Navigation Event Observer → Navigate to Settings screen
     */
    private fun observeNavigation() = viewModel.navigationEvent.observe(viewLifecycleOwner, EventObserver {
        findNavController().navigate(FlashlightFragmentDirections.companion.toSettings())
    })

    /**
     * Click Listeners → Navigate Button + Flash Toggle
     */
    private fun initViewListeners() = lifecycleScope.launchWhenCreated {
        // This is launched from onViewCreated, so requireView() resolves when the block runs at
        // CREATED or later.
        requireView().findViewById<ImageButton>(R.id.navigate_button)
            .setOnClickListener(::onNavigateClick)

        requireView().findViewById<AppCompatImageView>(R.id.toggle_button)
            .setOnClickListener(::onToggleClick)
    }

    /**
     * ViewModel Observers → Ads permission + Flashlight State
     */
    private fun observeViewModel() = with(viewModel) {
        permissionToLoadAd.observe(viewLifecycleOwner, ::onPermissionChanged)
        flashlightState.observe(viewLifecycleOwner, ::onFlashlightStateChanged)
    }

    /** Permission Change → Ad Load */
    private fun onPermissionChanged(permission: Boolean) = loadAd(permission)

    /** Flashlight Change → Light Icon Toggle */
    private fun onFlashlightStateChanged(state: TorchState) =
        requireView().findViewById<AppCompatImageView>(R.id.flashlight_icon).apply {
            // Any state other than TorchState.On hides the icon.
            visibility = if (state is TorchState.On) View.VISIBLE else View.GONE
        }

    /**
     * Ad Permission Check → Load Ad
     */
    private fun loadAd(permission: Boolean) {
        val builder = AdRequest.Builder()
        if (!permission) {
            val extras = Bundle()
            // "npa"="1" is the AdMob network extra that asks for non-personalized ads. It is added
            // only when permission is false; otherwise the request carries no extras.
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        val adRequest = builder.build()
        adView.loadAd(adRequest)
    }

    /** Navigate Click → Navigate Event Trigger */
    private fun onNavigateClick(view: View) = viewModel.emitNavigation()

    /** Toggle Click → Flashlight On/Off */
    private fun onToggleClick(view: View) = viewModel.onFlashlightClicked()
}
