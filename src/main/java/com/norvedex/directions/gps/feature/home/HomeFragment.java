/*
 * Home screen that links menu tiles to feature screens, shows a native ad and runs a rating and
 * feedback flow. Once the view exists, onViewCreated starts the native ad load and wires each tile
 * to a static helper that starts its activity or, for the rating tile, shows a RatingDialog. The
 * loaded ad is kept in nativeAd only while a view can show it, and is destroyed in onDestroyView.
 * The fragment itself listens to the dialog: a rating that clears the threshold sends a positive
 * event and opens a feedback dialog, a lower one sends a negative event, and submitted feedback is
 * sent as an event.
 */
package com.norvedex.directions.gps.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import ads.AdViewLoader;


import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norvedex.directions.gps.feature.compass.CompassActivity;
import com.norvedex.directions.gps.feature.measure.MeasureActivity;
import com.norvedex.directions.gps.feature.meetingpoint.MeetingPointActivity;
import com.norvedex.directions.gps.feature.moreApps.MoreAppsActivity;
import com.norvedex.directions.gps.feature.nearme.NearmeActivity;
import com.norvedex.directions.gps.feature.optimizer.OptimizerActivity;
import com.norvedex.directions.gps.feature.speed.SpeedActivity;
import com.norvedex.directions.gps.feature.traffic.TrafficActivity;
import com.norvedex.directions.gps.feature.weather.WeatherActivity;

import events.FeedbackEvent;
import events.NegativeRatingEvent;
import events.PositiveRatingEvent;

import dialog.FeedbackDialog;

import kotlin.jvm.internal.Intrinsics;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

import rating.RatingDialog;

public final class HomeFragment extends Fragment implements RatingDialog.Builder.RatingListener, RatingDialog.Builder.FeedbackListener {
    /** The native ad shown in this view, destroyed with it. */
    private NativeAd nativeAd;

    /**
     * Each open helper starts its feature activity with an explicit intent built from the
     * fragment's context; clicks reach these helpers only while the view exists, when the fragment
     * is attached and getContext() is not null.
     */
    private static final void openNearme(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), NearmeActivity.class));
    }

    private static final void openSpeed(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), SpeedActivity.class));
    }

    /**
     * The rating tile stays on this screen and shows the rating dialog instead of starting an
     * activity.
     */
    private static final void openRatingDialog(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.showRatingDialog();
    }

    private static final void openMoreApps(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), MoreAppsActivity.class));
    }

    private static final void openOptimizer(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), OptimizerActivity.class));
    }

    private static final void openMeetingPoint(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), MeetingPointActivity.class));
    }

    /**
     * The load is asynchronous: onNativeAdLoaded runs later, possibly after the view is gone, so
     * it looks the view up again instead of capturing it here.
     */
    private final void loadNativeAd() {
        String adUnitId = getString(R.string.native_ads_home);
        Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(R.string.native_ads_home)");
        // Only the native format is requested and no failure listener is set, so a failed load
        // leaves the hidden container untouched.
        AdLoader adFetcher = new AdLoader.Builder(requireContext(), adUnitId).forNativeAd(nativeAd -> onNativeAdLoaded(this, nativeAd)).build();
        Intrinsics.checkNotNullExpressionValue(adFetcher, "Builder(requireContext()\u2026  }\n            }.build()");
        adFetcher.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called by the ad loader with a filled ad; decides whether the ad is shown and kept, or
     * released at once.
     */
    private static final void onNativeAdLoaded(HomeFragment homeFragment, NativeAd nativeAd) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // getView() is null once the view has been destroyed, so an ad arriving late finds no
        // container.
        View view = homeFragment.getView();
        NativeAdView nativeAdView = view == null ? null : view.findViewById(R.id.nativeAdView);
        if (nativeAdView != null) {
            // The ad container stays hidden until an ad has been filled in.
            nativeAdView.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(nativeAd, "unifiedNativeAd");
            AdViewLoader.populateNativeAd(nativeAd, nativeAdView);
        }
        // Release the ad when there is no view left to show it in; else it goes with the view.
        if (nativeAdView == null || homeFragment.isDetached()) {
            nativeAd.destroy();
        } else {
            homeFragment.nativeAd = nativeAd;
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after destroy means a recreated view starts with no ad and the old one
        // is not destroyed twice.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroyView();
    }

    private final void showFeedbackDialog() {
        new FeedbackDialog(requireContext()).show();
    }

    /**
     * This fragment is registered as both the rating and the feedback listener, so results come
     * back to onRatingSelected and onFeedbackSubmitted.
     */
    private final void showRatingDialog() {
        new RatingDialog.Builder(requireContext()).threshold(4.0f).session(1).onRatingListener(this).onFeedbackListener(this).build().show();
    }

    /**
     * Must run after the view exists; every lookup below throws if getView() is null or the layout
     * lacks the id.
     */
    private final void setupMenuItems() {
        View view = getView();
        // Ten tiles are wired the same way: each anonymous listener forwards this fragment and the
        // clicked view to its static open helper.
        view.findViewById(R.id.weather).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openWeather(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.traffic).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openTraffic(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.measure).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openMeasure(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.compass).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openCompass(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.nearme).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openNearme(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.speed).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openSpeed(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.rating).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openRatingDialog(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.moreApps).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openMoreApps(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.optimizer).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openOptimizer(HomeFragment.this, view);
            }
        });
        view.findViewById(R.id.meetingPoint).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HomeFragment.openMeetingPoint(HomeFragment.this, view);
            }
        });
    }

    private static final void openWeather(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), WeatherActivity.class));
    }

    private static final void openTraffic(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), TrafficActivity.class));
    }

    private static final void openMeasure(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), MeasureActivity.class));
    }

    private static final void openCompass(HomeFragment homeFragment, View view) {
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        homeFragment.startActivity(new Intent(homeFragment.getContext(), CompassActivity.class));
    }

    @Override
    public void onRatingSelected(float rating, boolean thresholdCleared) {
        // Only a rating that clears the dialog's threshold goes on to the feedback dialog; a lower
        // one ends with the negative event and no further prompt.
        if (thresholdCleared) {
            new PositiveRatingEvent().send();
            showFeedbackDialog();
            return;
        }
        new NegativeRatingEvent().send();
    }

    @Override
    public void onFeedbackSubmitted(String feedback) {
        // A null feedback string sends no event.
        if (feedback != null) {
            new FeedbackEvent().send(feedback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.home_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Both steps need the created view: setupMenuItems looks the tiles up in getView(), and
        // the ad callback later looks for nativeAdView in it.
        loadNativeAd();
        setupMenuItems();
    }
}
