// Stand-in for Mapbox Navigation's RouteOptions.Builder extensions (stubs/, see README): navigation defaults for a mapbox-java 5.8.0 request.
@file:JvmName("RouteOptionsEx")

package com.mapbox.navigation.base.extensions

import android.content.Context
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.core.constants.Constants

fun RouteOptions.Builder.applyDefaultNavigationOptions(): RouteOptions.Builder =
    baseUrl(Constants.BASE_API_URL)
        .user(DirectionsCriteria.PROFILE_DEFAULT_USER)
        .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
        .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
        .overview(DirectionsCriteria.OVERVIEW_FULL)
        .steps(true)
        .continueStraight(true)
        .roundaboutExits(true)
        .voiceInstructions(true)
        .bannerInstructions(true)
        .requestUuid("")
        .accessToken("")

fun RouteOptions.Builder.applyLanguageAndVoiceUnitOptions(context: Context): RouteOptions.Builder {
    val locale = context.resources.configuration.locales[0]
    return language(locale.toLanguageTag())
        .voiceUnits(if (locale.country in listOf("US", "LR", "MM")) DirectionsCriteria.IMPERIAL else DirectionsCriteria.METRIC)
}
