/*
 * One staging repository's state as reported; visible only inside this module.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Repository(
    val repositoryId: String,
    val transitioning: Boolean,
    val type: String,
    val notifications: Int,
)
