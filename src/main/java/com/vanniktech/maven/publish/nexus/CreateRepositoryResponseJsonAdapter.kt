/*
 * Converts CreateRepositoryResponse to and from a JSON object with one required key, "data", whose
 * value is a CreatedRepository handled by the adapter the Moshi instance returns for that type.
 * fromJson walks the object's keys, keeps "data", skips the rest, and throws if "data" is null or
 * absent. toJson writes the object back with just that key.
 */
package com.vanniktech.maven.publish.nexus

public class CreateRepositoryResponseJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<CreateRepositoryResponse>() {
  /**
   * 46 is the exact length of "GeneratedJsonAdapter(CreateRepositoryResponse)".
   */
  public override fun toString(): kotlin.String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CreateRepositoryResponse").append(')')
  }

  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("data")

  private val createdRepositoryAdapter: com.squareup.moshi.JsonAdapter<CreatedRepository> =
      moshi.adapter(CreatedRepository::class.java, emptySet(), "data")

  public override fun fromJson(reader: com.squareup.moshi.JsonReader): CreateRepositoryResponse {
    var data_: CreatedRepository? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Only "data" is in options, so any other key yields -1. A repeated "data" key overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        0 -> data_ = createdRepositoryAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject moves the reader past the closing brace before the result is built.
    reader.endObject()
    return CreateRepositoryResponse(
      data = data_ ?: throw com.squareup.moshi.internal.Util.missingProperty("data_", "data",
          reader)
    )
  }

  public override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: CreateRepositoryResponse?): Unit {
    if (value_ == null) {
      // A null response cannot be written directly; nullSafe() is needed for that.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    createdRepositoryAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
