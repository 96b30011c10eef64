/*
 * Lists repository ids. autoDropAfterRelease is true unless the caller passes false or null.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TransitionRepositoryInputData(
    val stagedRepositoryIds: List<String>,
    val autoDropAfterRelease: Boolean? = true,
)
