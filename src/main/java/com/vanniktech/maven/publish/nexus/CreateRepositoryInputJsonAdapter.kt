/*
 * Converts CreateRepositoryInput to and from a JSON object whose only required key, "data", holds
 * a nested CreateRepositoryInputData. The nested object is read and written by whichever adapter
 * the Moshi instance returns for that type. Unknown keys are skipped on read, and a null or
 * missing "data" throws.
 */
package com.vanniktech.maven.publish.nexus

public class CreateRepositoryInputJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<CreateRepositoryInput>() {
  /**
   * The capacity 43 equals the length of "GeneratedJsonAdapter(CreateRepositoryInput)".
   */
  public override fun toString(): kotlin.String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CreateRepositoryInput").append(')')
  }

  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("data")

  private val createRepositoryInputDataAdapter:
      com.squareup.moshi.JsonAdapter<CreateRepositoryInputData> = moshi.adapter(CreateRepositoryInputData::class.java,
      emptySet(), "data")

  public override fun fromJson(reader: com.squareup.moshi.JsonReader): CreateRepositoryInput {
    // The errors below name data_ as the property and "data" as the JSON key.
    var data_: CreateRepositoryInputData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The inner adapter consumes the entire nested object, and a literal null in its place
        // throws.
        0 -> data_ = createRepositoryInputDataAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A document with no "data" key, such as {}, ends the loop with data_ still null and throws a
    // missing-property error.
    return CreateRepositoryInput(
      data = data_ ?: throw com.squareup.moshi.internal.Util.missingProperty("data_", "data",
          reader)
    )
  }

  public override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: CreateRepositoryInput?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // The inner adapter writes the nested object immediately after the "data" name, which keeps
    // the object well formed.
    createRepositoryInputDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
