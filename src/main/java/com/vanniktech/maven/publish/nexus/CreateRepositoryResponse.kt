/*
 * Reply to a create request, with the new repository under "data".
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRepositoryResponse(val data: CreatedRepository)
