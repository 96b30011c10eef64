/*
 * Converts CreateRepositoryInputData to and from a JSON object with one required string key,
 * "description", and hands the string itself to the adapter that the given Moshi instance returns
 * for String. Reading matches keys against a prebuilt options table and skips unknown keys. It
 * throws when the description is null or absent. Writing always emits exactly that one key.
 */
package com.vanniktech.maven.publish.nexus

public class CreateRepositoryInputDataJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<CreateRepositoryInputData>() {
  /**
   * The capacity 47 is the exact length of "GeneratedJsonAdapter(CreateRepositoryInputData)", so
   * the builder never grows.
   */
  public override fun toString(): kotlin.String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CreateRepositoryInputData").append(')')
  }

  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("description")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "description")

  public override fun fromJson(reader: com.squareup.moshi.JsonReader): CreateRepositoryInputData {
    var description: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "description", its index in options, and -1 for any other key.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here instead of leaving description unset.
        0 -> description = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("description", "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, description is still null and construction fails with a
    // missing-property error.
    return CreateRepositoryInputData(
      description = description ?: throw
          com.squareup.moshi.internal.Util.missingProperty("description", "description", reader)
    )
  }

  public override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: CreateRepositoryInputData?): Unit {
    // Null values are rejected here; wrapping this adapter with nullSafe() makes it write JSON
    // null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
