package com.zenvorix.flashlight.presentation.settings

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvorix.flashlight.R
import app.common.EventObserver

/**
 * Fragment class for settings screen.
 */
class SettingsFragment
    : BaseHiltSettingsFragment(R.layout.fragment_settings) {

    private val viewModel: SettingsViewModel by viewModels()

    /**
     * Instance of banner ad.
     */
    private lateinit var adView: AdView

    private fun createAdSize(): AdSize {
        val display = activity?.windowManager?.defaultDisplay

        val outMetrics = DisplayMetrics()
        // Get current window metrics
        display?.getMetrics(outMetrics)

        val density = outMetrics.density
        var adWidthPixels = (view?.findViewById<View>(R.id.ad_view_container) as FrameLayout).width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to dp, as the adaptive banner API expects; for example 1080 px at
        // density 2.75 gives 392 dp, with the fraction dropped by toInt().
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    private fun setupAdView() {
        adView = AdView(activity)
        adView.adUnitId = AD_UNIT_ID
        // This runs from onViewCreated, before layout, so the container may not be measured yet
        // and the screen-width fallback can apply.
        adView.adSize = createAdSize()
        (view?.findViewById<View>(R.id.ad_view_container) as FrameLayout).addView(adView)
    }

    // When permission is false, the "npa" = "1" network extra asks AdMob for non-personalized ads;
    // when true, a plain request is sent.
    private fun loadAd(permission: Boolean) {
        val adRequest = AdRequest.Builder()
        if (!permission) {
            val extras = Bundle()
            extras.putString("npa", "1")
            adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        adView.loadAd(adRequest.build())
    }

    override fun onPause() {
        // The guard is needed because adView is only created in onViewCreated; the ad is paused
        // before super.onPause.
        if (::adView.isInitialized) {
            adView.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        // The ad resumes after super, so the fragment is resumed first; it is guarded like
        // onPause.
        super.onResume()
        if (::adView.isInitialized) {
            adView.resume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad view must exist before observeViewModel runs, because the personalized-ads
        // observer calls loadAd, which reads the lateinit adView.
        setupAdView()
        initViewListeners()
        observeDialogEvent()
        observeViewModel()
    }

    override fun onDestroyView() {
        if (::adView.isInitialized) {
            // Releases the banner along with the view; a new AdView is built on the next
            // onViewCreated.
            adView.destroy()
        }
        super.onDestroyView()
    }

    private fun initViewListeners() {
        // Listeners are attached only once the lifecycle reaches STARTED, not straight away in
        // onViewCreated.
        lifecycleScope.launchWhenStarted {
            (view?.findViewById<View>(R.id.button_back) as ImageButton)
                .setOnClickListener { navigateUp(this@SettingsFragment, it) }
            (view?.findViewById<View>(R.id.container_first_option) as ConstraintLayout)
                .setOnClickListener { onFirstOptionClick(this@SettingsFragment, it) }
            (view?.findViewById<View>(R.id.container_second_option) as ConstraintLayout)
                .setOnClickListener { onSecondOptionClick(this@SettingsFragment, it) }
        }
    }

    private fun observeDialogEvent() {
        viewModel.themeEvents.observe(viewLifecycleOwner, EventObserver {
            ThemeSettingsFragment.newInstance().show(
                childFragmentManager,
                null
            )
        })
    }

    private fun observeViewModel() {
        // GONE hides the second option and also removes its space from the layout.
        viewModel.showAdsSettings.observe(viewLifecycleOwner) { isNeedShowAdsSettings ->
            updateAdsVisibility(this, isNeedShowAdsSettings)
        }
        viewModel.permissionToLoadAd.observe(viewLifecycleOwner) {
            onPermissionChanged(this, it)
        }
    }

    companion object {

        /**
         * Id of unit ad.
         */
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

        /**
         * Get [SettingsViewModel] instance of this fragment class.
         *
         * @param instance instance of fragment
         */
        fun viewModelOf(instance: SettingsFragment): SettingsViewModel {
            return instance.viewModel
        }

        /**
         * Navigate up screen.
         *
         * @param instance instance of fragment
         * @param view view click on
         */
        private fun navigateUp(instance: SettingsFragment, view: View) {
            instance.findNavController().navigateUp()
        }

        /**
         * Actions on click first option.
         *
         * @param instance instance of fragment
         * @param view view click on
         */
        private fun onFirstOptionClick(instance: SettingsFragment, view: View) {
            viewModelOf(instance).showThemeDialog()
        }

        /**
         * Actions on click second option.
         *
         * @param instance instance of fragment
         * @param view view click on
         */
        private fun onSecondOptionClick(instance: SettingsFragment, view: View) {
            viewModelOf(instance).onAdsSettingsClicked()
        }

        /**
         * Change visibility of the ads settings option.
         *
         * @param instance instance of fragment
         * @param isShown boolean need show ads settings or not
         */
        private fun updateAdsVisibility(instance: SettingsFragment, isShown: Boolean) {
            (instance.view?.findViewById<View>(R.id.container_second_option) as ConstraintLayout)
                .visibility = if (isShown) View.VISIBLE else View.GONE
        }

        /**
         * Load ad again when the personalized ads state changes.
         *
         * @param instance instance of fragment
         * @param permission boolean personalized ads allowed or not
         */
        private fun onPermissionChanged(instance: SettingsFragment, permission: Boolean) {
            // Every value emitted starts a new ad request, so the banner reloads whenever the
            // personalized-ads flag changes.
            instance.loadAd(permission)
        }
    }
}
