/*
 * Reads and writes StagingProfile as a JSON object with two required string properties, id and
 * name. Values collect in nullable locals during the key loop, and the object is built only after
 * endObject, so a half-read profile is never returned.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StagingProfileJsonAdapter(moshi: Moshi) : JsonAdapter<StagingProfile>() {
    private val options = JsonReader.Options.of("id", "name")

    /**
     * A single String adapter handles both id and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String {
      // 36 is the 21-character prefix plus 14 for StagingProfile plus 1 for the closing
      // parenthesis.
      val sb = StringBuilder(36)
      sb.append("GeneratedJsonAdapter(").append("StagingProfile").append(')')
      return sb.toString()
    }

    override fun fromJson(reader: JsonReader): StagingProfile {
      reader.beginObject()
      var id: String? = null
      var name: String? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // A JSON null for either key throws here, before the later missing-property check.
          0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // An absent id or name throws missingProperty. A duplicate key keeps its last value.
      return StagingProfile(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader)
          )
    }

    override fun toJson(writer: JsonWriter, value_: StagingProfile?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.endObject()
    }
  }
