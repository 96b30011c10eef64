/*
 * Wraps the list of staging profiles under a top-level "data" key.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StagingProfilesResponse(val data: List<StagingProfile>)
