/*
 * Converts between a JSON object and Repository, reading four required properties and writing them
 * back under the same names. fromJson matches each key against options and hands the value to a
 * type-specific adapter that Moshi supplies at construction. Results are held in nullable locals
 * until the closing brace, so a Repository is built only once every key has been seen. Unknown
 * keys are skipped, and a JSON null or an absent key raises an exception instead of producing a
 * partial object.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RepositoryJsonAdapter(moshi: Moshi) : JsonAdapter<Repository>() {
    /**
     * The key order here fixes the indices that selectName returns, so the when branches below
     * must be renumbered if a key is added or moved.
     */
    private val options = JsonReader.Options.of("repositoryId", "transitioning", "type",
            "notifications")

    /**
     * One String adapter serves both repositoryId and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "repositoryId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "transitioning")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "notifications")

    override fun toString(): String {
      // A capacity of 32 fits the label exactly: a 21-character prefix, 10 characters for
      // Repository and 1 closing parenthesis.
      val sb = StringBuilder(32)
      sb.append("GeneratedJsonAdapter(").append("Repository").append(')')
      return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Repository {
      reader.beginObject()
      var repositoryId: String? = null
      var transitioning: Boolean? = null
      var type: String? = null
      var notifications: Int? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // A repeated key overwrites the earlier value, so the last occurrence wins.
          0 -> repositoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repositoryId",
              "repositoryId", reader)
          1 -> transitioning = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transitioning",
              "transitioning", reader)
          2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          3 -> notifications = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notifications",
              "notifications", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // A key that never appeared leaves its local null, which triggers missingProperty here. For
      // example, {"repositoryId":"x","type":"t","notifications":0} fails on transitioning.
      return Repository(
          repositoryId = repositoryId ?: throw Util.missingProperty("repositoryId", "repositoryId", reader),
          transitioning = transitioning ?: throw Util.missingProperty("transitioning", "transitioning", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          notifications = notifications ?: throw Util.missingProperty("notifications", "notifications", reader)
          )
    }

    override fun toJson(writer: JsonWriter, value_: Repository?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Properties are written in this fixed order, whatever order they were read in.
      writer.name("repositoryId")
      stringAdapter.toJson(writer, value_.repositoryId)
      writer.name("transitioning")
      booleanAdapter.toJson(writer, value_.transitioning)
      writer.name("type")
      stringAdapter.toJson(writer, value_.type)
      writer.name("notifications")
      intAdapter.toJson(writer, value_.notifications)
      writer.endObject()
    }
  }
