/*
 * Reads and writes TransitionRepositoryInput, whose single required data property wraps a nested
 * TransitionRepositoryInputData object, as in {"data":{"stagedRepositoryIds":[...]}}. The nested
 * object is handled entirely by the adapter Moshi supplies for that type, so this class only adds
 * the outer envelope.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TransitionRepositoryInputJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransitionRepositoryInput>() {
    private val options = JsonReader.Options.of("data")

    /**
     * Looked up once at construction and reused for every read and write.
     */
    private val transitionRepositoryInputDataAdapter: JsonAdapter<TransitionRepositoryInputData> =
        moshi.adapter(TransitionRepositoryInputData::class.java, emptySet(), "data")

    override fun toString(): String {
      // 47 is the 21-character prefix plus 25 for TransitionRepositoryInput plus 1 for the
      // parenthesis.
      val sb = StringBuilder(47)
      sb.append("GeneratedJsonAdapter(").append("TransitionRepositoryInput").append(')')
      return sb.toString()
    }

    override fun fromJson(reader: JsonReader): TransitionRepositoryInput {
      reader.beginObject()
      var data_: TransitionRepositoryInputData? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // Errors inside the nested object come from the inner adapter. This line only rejects an
          // explicit "data": null.
          0 -> data_ = transitionRepositoryInputDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Input without a data key fails here, even if every other key was valid.
      return TransitionRepositoryInput(
          data = data_ ?: throw Util.missingProperty("data_", "data", reader)
          )
    }

    override fun toJson(writer: JsonWriter, value_: TransitionRepositoryInput?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      // The inner adapter emits the whole nested object between this object's braces.
      transitionRepositoryInputDataAdapter.toJson(writer, value_.data)
      writer.endObject()
    }
  }
