/*
 * Carries the description the new staging repository is created with.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRepositoryInputData(val description: String)
