/*
 * Converts CreatedRepository to and from a JSON object that holds one required string,
 * "stagedRepositoryId". Reading loops over the object's keys, stores that string, skips any other
 * key together with its value, and throws when the id is null or never present. Writing emits the
 * single key through the same string adapter.
 */
package com.vanniktech.maven.publish.nexus

public class CreatedRepositoryJsonAdapter(
  moshi: com.squareup.moshi.Moshi,
) : com.squareup.moshi.JsonAdapter<CreatedRepository>() {
  /**
   * 39 is the exact length of "GeneratedJsonAdapter(CreatedRepository)".
   */
  public override fun toString(): kotlin.String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CreatedRepository").append(')')
  }

  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("stagedRepositoryId")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "stagedRepositoryId")

  public override fun fromJson(reader: com.squareup.moshi.JsonReader): CreatedRepository {
    var stagedRepositoryId: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"stagedRepositoryId": null} throws here. {"other": 1} goes through the -1
        // branch and then fails at construction because the id is missing.
        0 -> stagedRepositoryId = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("stagedRepositoryId",
            "stagedRepositoryId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreatedRepository(
      stagedRepositoryId = stagedRepositoryId ?: throw
          com.squareup.moshi.internal.Util.missingProperty("stagedRepositoryId",
          "stagedRepositoryId", reader)
    )
  }

  public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: CreatedRepository?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Only this key is written, so extra keys seen while reading are not kept.
    writer.name("stagedRepositoryId")
    stringAdapter.toJson(writer, value_.stagedRepositoryId)
    writer.endObject()
  }
}
