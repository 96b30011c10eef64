/*
 * A staging profile's id and name, read from the profile list.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StagingProfile(val id: String, val name: String)
