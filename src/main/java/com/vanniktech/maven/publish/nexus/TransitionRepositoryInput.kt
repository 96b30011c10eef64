/*
 * Request body naming the repositories to transition, wrapped under "data".
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TransitionRepositoryInput(val data: TransitionRepositoryInputData)
