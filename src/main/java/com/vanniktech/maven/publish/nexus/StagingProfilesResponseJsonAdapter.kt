/*
 * Unwraps a JSON object whose data property holds an array of staging profiles into
 * StagingProfilesResponse, and writes it back in the same shape. Element parsing is left to the
 * list adapter, which Moshi builds from the parameterized List<StagingProfile> type and which uses
 * whatever adapter Moshi has for StagingProfile.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class StagingProfilesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StagingProfilesResponse>() {
    private val options = JsonReader.Options.of("data")

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure.
     */
    private val listOfStagingProfileAdapter =
        moshi.adapter<List<StagingProfile>>(Types.newParameterizedType(List::class.java,
            StagingProfile::class.java), emptySet(), "data")

    override fun toString(): String {
      // 45 is the 21-character prefix plus 23 for StagingProfilesResponse plus 1 for the
      // parenthesis.
      val sb = StringBuilder(45)
      sb.append("GeneratedJsonAdapter(").append("StagingProfilesResponse").append(')')
      return sb.toString()
    }

    override fun fromJson(reader: JsonReader): StagingProfilesResponse {
      reader.beginObject()
      var data_: List<StagingProfile>? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // An explicit "data": null throws, while an empty array yields an empty list.
          0 -> data_ = listOfStagingProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Only the data key is required, and any sibling keys were skipped above.
      return StagingProfilesResponse(
          data = data_ ?: throw Util.missingProperty("data_", "data", reader)
          )
    }

    override fun toJson(writer: JsonWriter, value_: StagingProfilesResponse?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      listOfStagingProfileAdapter.toJson(writer, value_.data)
      writer.endObject()
    }
  }
