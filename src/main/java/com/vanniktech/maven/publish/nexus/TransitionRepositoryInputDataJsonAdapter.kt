/*
 * Converts TransitionRepositoryInputData to and from JSON; stagedRepositoryIds is required and
 * autoDropAfterRelease is optional and nullable. While reading, a bit mask records whether the
 * optional key appeared. If it did, the constructor is called directly; otherwise a reflective
 * constructor that takes the mask is used, so the class's own default for the flag applies. That
 * reflective constructor is looked up once and cached in a volatile field.
 */
package com.vanniktech.maven.publish.nexus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TransitionRepositoryInputDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<TransitionRepositoryInputData>() {
    @Volatile
    private var constructorRef: Constructor<TransitionRepositoryInputData>? = null

    private val options = JsonReader.Options.of("stagedRepositoryIds", "autoDropAfterRelease")

    private val listOfStringAdapter =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "stagedRepositoryIds")

    /**
     * A boxed Boolean adapter, so a JSON null is accepted and stored as null rather than rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "autoDropAfterRelease")

    override fun toString(): String {
      // 51 is the 21-character prefix plus 29 for TransitionRepositoryInputData plus 1 for the
      // parenthesis.
      val sb = StringBuilder(51)
      sb.append("GeneratedJsonAdapter(").append("TransitionRepositoryInputData").append(')')
      return sb.toString()
    }

    override fun fromJson(reader: JsonReader): TransitionRepositoryInputData {
      reader.beginObject()
      var stagedRepositoryIds: List<String>? = null
      var autoDropAfterRelease: Boolean? = null
      // -1 sets every bit, and a set bit means the matching constructor parameter should take its
      // default.
      var mask1 = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> stagedRepositoryIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stagedRepositoryIds",
              "stagedRepositoryIds", reader)
          1 -> {
            autoDropAfterRelease = nullableBooleanAdapter.fromJson(reader)
            // Clearing bit 1 (0x2) marks the second parameter as supplied, even when its JSON
            // value was null.
            mask1 = mask1 and 0x00000002.inv()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // 0xfffffffd is -1 with only bit 1 cleared, i.e. -3.
      // {"stagedRepositoryIds":["a"],"autoDropAfterRelease":null} reaches -3 and takes this branch
      // with a null flag. {"stagedRepositoryIds":["a"]} keeps -1 and goes to the reflective
      // branch.
      if (mask1 == 0xfffffffd.toInt()) {
        // Every parameter with a default value was read, invoke the constructor directly
        return TransitionRepositoryInputData(
            stagedRepositoryIds = stagedRepositoryIds ?: throw Util.missingProperty("stagedRepositoryIds", "stagedRepositoryIds", reader),
            autoDropAfterRelease = autoDropAfterRelease
            )
      } else {
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<TransitionRepositoryInputData> = this.constructorRef ?:
            TransitionRepositoryInputData::class.java.getDeclaredConstructor(List::class.java,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The parameter types above must match the constructor that takes the two properties,
          // the int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
          this.constructorRef = it
        }
        // The required list is checked before the call, so a missing stagedRepositoryIds throws in
        // both branches. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            stagedRepositoryIds ?: throw Util.missingProperty("stagedRepositoryIds", "stagedRepositoryIds", reader),
            autoDropAfterRelease,
            mask1,
            null
        )
      }
    }

    override fun toJson(writer: JsonWriter, value_: TransitionRepositoryInputData?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("stagedRepositoryIds")
      listOfStringAdapter.toJson(writer, value_.stagedRepositoryIds)
      writer.name("autoDropAfterRelease")
      // A null flag is written as a JSON null, and whether its name is kept depends on the
      // writer's serializeNulls setting.
      nullableBooleanAdapter.toJson(writer, value_.autoDropAfterRelease)
      writer.endObject()
    }
  }
